/*
 * Builds a bottom-sheet dialog in code as a vertical column: an optional title row, one container,
 * and a Cancel row at the bottom. Groups are not separate views. addGroup only appends a grey
 * header to the shared container and returns an Item. That Item's addAction appends tappable rows
 * to the same container, so rows land in exact call order after whatever was added last.
 * Subclasses change the title with setSheetTitle and replace the Cancel behaviour with
 * setCancelAction.
 */
package com.quanevan.tyty.inst.ui.homework.custom;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

/** A bottom sheet of actions in titled groups, with a Cancel row. */
public class ActionSheet extends BottomSheetDialog {

    /**
     * Holds every group header and action row, in the order they were added.
     */
    private final LinearLayout groups;
    private final TextView titleView;
    private final TextView cancelView;

    public ActionSheet(BaseActivity activity) {
        super(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        // Stays hidden until setSheetTitle gets a non-null title.
        titleView = row(activity, null, 16);
        titleView.setVisibility(View.GONE);
        groups = new LinearLayout(activity);
        groups.setOrientation(LinearLayout.VERTICAL);
        cancelView = row(activity, h.c(R.string.button_q_xiao), 16);
        // The default Cancel only dismisses the sheet. setCancelAction replaces this listener
        // entirely, so a replacement that should close the sheet must dismiss it itself.
        cancelView.setOnClickListener(v -> dismiss());
        root.addView(titleView);
        root.addView(groups);
        root.addView(cancelView);
        setContentView(root);
    }

    /** A group; a null title shows no header. */
    public Item addGroup(String title) {
        if (title != null) {
            TextView header = row(getContext(), title, 13);
            header.setTextColor(h.a(R.color.ls_color_gray));
            groups.addView(header);
        }
        // Each call returns a new Item, but every Item adds to the same groups container.
        return new Item();
    }

    public Item addGroupRes(int titleRes) {
        return addGroup(h.c(titleRes));
    }

    /** What Cancel does besides closing the sheet. */
    protected void setCancelAction(View.OnClickListener listener) {
        // Replaces the dismiss-only listener set in the constructor, and the new listener runs in
        // its place.
        cancelView.setOnClickListener(listener);
    }

    public void setSheetTitle(String title) {
        titleView.setText(title);
        // Passing null hides the title row again, so the title can be toggled.
        titleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
    }

    private static TextView row(android.content.Context context, String text, int sp) {
        TextView row = new TextView(context);
        row.setText(text);
        row.setTextSize(sp);
        row.setGravity(Gravity.CENTER);
        // Converts 12 dp to pixels. For example, at density 2.0 this gives 24 px on each side.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        return row;
    }

    /** The actions of one group. */
    public class Item {
        public Item addAction(int labelRes, View.OnClickListener listener) {
            return addAction(h.c(labelRes), listener);
        }

        public Item addAction(String label, View.OnClickListener listener) {
            TextView action = row(getContext(), label, 16);
            action.setTextColor(h.a(R.color.ls_new_color_main));
            action.setOnClickListener(listener);
            groups.addView(action);
            return this;
        }

        public void setShowCancel(boolean show) {
            // Acts on the one shared Cancel row, so any Item can hide or show it for the whole
            // sheet.
            cancelView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
