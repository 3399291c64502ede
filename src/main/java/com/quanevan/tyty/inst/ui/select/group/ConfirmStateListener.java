/*
 * A single-method callback, so it can be supplied as a lambda that takes the new enabled flag.
 */
package com.quanevan.tyty.inst.ui.select.group;

/**
 * Told whether a confirm button may be used now.
 */
public interface ConfirmStateListener {
    void onConfirmStateChanged(boolean enabled);
}
