/*
 * Builds one vertical container per list cell and keeps its ProfileCell in the view tag so the
 * cell can be reused. Each bind fills the container with one ProfileItemView row per item of a
 * profile group, and every row forwards its taps to the cell's listener.
 */
package com.quanevan.tyty.inst.ui.user.info.cell;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quanevan.tyty.inst.ui.user.mine.MyProfileSubview;
import com.quanevan.tyty.inst.ui.user.mine.ProfileItem;

import java.util.Collections;
import java.util.List;

/** A list cell showing one group of profile rows; a tap on a row goes to the cell's listener. */
public class ProfileCell {

    private final LinearLayout container;
    private OnCellClickListener listener;

    private ProfileCell(LinearLayout container) {
        this.container = container;
    }

    /** The cell's view; its tag is the ProfileCell. */
    public static View create(Context context, ViewGroup parent) {
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        // Bottom gap of 10 dp converted to pixels and truncated: density 1.5 gives 15, density
        // 2.75 gives 27.
        int gap = (int) (10 * context.getResources().getDisplayMetrics().density);
        container.setPadding(0, 0, 0, gap);
        container.setTag(new ProfileCell(container));
        return container;
    }

    public void setOnCellClickListener(OnCellClickListener listener) {
        this.listener = listener;
    }

    public void bind(int index, MyProfileSubview.ProfileGroup group, boolean editMode) {
        // A reused cell still holds the previous group's rows, so they are cleared before the new
        // ones are added.
        container.removeAllViews();
        // A group with a single item shows just that item; otherwise its items list is used.
        List<ProfileItem> items = group.hasItem() ? Collections.singletonList(group.item) : group.items;
        for (ProfileItem item : items) {
            ProfileItemView row = new ProfileItemView(container);
            row.bind(item);
            // The listener is read when the row is tapped, so it must be set by then.
            row.view.setOnClickListener(v -> listener.onCellClick(item));
            container.addView(row.view);
        }
    }

    public interface OnCellClickListener {
        void onCellClick(ProfileItem item);
    }
}
