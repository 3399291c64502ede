// Stands in for SmartSwipe's swipe listener (com.billy.android.swipe): told when a consumer's drawer opens or closes.
package com.billy.android.swipe.c;

import com.billy.android.swipe.SmartSwipeWrapper;

public interface b_2 {

    /** The drawer opened. */
    void c(SmartSwipeWrapper wrapper, com.billy.android.swipe.b_2 consumer, int direction);

    /** The drawer closed. */
    void b(SmartSwipeWrapper wrapper, com.billy.android.swipe.b_2 consumer, int direction);

    /** A swipe started. */
    void a(SmartSwipeWrapper wrapper, com.billy.android.swipe.b_2 consumer, int direction);

    /** The consumer was attached. */
    void a(SmartSwipeWrapper wrapper, com.billy.android.swipe.b_2 consumer);

    /** The finger was released. */
    void a(SmartSwipeWrapper wrapper, com.billy.android.swipe.b_2 consumer, int direction, float progress, float xVelocity, float yVelocity);

    /** The drawer moved. */
    void a(SmartSwipeWrapper wrapper, com.billy.android.swipe.b_2 consumer, int direction, boolean settling, float progress);

    /** The swipe state changed. */
    void a(SmartSwipeWrapper wrapper, com.billy.android.swipe.b_2 consumer, int direction, int state, float progress);

    /** The consumer was detached. */
    void b(SmartSwipeWrapper wrapper, com.billy.android.swipe.b_2 consumer);
}
