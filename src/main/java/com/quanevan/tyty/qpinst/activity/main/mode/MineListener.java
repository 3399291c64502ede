/*
 * Declares a single callback that the owner implements for when the guide is dismissed.
 */
package com.quanevan.tyty.qpinst.activity.main.mode;

/** Owner callbacks of the Mine page. */
public interface MineListener {
    void onGuideDismissed();
}
