package com.quanevan.tyty.qpinst.ui.group;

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
 * A sheet of actions from the bottom, one row each; a tap closes the sheet, then tells the
 * listener which action was chosen.
 */
public class CommonBottomSheetDialogFragment extends BottomSheetDialogFragment {

    private List<ItemData> items = new ArrayList<>();
    private OnItemClickListener listener;
    private LinearLayout list;

    public CommonBottomSheetDialogFragment() {
    }

    public CommonBottomSheetDialogFragment(BaseActivity activity, List<ItemData> items) {
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setItems(List<ItemData> items) {
        this.items = items;
        if (list != null) {
            fill();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        list = new LinearLayout(inflater.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        fill();
        return list;
    }

    private void fill() {
        list.removeAllViews();
        for (ItemData item : items) {
            TextView action = new TextView(list.getContext());
            action.setText(item.title);
            action.setTextSize(16);
            action.setTextColor(getResources().getColor(item.textColorRes));
            action.setGravity(Gravity.CENTER);
            action.setMinHeight((int) (52 * getResources().getDisplayMetrics().density));
            action.setOnClickListener(v -> {
                dismiss();
                listener.onItemClick(item.action);
            });
            list.addView(action, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public enum eItemActionType {
        GROUP_INVITE_CODE, ADD_USER_FROM_ORGANIZATION, BATCH_TRANSFER_USER, BATCH_DELETE_USER, DELETE_GROUP, EDIT_GROUP_NAME, EDIT_GROUP_PIC
    }

    public static class ItemData {
        final String title;
        final eItemActionType action;
        final int textColorRes;

        public ItemData(String title, eItemActionType action) {
            this(title, action, R.color.ls_new_color_main);
        }

        public ItemData(String title, eItemActionType action, int textColorRes) {
            this.title = title;
            this.action = action;
            this.textColorRes = textColorRes;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(eItemActionType action);
    }
}
