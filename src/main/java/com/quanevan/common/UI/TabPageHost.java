/*
 * Keeps three parallel lists (tabs, pages and requested sizes) indexed by adding order. Each tab's
 * click calls selectPage, which attaches the page on first use and applies its size. It then marks
 * the tab selected, shows that page and sets the other attached pages GONE. Finally it sends
 * hidden and deselected to the old page before sending shown and selected to the new one.
 */
package com.quanevan.common.UI;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one page of several in a container, each page owned by a tab view. A tab click selects
 * its page; the page is attached on its first selection and hidden while another is shown.
 */
public class TabPageHost {

    private final ViewGroup container;
    private final List<View> tabs = new ArrayList<>();
    private final List<SubView> pages = new ArrayList<>();
    private final List<int[]> sizes = new ArrayList<>();
    private int selected = -1;
    private PageListener listener;

    public TabPageHost(ViewGroup container) {
        this.container = container;
    }

    /** Page index = order added. */
    public void addPage(View tab, int width, int height, SubView page) {
        int index = pages.size();
        tabs.add(tab);
        pages.add(page);
        sizes.add(new int[]{width, height});
        // The index is fixed at adding time. Pages are never removed, so it stays valid.
        tab.setOnClickListener(v -> selectPage(index));
    }

    public void selectPage(int index) {
        // The index must be in range, or List.get throws.
        SubView page = pages.get(index);
        if (!page.isAttached()) {
            page.attachTo(container);
            // Layout params exist only once attachTo has added the view, so the size is applied
            // after attaching.
            ViewGroup.LayoutParams params = page.getContentView().getLayoutParams();
            params.width = sizes.get(index)[0];
            params.height = sizes.get(index)[1];
            page.getContentView().setLayoutParams(params);
        }
        int old = selected;
        selected = index;
        for (int i = 0; i < pages.size(); i++) {
            tabs.get(i).setSelected(i == index);
            if (pages.get(i).isAttached()) {
                pages.get(i).setVisibilityState(i == index ? View.VISIBLE : View.GONE);
            }
        }
        // Reselecting the shown page sends no hidden or deselected call, but shown and selected
        // run again.
        if (old >= 0 && old != index) {
            pages.get(old).onPageHidden();
            if (listener != null) {
                listener.onPageDeselected(tabs.get(old), pages.get(old));
            }
        }
        page.onPageShown();
        if (listener != null) {
            listener.onPageSelected(tabs.get(index), page);
        }
    }

    public void setPageListener(PageListener listener) {
        this.listener = listener;
    }

    /** Refreshes the selected page. */
    public void refresh() {
        if (selected >= 0) {
            pages.get(selected).refresh();
        }
    }

    /** Destroys every page. */
    public void release() {
        for (SubView page : pages) {
            page.destroy();
        }
    }

    public interface PageListener {
        void onPageSelected(View tab, SubView page);

        void onPageDeselected(View tab, SubView page);
    }
}
