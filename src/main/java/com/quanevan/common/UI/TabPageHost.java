package com.quanevan.common.UI;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one page at a time in a container, each selected by a tab view; a page is attached on its
 * first selection.
 */
public class TabPageHost {

    private final ViewGroup container;
    private final List<View> tabs = new ArrayList<>();
    private final List<SubView> pages = new ArrayList<>();
    private final List<int[]> sizes = new ArrayList<>();
    private int current = -1;
    private PageListener listener;

    public TabPageHost(ViewGroup container) {
        this.container = container;
    }

    /** Index = order of adding; a tap on the tab selects the page. */
    public void addPage(View tab, int width, int height, SubView page) {
        int index = pages.size();
        tabs.add(tab);
        pages.add(page);
        sizes.add(new int[]{width, height});
        tab.setOnClickListener(v -> selectPage(index));
    }

    public void selectPage(int index) {
        SubView page = pages.get(index);
        if (!page.isAttached()) {
            page.attachTo(container);
            page.rootView.setLayoutParams(new FrameLayout.LayoutParams(sizes.get(index)[0], sizes.get(index)[1]));
        }
        for (SubView other : pages) {
            if (other.isAttached()) {
                other.rootView.setVisibility(other == page ? View.VISIBLE : View.GONE);
            }
        }
        int old = current;
        current = index;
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
