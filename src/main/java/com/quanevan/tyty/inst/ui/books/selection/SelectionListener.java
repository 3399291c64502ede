/*
 * Callback for selection changes, generic over the item type of the selected list.
 */
package com.quanevan.tyty.inst.ui.books.selection;

import java.util.List;

/** Told of each change of a selection: whether anything is picked, and the picked items. */
public interface SelectionListener<T> {
    void getItems(boolean hasSelection, List<T> selected);
}
