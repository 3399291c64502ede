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
 * A page of tabs (tabs_subview_menu) over their pages (tabs_subview_pages). Subclasses add their
 * tabs in createTabs(); the first one shows.
 */
public abstract class TabsSubview extends BaseSubview implements TabPageHost.PageListener {

    private TabMenu tabMenu;
    private TabPageHost host;
    private final List<SubView> pages = new ArrayList<>();

    /** The layout holds tabs_subview_menu and tabs_subview_pages. */
    protected TabsSubview(BaseActivity activity, int layoutRes) {
        super(activity, layoutRes);
    }

    @Override
    protected void initView() {
        tabMenu = findView(R.id.tabs_subview_menu);
        host = new TabPageHost(findView(R.id.tabs_subview_pages));
        host.setPageListener(this);
        createTabs();
        tabMenu.setClickAnimated();
        host.selectPage(0);
    }

    public abstract void createTabs();

    public void addTab(String title, SubView page) {
        pages.add(page);
        host.addPage(tabMenu.addTab(title), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, page);
    }

    public TabMenu getTabMenu() {
        return tabMenu;
    }

    @Override
    public void onPageSelected(View tab, SubView page) {
        tabMenu.selectTab(pages.indexOf(page));
    }

    @Override
    public void onPageDeselected(View tab, SubView page) {
    }

    @Override
    public void onDestroy() {
        host.release();
    }
}
