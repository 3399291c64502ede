/*
 * A contract for a scrollable container that makes tab buttons as ButtonHolder instances, adds and
 * removes child views, and reports intercepted touches. getScrollView returns the container's
 * outer frame. hideTabs hides the whole container by setting that frame to GONE, so implementers
 * need supply only getScrollView for it to work.
 */
package com.quanevan.tyty.common.customView;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A scrolling column (or row) that makes tab buttons and holds them in order.
 */
public interface ButtonContainer {

    ButtonHolder createCategoryButton(Context context);

    ButtonHolder createTextButton(Context context);

    ButtonHolder createTextButton(Context context, String title);

    ButtonHolder createSmallTextButton(Context context, String title);

    ButtonHolder createAdjustableButton(Context context);

    ButtonHolder createMatchWidthButton(Context context);

    /**
     * Inflates the layout into the container and returns the new view, so the caller can look up
     * its children.
     */
    View addChildLayout(Context context, int layoutId);

    void addChildView(View child);

    ColorFiltButton createColorFiltButton(Context context, String text);

    void removeChildView(View itemView);

    void removeAllChildViews();

    /**
     * The listener sees each touch that the container intercepts, as a MotionEvent.
     */
    void setOnInterrupTouchListener(TouchInterceptListener listener);

    void alignBelowHead();

    void setCanScroll(boolean canScroll);

    FrameLayout getScrollView();

    default void hideTabs() {
        // GONE also gives up the frame's layout space, which INVISIBLE would keep.
        getScrollView().setVisibility(View.GONE);
    }

    interface TouchInterceptListener {
        void onInterceptTouch(MotionEvent ev);
    }
}
