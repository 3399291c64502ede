/*
 * Used by ListController, which reuses a recycled row only when its tag is an instance of
 * getCellClass(); otherwise createCellView makes a new row.
 */
package com.quanevan.tyty.common.ui.base;

import android.view.View;
import android.view.ViewGroup;

/**
 * Makes and binds the row views of a ListController. A row view's tag is its holder, of the
 * class getCellClass() names.
 */
public interface CellAdapter<T> {
    Class<?> getCellClass();

    View createCellView(ViewGroup parent);

    void bindCell(int position, View cellView, T item);

    void setCellVisible(View cellView, boolean visible);
}
