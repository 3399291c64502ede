/*
 * Keeps a TabMenu above a TabPageHost in step. initView looks both up, registers the subview as
 * the host's page listener, lets the subclass add tabs through createTabs, and then selects page
 * 0. Each addTab appends the page to a local list and registers the new tab view with the host, so
 * list order and tab order always match. When the host reports a selected page, that page's index
 * in the list selects the matching tab. onDestroy releases the host.
 */
package com.quanevan.tyty.inst.ui.common;

import android.view.View;
import android.view.ViewGroup;

import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.UI.SubView;
import com.quanevan.common.UI.TabPageHost;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.customView.TabMenu;
import com.quanevan.tyty.inst.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of tabs over pages (subview_tabs). createTabs() runs once the view exists, never from the
 * constructor, so subclasses may set their fields after super(); the first tab is then shown.
 */
public abstract class TabsSubview extends BaseSubview implements TabPageHost.PageListener {

    private TabMenu tabMenu;
    private TabPageHost host;
    /**
     * Pages in addTab order; onPageSelected maps a page back to its tab index through this list.
     */
    private final List<SubView> pages = new ArrayList<>();

    public TabsSubview(BaseActivity activity) {
        this(activity, R.layout.subview_tabs);
    }

    /** The layout holds tabs_subview_menu and tabs_subview_pages. */
    protected TabsSubview(BaseActivity activity, int layoutRes) {
        super(activity, layoutRes);
    }

    @Override
    protected void initView() {
        tabMenu = findView(R.id.tabs_subview_menu);
        host = new TabPageHost(findView(R.id.tabs_subview_pages));
        host.setPageListener(this);
        // Runs before the click animation and the first selection, so the tabs already exist when
        // page 0 is selected.
        createTabs();
        tabMenu.setClickAnimated();
        host.selectPage(0);
    }

    public abstract void createTabs();

    /** Tab i shows the i-th page added. */
    public void addTab(String title, SubView page) {
        // Added to the list before the host sees the page, so indexOf can find it whenever the
        // host reports it.
        pages.add(page);
        host.addPage(tabMenu.addTab(title), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, page);
    }

    public TabMenu getTabMenu() {
        return tabMenu;
    }

    /** Padding of the tab row, in px. */
    public void setTabPadding(int left, int top, int right, int bottom) {
        tabMenu.setPadding(left, top, right, bottom);
    }

    public void setOnTabSelectedListener(TabMenu.OnSwitchClickListener listener) {
        tabMenu.setSwitchOnClickListener(listener);
    }

    public TabPageHost getHost() {
        return host;
    }

    @Override
    public void onPageSelected(View tab, SubView page) {
        // indexOf gives -1 for a page that did not come through addTab.
        tabMenu.selectTab(pages.indexOf(page));
    }

    @Override
    public void onPageDeselected(View tab, SubView page) {
    }

    /** A page never shown has no host yet. */
    @Override
    public void onDestroy() {
        if (host != null) {
            host.release();
        }
    }
}
