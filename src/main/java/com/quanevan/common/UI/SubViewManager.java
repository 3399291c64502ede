/*
 * Pairs tab views with pages and shows one page at a time in a container. Each registered tab's
 * click calls show with the index fixed at registration, then runs the tab's listener. show
 * attaches the page on first use, sets its root VISIBLE and every other attached page GONE, sends
 * onPageHidden and onPageShown, restyles the tabs and tells the tab-change listener. currentIndex
 * drives the lifecycle forwards, which reach only the current page.
 */
package com.quanevan.common.UI;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quanevan.common.UI.tab.OnTabChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one page at a time in a container, each page selected by its tab view. Tab index = order
 * of adding. Resource ints <= 0 are not applied; a tab without a page only runs its listener.
 */
public class SubViewManager {

    private static class Tab {
        View view;
        int bgRes;
        int selectedBgRes;
        SubView page;
        String tag;
        View.OnClickListener listener;
    }

    private final ViewGroup container;
    private final List<Tab> tabs = new ArrayList<>();
    /**
     * Stays -1 until a page is shown. show sets it only to tabs that have a page, so the lifecycle
     * forwards never meet a null page.
     */
    private int currentIndex = -1;
    private OnTabChangeListener onTabChangeListener;

    public SubViewManager(ViewGroup container) {
        this.container = container;
    }

    public void addTab(View tab, int id, int bgRes, int selectedBgRes, SubView page, View.OnClickListener listener) {
        addTab(tab, id, bgRes, selectedBgRes, page, null, listener);
    }

    public void addTab(View tab, int id, int bgRes, int selectedBgRes, SubView page, String tag, View.OnClickListener listener) {
        Tab item = new Tab();
        item.view = tab;
        item.bgRes = bgRes;
        item.selectedBgRes = selectedBgRes;
        item.page = page;
        item.tag = tag;
        item.listener = listener;
        register(item);
    }

    /**
     * Slots as CheckHomeworkStatusActivityPort fills them: text colour, width, background, height.
     */
    public void addTab(View tab, int id, int textColorRes, int width, int bgRes, int height, SubView page, View.OnClickListener listener) {
        // The colour is applied only when positive, and then the tab must be a TextView for the
        // cast.
        if (textColorRes > 0) {
            ((TextView) tab).setTextColor(ContextCompat.getColorStateList(tab.getContext(), textColorRes));
        }
        // The tab must already have layout params, meaning it must be in a layout, because width
        // and height are set on them in place.
        ViewGroup.LayoutParams params = tab.getLayoutParams();
        params.width = width;
        params.height = height;
        tab.setLayoutParams(params);
        addTab(tab, id, bgRes, 0, page, listener);
    }

    public void addTab(View tab, int bgRes, int selectedBgRes, SubView page) {
        addTab(tab, 0, bgRes, selectedBgRes, page, null);
    }

    public void addTabView(View tab, SubView page) {
        addTab(tab, 0, 0, 0, page, null);
    }

    private void register(Tab item) {
        // The click lambda captures this index. Tabs are never removed here, so it stays valid.
        int index = tabs.size();
        tabs.add(item);
        item.view.setOnClickListener(v -> {
            if (item.page != null) {
                show(index);
            }
            if (item.listener != null) {
                item.listener.onClick(v);
            }
        });
        // Tabs start unselected; update applies the selected look after a show.
        styleTab(item, false);
    }

    /**
     * Shows the page of tab index (attached on its first show) and hides the others. An index out
     * of range does nothing.
     */
    public void show(int index) {
        if (index < 0 || index >= tabs.size() || tabs.get(index).page == null) {
            return;
        }
        SubView oldPage = currentIndex >= 0 ? tabs.get(currentIndex).page : null;
        Tab tab = tabs.get(index);
        currentIndex = index;
        if (!tab.page.isAttached()) {
            tab.page.attachTo(container);
        }
        for (Tab other : tabs) {
            if (other.page != null && other.page.isAttached()) {
                other.page.rootView.setVisibility(other == tab ? View.VISIBLE : View.GONE);
            }
        }
        // Showing the current tab again skips onPageHidden but still sends onPageShown and the
        // change callback.
        if (oldPage != null && oldPage != tab.page) {
            oldPage.onPageHidden();
        }
        tab.page.onPageShown();
        update();
        if (onTabChangeListener != null) {
            onTabChangeListener.onTabChanged(tab.tag, tab.page);
        }
    }

    /**
     * Restyles every tab for the current index.
     */
    public void update() {
        for (int i = 0; i < tabs.size(); i++) {
            styleTab(tabs.get(i), i == currentIndex);
        }
    }

    private void styleTab(Tab tab, boolean selected) {
        tab.view.setSelected(selected);
        // Example: selectedBgRes 0 with bgRes 0 leaves the background as it was. selectedBgRes 0
        // alone falls back to bgRes even when the tab is selected.
        if (selected && tab.selectedBgRes > 0) {
            tab.view.setBackgroundResource(tab.selectedBgRes);
        } else if (tab.bgRes > 0) {
            tab.view.setBackgroundResource(tab.bgRes);
        }
    }

    public int indexOf(String tag) {
        for (int i = 0; i < tabs.size(); i++) {
            // A null tag never matches, so indexOf(null) returns -1.
            if (tag != null && tag.equals(tabs.get(i).tag)) {
                return i;
            }
        }
        return -1;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setOnTabChangeListener(OnTabChangeListener listener) {
        this.onTabChangeListener = listener;
    }

    public void resume() {
        if (currentIndex >= 0) {
            tabs.get(currentIndex).page.resume();
        }
    }

    public void pause() {
        if (currentIndex >= 0) {
            tabs.get(currentIndex).page.pause();
        }
    }

    public void stop() {
        if (currentIndex >= 0) {
            tabs.get(currentIndex).page.stop();
        }
    }

    /**
     * Destroys the pages but keeps the tabs and currentIndex; repeated calls return early inside
     * SubView.destroy.
     */
    public void destroy() {
        for (Tab tab : tabs) {
            if (tab.page != null) {
                tab.page.destroy();
            }
        }
    }
}
