/*
 * Used by CellListHelper: onCreateCell runs once per new holder, and tap handlers are added to it
 * afterwards. onBindCell gets the item at that position.
 */
package com.quanevan.tyty.common.ui.base;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/** Makes and binds the cells of a CellListHelper. */
public interface CellCallbacks<T> {
    RecyclerView.ViewHolder onCreateCell(ViewGroup parent, int viewType);

    void onBindCell(RecyclerView.ViewHolder holder, int position, Object item);
}
