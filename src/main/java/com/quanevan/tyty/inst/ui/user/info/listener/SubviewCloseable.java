/*
 * Implemented by a screen able to close its topmost page on request.
 */
package com.quanevan.tyty.inst.ui.user.info.listener;

/**
 * A screen that can close the page shown on top.
 */
public interface SubviewCloseable {
    void closeSubview();
}
