// Stands in for SmartSwipe's wrapper view (com.billy.android.swipe): hands drags on its content to its consumers.
package com.billy.android.swipe;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SmartSwipeWrapper extends FrameLayout {

    private final List<b_2> consumers = new ArrayList<>();
    private final int touchSlop;
    private float downX, downY;
    private boolean swiping;

    public SmartSwipeWrapper(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public <T extends b_2> T addConsumer(T consumer) {
        consumers.add(consumer);
        consumer.wrapper = this;
        return consumer;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return track(ev) || super.onTouchEvent(ev);
    }

    /** True once a consumer has taken the current gesture. */
    private boolean track(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // The decision is made once per gesture and later moves are not passed on, while
                // SmartSwipe's wrapper feeds the whole drag to its consumer.
                if (!swiping && Math.max(Math.abs(dx), Math.abs(dy)) > touchSlop) {
                    for (b_2 consumer : consumers) {
                        if (consumer.onSwipe(dx, dy)) {
                            swiping = true;
                            break;
                        }
                    }
                }
                break;
        }
        return swiping;
    }
}
