/*
 * Gets the shown tab's tag (null when the tab was added without one) and its page.
 */
package com.quanevan.common.UI.tab;

import com.quanevan.common.UI.SubView;

/**
 * Told when a SubViewManager shows another tab's page.
 */
public interface OnTabChangeListener {
    void onTabChanged(String tag, SubView page);
}
