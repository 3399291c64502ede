/*
 * Passes the activity and select listener to BookSelectionView with two true flags; onlySearchBook
 * is not passed on.
 */
package com.quanevan.tyty.inst.ui.select.media.subview;

import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.ui.select.media.iListener;
import com.quanevan.tyty.qpinst.ui.books.BookSelectionView;

/**
 * The signed-in user's categories, one header tab each, and the chosen category's books.
 */
public class CategorySubview extends BookSelectionView {

    public CategorySubview(BaseActivity activity, iListener.iSelectListener listener, boolean onlySearchBook) {
        super(activity, listener, true, true);
    }

    /** Touches on the tab button are left to its own click, which shows this page. */
    public View.OnTouchListener getTabTouchListener() {
        // Returning false never consumes a touch, so the button's normal click handling still
        // runs.
        return (v, event) -> false;
    }
}
