/*
 * Row data for the profile list. Every constructor ends in the three-argument one, so title and
 * showArrow are fixed at creation, while value, highlight, badge and click listener can be changed
 * later and appear on the row's next bind.
 */
package com.quanevan.tyty.inst.ui.user.mine;

import com.quanevan.tyty.inst.ui.user.info.cell.ProfileItemView;

/**
 * One row of the profile list: title, value, whether it shows an arrow, whether its value is
 * highlighted, a badge count and an optional own click listener.
 */
public class ProfileItem {

    public final String title;
    public String value;
    public final boolean showArrow;
    public boolean highlight;
    /**
     * Zero, the default, hides the badge in ProfileItemView; a highlight of false colours the
     * value gray.
     */
    public int badge;
    public ProfileItemView.OnItemClickListener clickListener;

    public ProfileItem(String title, String value, boolean showArrow) {
        this.title = title;
        this.value = value;
        this.showArrow = showArrow;
    }

    public ProfileItem(String title, String value, boolean showArrow, boolean highlight) {
        this(title, value, showArrow);
        this.highlight = highlight;
    }

    public ProfileItem(String title, String value, boolean showArrow, int badge) {
        this(title, value, showArrow);
        this.badge = badge;
    }

    public ProfileItem(String title, String value, boolean showArrow, ProfileItemView.OnItemClickListener clickListener) {
        this(title, value, showArrow);
        this.clickListener = clickListener;
    }

    /**
     * Example: ("Messages", "", true, false, 3) gives a gray value and a visible badge reading 3.
     */
    public ProfileItem(String title, String value, boolean showArrow, boolean highlight, int badge) {
        this(title, value, showArrow, highlight);
        this.badge = badge;
    }

    public ProfileItem(String title, String value, boolean showArrow, boolean highlight, ProfileItemView.OnItemClickListener clickListener) {
        this(title, value, showArrow, highlight);
        this.clickListener = clickListener;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
