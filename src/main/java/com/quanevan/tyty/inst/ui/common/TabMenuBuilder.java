/*
 * Wraps layout_tab_menu_bar as a LayoutController; ViewBaseActivity.setTabBar creates it into its
 * tab slot, and getTabMenu then looks up the strip by tab_menu_bar.
 */
package com.quanevan.tyty.inst.ui.common;

import com.quanevan.tyty.common.customView.TabMenu;
import com.quanevan.tyty.common.ui.base.LayoutController;
import com.quanevan.tyty.inst.R;

/** A row holding one tab strip. */
public class TabMenuBuilder extends LayoutController {

    public TabMenuBuilder() {
        super(R.layout.layout_tab_menu_bar);
    }

    public TabMenu getTabMenu() {
        return findView(R.id.tab_menu_bar);
    }
}
