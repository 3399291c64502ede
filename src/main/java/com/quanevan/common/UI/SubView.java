/*
 * Base of every page: it holds the hosting activity and a root view that buildView creates lazily
 * on the first attachTo, followed by initView. Hosts move the root between parents with attachTo,
 * change its visibility and forward lifecycle calls. resume and pause wrap onResume and onPause so
 * containers can redirect them. destroy runs onDestroy at most once.
 */
package com.quanevan.common.UI;

import android.view.View;
import android.view.ViewGroup;

import com.quanevan.common.UI.activity.BaseActivity;

/**
 * A page: an object that builds its view on the first attachTo and follows its host's lifecycle.
 */
public abstract class SubView {

    protected BaseActivity activity;
    protected View rootView;
    private boolean destroyed;

    public SubView(BaseActivity activity) {
        this.activity = activity;
    }

    public BaseActivity getActivity() {
        return activity;
    }

    /**
     * Called once, by the first attachTo.
     */
    protected abstract View buildView(ViewGroup parent);

    /**
     * Called once, after the root view exists.
     */
    protected void initView() {
    }

    public void attachTo(ViewGroup parent) {
        if (rootView == null) {
            // The parent is passed so buildView can take its layout params. Later attachTo calls
            // reuse the same root.
            rootView = buildView(parent);
            initView();
        }
        // A view that has a parent can't be added again, so it is detached first.
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        parent.addView(rootView);
    }

    public boolean isAttached() {
        return rootView != null && rootView.getParent() != null;
    }

    public View getContentView() {
        return rootView;
    }

    public void setVisibilityState(int visibility) {
        // Needs a root view, so call it only after attachTo.
        rootView.setVisibility(visibility);
    }

    public void onPageShown() {
    }

    public void onPageHidden() {
    }

    public void resume() {
        onResume();
    }

    public void pause() {
        onPause();
    }

    public void stop() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void refresh() {
    }

    public void reset() {
    }

    /**
     * Runs onDestroy once and takes the view out of its parent.
     */
    public void destroy() {
        if (destroyed) {
            return;
        }
        destroyed = true;
        onDestroy();
        if (isAttached()) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    public void onDestroy() {
    }
}
