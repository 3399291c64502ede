/*
 * Callback pair that a tabbed host calls with a title view and its page when that page is shown or
 * left.
 */
package com.quanevan.common.UI.subview;

import android.view.View;

import com.quanevan.common.UI.BaseSubview;

/** Told when a tabbed page host shows another page. */
public interface OnSubviewSelectListener {
    void onSelected(View titleView, BaseSubview page);

    void onUnselected(View titleView, BaseSubview page);
}
