/*
 * Feeds a list of ItemData rows to the ActionRowsSheet base: titleOf and colorOf give each row its
 * text and its text colour resource, and onChosen passes the chosen row's action to the listener.
 * setOnItemClickListener must be called before a row can be chosen, because onChosen uses the
 * listener without a null check.
 */
package com.quanevan.tyty.qpinst.ui.group;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.customView.ActionRowsSheet;
import com.quanevan.tyty.inst.R;

import java.util.List;

/**
 * A sheet of group actions from the bottom; a tap closes the sheet, then tells the listener
 * which action was chosen.
 */
public class CommonBottomSheetDialogFragment extends ActionRowsSheet<CommonBottomSheetDialogFragment.ItemData> {

    private OnItemClickListener listener;

    public CommonBottomSheetDialogFragment() {
    }

    public CommonBottomSheetDialogFragment(BaseActivity activity, List<ItemData> items) {
        setItems(items);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected String titleOf(ItemData item) {
        return item.title;
    }

    @Override
    protected int colorOf(ItemData item) {
        return item.textColorRes;
    }

    @Override
    protected void onChosen(ItemData item) {
        listener.onItemClick(item.action);
    }

    /**
     * Only the action reaches the listener, so rows are told apart by this value, not by their
     * title.
     */
    public enum eItemActionType {
        GROUP_INVITE_CODE, ADD_USER_FROM_ORGANIZATION, BATCH_TRANSFER_USER, BATCH_DELETE_USER, DELETE_GROUP, EDIT_GROUP_NAME, EDIT_GROUP_PIC
    }

    public static class ItemData {
        final String title;
        final eItemActionType action;
        final int textColorRes;

        /**
         * Rows without an explicit colour use R.color.ls_new_color_main.
         */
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
