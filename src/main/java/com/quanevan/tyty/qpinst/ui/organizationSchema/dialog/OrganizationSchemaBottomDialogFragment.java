/*
 * Shows a sheet of action rows for the organization chart and turns a chosen row into a call on a
 * listener. ActionRowsSheet receives the items and asks titleOf for each row's text; when a row is
 * picked it calls onChosen, which passes the item's eOrganizationSchemaActionType to perform.
 * perform maps that type to exactly one listener method. The listener has to be set with
 * setOnActionListener before any row is chosen, because perform calls it without a check.
 */
package com.quanevan.tyty.qpinst.ui.organizationSchema.dialog;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.customView.ActionRowsSheet;

import java.util.List;

/**
 * The organization chart's action sheet: one row per item; a tap closes the sheet and calls the
 * listener's method for the item's type.
 */
public class OrganizationSchemaBottomDialogFragment extends ActionRowsSheet<OrganizationSchemaItem> {

    /**
     * The receiver of every chosen action; it stays null until setOnActionListener is called.
     */
    private OnActionListener listener;

    public OrganizationSchemaBottomDialogFragment() {
    }

    /**
     * The items become the sheet's rows through setItems.
     */
    public OrganizationSchemaBottomDialogFragment(BaseActivity activity, List<OrganizationSchemaItem> items) {
        setItems(items);
    }

    public void setOnActionListener(OnActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected String titleOf(OrganizationSchemaItem item) {
        return item.title;
    }

    @Override
    protected void onChosen(OrganizationSchemaItem item) {
        perform(item.type);
    }

    /**
     * Each enum constant maps to one listener method; for example, an item whose type is
     * batchTransfer calls onBatchTransfer.
     */
    private void perform(eOrganizationSchemaActionType type) {
        switch (type) {
            case addUserForMobile: listener.onAddUserForMobile(); break;
            case departmentCode: listener.onDepartmentCode(); break;
            case addUserForList: listener.onAddUserForList(); break;
            case editDepartment: listener.onEditDepartment(); break;
            case batchTransfer: listener.onBatchTransfer(); break;
            case batchDelUser: listener.onBatchDelUser(); break;
            case batchRemoveUserInDepartment: listener.onBatchRemoveUserInDepartment(); break;
            case delDepartment: listener.onDelDepartment(); break;
        }
    }

    public interface OnActionListener {
        void onAddDepartment();

        void onAddUserForMobile();

        void onDepartmentCode();

        void onAddUserForList();

        void onEditDepartment();

        void onBatchTransfer();

        void onBatchDelUser();

        void onBatchRemoveUserInDepartment();

        void onSetPrincipal();

        void onDelDepartment();
    }
}
