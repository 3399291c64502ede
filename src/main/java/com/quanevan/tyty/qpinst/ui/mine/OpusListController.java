/*
 * Adapts CreationWorksPage for callers that work with SOpus instead of Paper. Each public method
 * forwards to a page method under another name. Anything that carries papers out, the selection
 * listener and getSelectedItems, converts them with toOpus first. init configures the page with
 * the creation type all and returns this so it can be chained after the constructor.
 */
package com.quanevan.tyty.qpinst.ui.mine;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.agc.eCoursewareContentType;
import com.quanevan.service.social.model.eWayCreationType;
import com.quanevan.service.user.model.SOpus;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.inst.ui.books.selection.SelectionListener;

import java.util.ArrayList;
import java.util.List;

/** The user's works as SOpus items: the works grid of CreationWorksPage under the names its host calls. */
public class OpusListController extends CreationWorksPage {

    public OpusListController(BaseActivity activity, eCoursewareContentType contentType) {
        super(activity, contentType);
    }

    public OpusListController init(boolean showCreateButton, boolean multiSelect) {
        configure(showCreateButton, multiSelect, eWayCreationType.all);
        return this;
    }

    public void setOnSelectChangedListener(SelectionListener<SOpus> listener) {
        // Wraps the caller's listener so each selection change reaches it with the same
        // hasSelection flag and the papers converted to SOpus.
        setSelectionListener((hasSelection, papers) -> listener.getItems(hasSelection, toOpus(papers)));
    }

    public void enterSelectMode(int mode) {
        setMode(mode);
    }

    public void exitSelectMode() {
        reset();
    }

    public void onHeaderButtonClick(ColorFiltButton button) {
        onSearchClick(button);
    }

    public List<SOpus> getSelectedItems() {
        return toOpus(getSelectedPapers());
    }

    public int getSelectMode() {
        return getMode();
    }

    @Override
    public void refresh() {
        refreshGrid();
    }

    /**
     * Builds a new list in the same order, one SOpus per paper. An empty input gives an empty
     * list.
     */
    private static List<SOpus> toOpus(List<Paper> papers) {
        List<SOpus> opus = new ArrayList<>();
        for (Paper paper : papers) {
            opus.add(paper.tOpus());
        }
        return opus;
    }
}
