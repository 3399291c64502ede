/*
 * Callback for a tap on a list row, given the row's position and item.
 */
package com.quanevan.tyty.common.ui.adapter.base;

/**
 * A tap on a list row; the return value is ignored.
 */
public interface AdapterListener<T> {
    boolean onClickItem(int position, T item);
}
