/*
 * Manages the main screen's two header tabs and its menu panel. The menu's visibility is the only
 * open or closed state: isMenuOpen reads it, toggleMenu flips it, and refresh mirrors it in the
 * tabs' selected state. init must run first to find the views. The Mine page inside the menu is
 * built on first opening and kept until resetMenu.
 */
package com.quanevan.tyty.qpinst.activity.main;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.ui.webview.main.MainActionListener;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

/**
 * The main screen's header tabs and sliding menu: the left tab is Home, the right tab opens and
 * closes the menu over the content (also by a swipe).
 */
public class MainSlidingHelper {

    private final BaseActivity host;
    private final MainActionListener listener;
    /**
     * Every view lookup in init goes through this activity; host is used only to build the Mine
     * page.
     */
    private final Activity activity;

    private TextView leftTab;
    private TextView rightTab;
    private ViewGroup content;
    private ViewGroup menu;
    private com.billy.android.swipe.b.b_2 slidingConsumer;
    private MineSubview mine;

    public MainSlidingHelper(BaseActivity host, MainActionListener listener, Activity activity) {
        this.host = host;
        this.listener = listener;
        this.activity = activity;
    }

    public void init() {
        leftTab = activity.findViewById(R.id.main_tab_home);
        rightTab = activity.findViewById(R.id.main_tab_mine);
        content = activity.findViewById(R.id.main_content);
        menu = activity.findViewById(R.id.main_menu);
    }

    public void setupMenu() {
        // A swipe opens and closes the menu the way the Mine tab does.
        slidingConsumer = new com.billy.android.swipe.b.b_2() {
            @Override
            public void open() {
                // Both callbacks check the current state first, so a repeated open or close leaves
                // the menu as it is.
                if (!isMenuOpen()) {
                    toggleMenu();
                }
            }

            @Override
            public void close() {
                if (isMenuOpen()) {
                    toggleMenu();
                }
            }
        };
        com.billy.android.swipe.a_2.a(content).addConsumer(slidingConsumer).c(menu).A();
    }

    public com.billy.android.swipe.b.b_2 getSlidingConsumer() {
        return slidingConsumer;
    }

    public View getMenuView() {
        return menu;
    }

    public TextView getLeftTabView() {
        return leftTab;
    }

    public TextView getRightTabView() {
        return rightTab;
    }

    public void initHeader() {
        leftTab.setText(h.c(R.string.title_home));
        rightTab.setText(h.c(R.string.title_mine));
        // Registers refresh in the app-wide home state, so code elsewhere can resync the tabs.
        AppGlobals.app.home.tabView = this::refresh;
    }

    public void initMenu() {
        // A clickable menu takes taps on its empty areas instead of letting them pass to the
        // content below.
        menu.setClickable(true);
        refresh();
    }

    public void initListeners() {
        leftTab.setOnClickListener(v -> {
            // The menu is closed before the listener hears of the Home tap.
            if (isMenuOpen()) {
                toggleMenu();
            }
            listener.onLeftTabClick(leftTab);
        });
        // The Mine tab does not toggle the menu itself; the listener decides what happens.
        rightTab.setOnClickListener(v -> listener.toggleSlidingMenu());
    }

    public void toggleMenu() {
        if (isMenuOpen()) {
            menu.setVisibility(View.GONE);
        } else {
            menu.setVisibility(View.VISIBLE);
            // Built once, on first opening, and attached to the menu; later toggles only change
            // the menu's visibility.
            if (mine == null) {
                mine = new MineSubview(host);
                mine.attachTo(menu);
            }
        }
        // Tab selection follows the new state after every toggle.
        refresh();
    }

    public void loadUserInfo() {
        if (mine != null) {
            mine.bindUserInfo();
        }
    }

    /** Drops the Mine page, so the next opening builds it again. */
    public void resetMenu() {
        if (mine != null) {
            // Destroyed and forgotten, while the menu's visibility is left as it is.
            mine.destroy();
            mine = null;
        }
    }

    public boolean handleBack() {
        // Returns true when a back press closed the menu, and false when the back press should be
        // handled elsewhere.
        if (isMenuOpen()) {
            toggleMenu();
            return true;
        }
        return false;
    }

    public void setMargins(int topMargin, int leftMargin, int rightMargin) {
        // The menu's layout params must be MarginLayoutParams, and the bottom margin is kept.
        // setMargins takes left before top, unlike this method's parameters.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) menu.getLayoutParams();
        params.setMargins(leftMargin, topMargin, rightMargin, params.bottomMargin);
        menu.setLayoutParams(params);
    }

    public void refresh() {
        leftTab.setSelected(!isMenuOpen());
        rightTab.setSelected(isMenuOpen());
    }

    public void showGuide() {
        // Only marks the Mine tab selected; the menu stays shut, and the next refresh sets the
        // selection back to match the menu.
        rightTab.setSelected(true);
    }

    public void onShow() {
        refresh();
        if (mine != null) {
            mine.resume();
        }
    }

    public void onHide() {
    }

    private boolean isMenuOpen() {
        // Any visibility other than VISIBLE, including INVISIBLE, counts as closed.
        return menu.getVisibility() == View.VISIBLE;
    }
}
