package com.quanevan.tyty.qpinst.ui.mine;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.eBookType;
import com.quanevan.tyty.common.customView.ColorFiltButton;

/**
 * The self-made books inside one folder; loads them when attached.
 */
public class FolderBookList extends MyProductionSubviewPort {

    public FolderBookList(BaseActivity activity, String catalogId, eBookType bookType, String folderName, ColorFiltButton addButton) {
        super(activity, bookType, catalogId);
    }

    @Override
    protected void initView() {
        super.initView();
        refresh();
    }
}
