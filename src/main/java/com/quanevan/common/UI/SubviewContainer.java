/*
 * Keeps a stack of pages inside one FrameLayout that is made up front, so pages can be pushed
 * before the container itself is attached. setSubview hides the current top and attaches the new
 * page. close destroys the top and reveals the one below. Lifecycle and refresh calls go only to
 * the top page. Destroying the container destroys every page, then removes the frame.
 */
package com.quanevan.common.UI;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.ui.mine.MyContentListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A stack of pages in one frame: the top page shows, the ones below are hidden.
 */
public class SubviewContainer extends SubView {

    private final List<SubView> pages = new ArrayList<>();
    private final FrameLayout frame;
    private MyContentListener listener;

    public SubviewContainer(BaseActivity activity) {
        super(activity);
        frame = new FrameLayout(activity);
    }

    @Override
    protected View buildView(ViewGroup parent) {
        // Returns the same frame each time, and MATCH_PARENT makes it fill whatever parent it
        // joins.
        frame.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return frame;
    }

    /**
     * Pushes a page: it is attached now and the previous top is hidden.
     */
    public void setSubview(SubView page) {
        if (!pages.isEmpty()) {
            // The old top is hidden, not removed, so it keeps its state for when close reveals it
            // again.
            top().rootView.setVisibility(View.GONE);
        }
        pages.add(page);
        page.attachTo(frame);
    }

    /**
     * Destroys the top page and shows the one below; the first page stays.
     */
    public void close() {
        if (pages.size() <= 1) {
            return;
        }
        // destroy also takes the page's view out of the frame.
        pages.remove(pages.size() - 1).destroy();
        top().rootView.setVisibility(View.VISIBLE);
    }

    /** The listener pushes the container's pages. */
    public void setListener(MyContentListener listener) {
        this.listener = listener;
    }

    public int getCount() {
        return pages.size();
    }

    private SubView top() {
        return pages.get(pages.size() - 1);
    }

    @Override
    public void refresh() {
        // These delegates read top(), so they need at least one pushed page.
        top().refresh();
    }

    @Override
    public void onPageShown() {
        top().onPageShown();
    }

    @Override
    public void onPageHidden() {
        top().onPageHidden();
    }

    @Override
    public void resume() {
        top().resume();
    }

    @Override
    public void pause() {
        top().pause();
    }

    @Override
    public void stop() {
        top().stop();
    }

    @Override
    public void onDestroy() {
        for (SubView page : pages) {
            page.destroy();
        }
        pages.clear();
    }
}
