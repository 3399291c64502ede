/*
 * Inflates one profile row and fills its title, value, badge and arrow from a ProfileItem; bind
 * can be called again to reuse the row for another item.
 */
package com.quanevan.tyty.inst.ui.user.info.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.user.mine.ProfileItem;

/** One settings row: title, badge, value and arrow. */
public class ProfileItemView {

    public final View view;
    private final TextView titleView;
    private final TextView valueView;
    private final TextView badgeView;
    private final View arrowView;

    public ProfileItemView(ViewGroup parent) {
        // The row is not attached to parent here; the caller adds view itself.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_profile_row, parent, false);
        titleView = view.findViewById(R.id.profile_item_title);
        valueView = view.findViewById(R.id.profile_item_value);
        badgeView = view.findViewById(R.id.profile_item_badge);
        arrowView = view.findViewById(R.id.profile_item_arrow);
    }

    public void bind(ProfileItem item) {
        titleView.setText(item.title);
        valueView.setText(item.value);
        valueView.setTextColor(view.getResources().getColor(item.highlight ? R.color.ls_new_color_main : R.color.ls_color_gray));
        badgeView.setText(String.valueOf(item.badge));
        // The count text is always set, but it is shown only above zero, so a badge of 0 hides it.
        badgeView.setVisibility(item.badge > 0 ? View.VISIBLE : View.GONE);
        // INVISIBLE keeps the arrow's space, so rows without an arrow stay aligned with those that
        // have one.
        arrowView.setVisibility(item.showArrow ? View.VISIBLE : View.INVISIBLE);
    }

    public interface OnItemClickListener {
        void onItemClick();
    }
}
