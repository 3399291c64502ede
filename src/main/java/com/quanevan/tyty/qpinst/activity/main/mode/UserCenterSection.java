/*
 * Pairs a section title with its item list; the Mine adapter emits the title row first, then one
 * row per item.
 */
package com.quanevan.tyty.qpinst.activity.main.mode;

import java.util.List;

/** A titled group of Mine menu items. */
public class UserCenterSection {
    public final List<UserCenterItem> items;
    public final String title;

    public UserCenterSection(List<UserCenterItem> items, String title) {
        this.items = items;
        this.title = title;
    }
}
