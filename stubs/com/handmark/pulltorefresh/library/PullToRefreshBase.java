// Stands in for Android-PullToRefresh's PullToRefreshBase (com.handmark.pulltorefresh.library): a container around one refreshable view.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final int PULL_DISTANCE = 100;

    private final T refreshableView;
    private OnRefreshListener2<T> refreshListener;
    private boolean pullEnabled = true;
    private boolean refreshing;
    private float downY = -1;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the refreshable view shows its first row at the top. */
    protected abstract boolean isReadyForPullDown();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        refreshListener = listener;
    }

    /**
     * Here only pull-down checks this; pull-up still fires, while Android-PullToRefresh disables
     * both directions.
     */
    public void setPullToRefreshEnabled(boolean enabled) {
        pullEnabled = enabled;
    }

    public void onRefreshComplete() {
        refreshing = false;
    }

    /** Fires pull-up once until onRefreshComplete. */
    protected void firePullUp() {
        if (refreshListener != null && !refreshing) {
            refreshing = true;
            refreshListener.onPullUpToRefresh(this);
        }
    }

    /**
     * Pull-down fires on release after more than 100 px, with no header or refreshing view shown,
     * unlike Android-PullToRefresh.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = isReadyForPullDown() ? ev.getY() : -1;
        } else if (ev.getAction() == MotionEvent.ACTION_UP && downY >= 0) {
            if (pullEnabled && ev.getY() - downY > PULL_DISTANCE && refreshListener != null && !refreshing) {
                refreshing = true;
                refreshListener.onPullDownToRefresh(this);
            }
            downY = -1;
        }
        return super.dispatchTouchEvent(ev);
    }
}
