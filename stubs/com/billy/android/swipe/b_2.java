// Stands in for SmartSwipe's consumer base class (com.billy.android.swipe).
package com.billy.android.swipe;

public abstract class b_2 {

    /** The wrapper this consumer was added to. */
    protected SmartSwipeWrapper wrapper;

    /** A drag of (dx, dy) px on the wrapped view; true when this consumer takes it. */
    protected abstract boolean onSwipe(float dx, float dy);
}
