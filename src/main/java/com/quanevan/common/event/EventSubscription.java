package com.quanevan.common.event;

/** Handle of a listener registered on the app bus. */
public interface EventSubscription {
    /** Removes the listener. */
    void cancel();
}
