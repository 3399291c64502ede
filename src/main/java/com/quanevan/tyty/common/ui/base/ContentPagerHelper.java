/*
 * Keeps a list of items and a ViewPager adapter over it, creating each page through a
 * ContentLifecycle host. Every position is reported as gone, so each setData or refresh makes the
 * pager throw away and rebuild all its pages, and bindItem always sees current data. Page views
 * are tracked by position so the current one can be fetched.
 */
package com.quanevan.tyty.common.ui.base;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quanevan.common.UI.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/** Full-page views of a list in a ViewPager; every page is made again on each refresh. */
public class ContentPagerHelper<T> {

    private final ViewPager pager;
    /**
     * Page views by position, holding only those the pager has made and not yet destroyed.
     */
    private final SparseArray<View> views = new SparseArray<>();
    private List<T> data = new ArrayList<>();

    private final PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = host.onCreateItemView(LayoutInflater.from(container.getContext()), container);
            host.bindItem(position, view, data.get(position));
            // The captured position stays correct because a refresh rebuilds every page.
            view.setOnClickListener(v -> host.onItemViewClick(position, v));
            container.addView(view);
            views.put(position, view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            // A newer view already stored for the same position is left in place.
            if (views.get(position) == object) {
                views.remove(position);
            }
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    };
    private final ContentLifecycle<T> host;

    public ContentPagerHelper(BaseActivity activity, ContentLifecycle<T> host, ViewPager pager) {
        // host is set before the adapter is installed, since the adapter calls into it for each
        // page.
        this.host = host;
        this.pager = pager;
        pager.setAdapter(adapter);
    }

    /** The pages of items (the list itself is kept, so a later change shows on refresh). */
    public void setData(List<T> items) {
        data = items;
        adapter.notifyDataSetChanged();
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    public View getCurrentView() {
        // Null when the current page has not been made yet, e.g. before the first layout.
        return views.get(pager.getCurrentItem());
    }
}
