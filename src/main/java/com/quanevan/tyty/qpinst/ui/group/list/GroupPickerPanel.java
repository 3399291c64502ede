/*
 * A class list whose rows act as checkboxes. The host's SelectMyClassListener owns the picked
 * classes: a tap hands the class to the host to toggle, then every row is redrawn, and each row
 * asks the same listener whether its class is in the picked list. init must run before any tap or
 * redraw, because both go straight to the listener it stores.
 */
package com.quanevan.tyty.qpinst.ui.group.list;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.inst.ui.group.eClassType;
import com.quanevan.tyty.inst.ui.select.group.GroupSelectListener;

import java.util.List;

/**
 * The class list as a picker: its host keeps the picked classes; a row tap toggles one there and
 * rows show whether they are picked.
 */
public class GroupPickerPanel extends GroupListPanel {

    /**
     * The host's selection. It is null until init, and taps and checks read it without a guard.
     */
    private SelectMyClassListener selectMyClassListener;

    public GroupPickerPanel(BaseActivity activity) {
        super(activity);
    }

    /** The host wires the search button itself. */
    public void init(eClassType classType, GroupListPresenter presenter, GroupSelectListener groupSelectListener, boolean showRedPoint,
                     boolean canBatchSelect, ColorFiltButton searchButton, SelectMyClassListener selectMyClassListener) {
        // Only sets fields; no rows load or redraw here.
        this.classType = classType;
        this.presenter = presenter;
        this.groupSelectListener = groupSelectListener;
        this.canBatchSelect = canBatchSelect;
        this.selectMyClassListener = selectMyClassListener;
    }

    @Override
    protected void onGroupClick(SGroupInfo group) {
        // The host changes its selection first, so the redraw that follows sees the new state.
        selectMyClassListener.onGroupClick(group);
        refreshRows();
    }

    @Override
    protected boolean isChecked(SGroupInfo group) {
        // Uses the list's contains, so a row shows as picked when the host's list holds an equal
        // class object.
        return selectMyClassListener.getSelectedGroups().contains(group);
    }

    /**
     * Implemented by the host. Its list is read on every row bind, so it must reflect each toggle
     * by the time onGroupClick returns.
     */
    public interface SelectMyClassListener {
        List<SGroupInfo> getSelectedGroups();

        void onGroupClick(SGroupInfo groupInfo);
    }
}
