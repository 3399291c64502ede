/*
 * Adds the search row to HeaderBar's bindViews only if setShowSearch(true) was called first,
 * forwards book-type changes to a listener that may be set later, and creates the right button on
 * demand.
 */
package com.quanevan.tyty.inst.ui.common.header.bar;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.quanevan.tyty.common.customView.BookTypeSearchView;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.header.HeaderBar;

import solid.ren.skinlibrary.b.h;

/**
 * A header with a tab strip and search: a search row (book/lesson tabs, field, clear icon)
 * when setShowSearch(true) was called before it is installed. A list that searches through a
 * dialog takes the right button instead, and the search row then hides.
 */
public class SearchHeaderBar extends HeaderBar {

    public EditText searchInput;
    public View clearButton;
    private boolean showSearch;
    private BookTypeSearchView.OnBookTypeChangeListener typeListener;
    private ColorFiltButton rightButton;

    public void setShowSearch(boolean showSearch) {
        this.showSearch = showSearch;
    }

    @Override
    public void bindViews(View root) {
        super.bindViews(root);
        if (showSearch) {
            // The lambda reads typeListener at each change, so setOnSearchTypeListener may still
            // be called after binding.
            searchInput = addSearchBarWithTabs(h.c(R.string.description_qsrkbmc), null, type -> {
                if (typeListener != null) {
                    typeListener.bookTypeExChange(type);
                }
            });
            ViewGroup row = (ViewGroup) searchInput.getParent();
            // The last child of the field's row is taken as the clear icon, so this depends on the
            // row's child order.
            clearButton = row.getChildAt(row.getChildCount() - 1);
        }
    }

    public void setOnSearchTypeListener(BookTypeSearchView.OnBookTypeChangeListener typeListener) {
        this.typeListener = typeListener;
    }

    public View getRightButton() {
        // Created once, and later calls return the same button; the search row, if it was built,
        // is hidden on that first call.
        if (rightButton == null) {
            rightButton = addColorButton("");
            if (searchInput != null) {
                ((View) searchInput.getParent()).setVisibility(View.GONE);
            }
        }
        return rightButton;
    }
}
