/*
 * Builds on ViewBaseActivity by installing a HeaderBar with back shown in onCreate, so every other
 * method needs onCreate to have run. Tab titles go into the bar's tab strip and pages go into a
 * list by index. showTabPage walks that list, attaches the chosen page to the shared content
 * container on its first show and hides the rest, so all pages that have been shown stack in one
 * container. releaseAll destroys the pages and empties the list.
 */
package com.quanevan.tyty.inst.ui.common.header;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.quanevan.common.UI.SubView;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen whose header holds a back button, a title and a tab strip; tab i shows page i in the
 * content container. Subclasses wire the tab taps to showTabPage.
 */
public class HeaderTopMenuActivity extends ViewBaseActivity {

    private HeaderBar headerBar;
    private final List<SubView> tabPages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title yet, which setTitleText supplies later. Back is shown, so the back handler that
        // setHeader wires is reachable.
        headerBar = new HeaderBar(null, true);
        setHeader(headerBar);
    }

    public HeaderBar getHeaderBar() {
        return headerBar;
    }

    public void setTitleText(String title) {
        headerBar.setTitle(title);
    }

    public void setTabTitles(String[] titles) {
        headerBar.getTabMenu().addTabs(titles);
        headerBar.getTabMenu().setClickAnimated();
    }

    /** Page i belongs to tab i. */
    public void addTabPage(SubView page) {
        tabPages.add(page);
    }

    /** Attaches the page on its first show, shows it and hides the others. */
    public void showTabPage(int index) {
        // An index outside the list shows nothing but still hides every visible page; for example,
        // index 3 with two pages hides both.
        for (int i = 0; i < tabPages.size(); i++) {
            SubView page = tabPages.get(i);
            if (i == index) {
                if (!page.isAttached()) {
                    page.attachTo(getContentContainer());
                }
                page.getContentView().setVisibility(View.VISIBLE);
                page.onPageShown();
            } else if (page.isAttached() && page.getContentView().getVisibility() == View.VISIBLE) {
                page.getContentView().setVisibility(View.GONE);
                page.onPageHidden();
            }
        }
    }

    public void selectTab(int index) {
        headerBar.getTabMenu().selectTab(index);
        showTabPage(index);
    }

    /** One title tab; its page goes into the returned content container. */
    public ViewGroup addSingleTab(String title) {
        headerBar.getTabMenu().addTabs(title);
        return getContentContainer();
    }

    /** The create entry below the content, made visible. */
    public View getActionView() {
        View action = findViewById(R.id.view_base_action);
        action.setVisibility(View.VISIBLE);
        return action;
    }

    public void releaseAll() {
        for (SubView page : tabPages) {
            page.destroy();
        }
        tabPages.clear();
    }
}
