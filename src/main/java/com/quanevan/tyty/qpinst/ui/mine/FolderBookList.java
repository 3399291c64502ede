/*
 * Narrows the self-made book list to one folder and adds publishing. The parent's list setup and
 * refresh are reused, with the catalog id passed as the folder to load. Publish turns whatever
 * papers the last successful refresh loaded into share parameters.
 */
package com.quanevan.tyty.qpinst.ui.mine;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.eBookType;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.tools.share.ShareHelper;
import com.quanevan.tyty.common.tools.share.ShareParamter;

import java.util.ArrayList;
import java.util.List;

/**
 * The self-made books inside one folder; loads them when attached. The header's Publish button
 * sends the folder's books out through the share sheet, under the folder's name.
 */
public class FolderBookList extends MyProductionSubviewPort {

    private final String folderName;
    /**
     * Arrives as the constructor's addButton argument. It must be non-null, because initView sets
     * its listener without a check.
     */
    private final ColorFiltButton publishButton;

    public FolderBookList(BaseActivity activity, String catalogId, eBookType bookType, String folderName, ColorFiltButton addButton) {
        super(activity, bookType, catalogId);
        this.folderName = folderName;
        this.publishButton = addButton;
    }

    @Override
    protected void initView() {
        // The parent must build the list and adapter first, because the refresh below updates that
        // adapter when its response arrives.
        super.initView();
        publishButton.setOnClickListener(v -> publish());
        refresh();
    }

    private void publish() {
        List<ShareParamter> items = new ArrayList<>();
        for (Paper paper : papers) {
            items.add(new ShareParamter(paper.toShare()));
        }
        // The folder name is passed along with the items. If no load has finished yet, papers is
        // empty and the share gets an empty list.
        ShareHelper.share(getActivity(), folderName, null, false, items, null);
    }
}
