/*
 * Lets a list build rows without knowing their type: createView inflates a row, getCellClass names
 * the holder class kept as the row's tag, and bindView fills a holder for a position in or out of
 * edit mode.
 */
package com.quanevan.tyty.common.ui.adapter.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Makes and binds the rows of a ListHelper. A row view's tag is its holder, of class C.
 */
public interface CellFactory<C> {
    Class<C> getCellClass();

    View createView(LayoutInflater inflater, ViewGroup parent);

    void bindView(int position, Object item, C holder, boolean editMode);
}
