/*
 * ListController calls setHidden(true) while the list holds at least one row.
 */
package com.quanevan.tyty.common.ui.base;

/**
 * A view a list shows or hides with its empty state.
 */
public interface HideableView {
    void setHidden(boolean hidden);
}
