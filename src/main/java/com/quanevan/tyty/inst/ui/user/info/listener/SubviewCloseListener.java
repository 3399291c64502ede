/*
 * Callback a page uses to have its host close it.
 */
package com.quanevan.tyty.inst.ui.user.info.listener;

/**
 * A host whose page can ask it to close the page shown in the current tab.
 */
public interface SubviewCloseListener {
    void closeSubview();
}
