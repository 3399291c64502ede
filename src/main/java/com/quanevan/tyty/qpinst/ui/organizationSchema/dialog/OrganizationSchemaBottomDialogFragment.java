package com.quanevan.tyty.qpinst.ui.organizationSchema.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The organization chart's action sheet: one row per item; a tap closes the sheet and calls the
 * listener's method for the item's type.
 */
public class OrganizationSchemaBottomDialogFragment extends BottomSheetDialogFragment {

    private List<OrganizationSchemaItem> items = new ArrayList<>();
    private OnActionListener listener;
    private LinearLayout rows;

    public OrganizationSchemaBottomDialogFragment() {
    }

    public OrganizationSchemaBottomDialogFragment(BaseActivity activity, List<OrganizationSchemaItem> items) {
        this.items = items;
    }

    public void setOnActionListener(OnActionListener listener) {
        this.listener = listener;
    }

    public void setItems(List<OrganizationSchemaItem> items) {
        this.items = items;
        if (rows != null) {
            showItems();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rows = new LinearLayout(inflater.getContext());
        rows.setOrientation(LinearLayout.VERTICAL);
        showItems();
        return rows;
    }

    private void showItems() {
        rows.removeAllViews();
        int height = (int) (52 * getResources().getDisplayMetrics().density);
        for (OrganizationSchemaItem item : items) {
            TextView row = new TextView(rows.getContext());
            row.setText(item.title);
            row.setTextSize(16);
            row.setTextColor(getResources().getColor(R.color.ls_new_color_main));
            row.setGravity(Gravity.CENTER);
            row.setOnClickListener(v -> {
                dismiss();
                perform(item.type);
            });
            rows.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
    }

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
