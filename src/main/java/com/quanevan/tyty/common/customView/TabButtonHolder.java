package com.quanevan.tyty.common.customView;

import android.view.View;

/**
 * Holder of a text tab button (tab_button_* layouts).
 */
public class TabButtonHolder extends ButtonHolder {

    public TabButtonHolder(View root) {
        super(root);
    }
}
