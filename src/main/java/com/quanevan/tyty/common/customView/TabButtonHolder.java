/*
 * Looks up tab_red_dot in the root once in the constructor and keeps it public for callers to show
 * or change; everything else is left to ButtonHolder.
 */
package com.quanevan.tyty.common.customView;

import android.view.View;
import android.widget.TextView;

import com.quanevan.tyty.common.R;

/**
 * Holder of a text tab button (tab_button_* layouts).
 */
public class TabButtonHolder extends ButtonHolder {

    /** The tab's red dot; null when its layout has none. */
    public TextView redDotView;

    public TabButtonHolder(View root) {
        super(root);
        redDotView = root.findViewById(R.id.tab_red_dot);
    }
}
