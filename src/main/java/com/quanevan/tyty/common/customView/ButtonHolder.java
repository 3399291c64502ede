/*
 * Wraps a tab's root view and finds its title button. That is the root itself when the root is a
 * ColorFiltButton, otherwise its child with the id tab_button_title.
 */
package com.quanevan.tyty.common.customView;

import android.view.View;

import com.quanevan.tyty.common.R;

/**
 * One tab button of a button column: its root view, its title button and a key for the tab.
 */
public class ButtonHolder {

    public final View tabView;
    public ColorFiltButton view;
    /** Tab key for the switchers; never set as the view's id. */
    public final int id = View.generateViewId();

    public ButtonHolder(View root) {
        tabView = root;
        // When the root has no such child, view is null; a child of another type makes the cast
        // throw.
        view = root instanceof ColorFiltButton ? (ColorFiltButton) root : (ColorFiltButton) root.findViewById(R.id.tab_button_title);
    }
}
