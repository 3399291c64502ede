/*
 * ContentPagerHelper calls onCreateItemView and then bindItem for every page it makes, and calls
 * onItemViewClick with the page's position on a tap.
 */
package com.quanevan.tyty.common.ui.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** Makes, binds and answers taps on the pages of a ContentPagerHelper. */
public interface ContentLifecycle<T> {
    View onCreateItemView(LayoutInflater inflater, ViewGroup parent);

    void bindItem(int position, View view, T item);

    void onItemViewClick(int position, View view);
}
