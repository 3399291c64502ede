/*
 * Declares only the eContentStyle enum: a pull-to-refresh list or grid.
 */
package com.quanevan.tyty.inst.ui.common;

/**
 * Holder of the content view kinds a page can create.
 */
public interface iRightBaseViewListener {
    enum eContentStyle {
        ePullToRefreshList, ePullToRefreshGrid
    }
}
