/*
 * Holds the books loaded so far, in load order. BookListLoader fills and clears it, while the
 * shelf reads it by position.
 */
package com.quanevan.tyty.common.model.loader;

import com.quanevan.tyty.common.model.bookview.book.BookItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The books a BookListLoader has loaded so far.
 */
public class BookItemAdapter {

    private final List<BookItem> items = new ArrayList<>();

    /** The live list the shelf draws. */
    public List<BookItem> getContext() {
        return items;
    }

    public BookItem getItem(int position) {
        return items.get(position);
    }

    public int getCount() {
        return items.size();
    }

    public void removeItem(int position) {
        // Later books move down one position, so positions the caller already holds become stale.
        items.remove(position);
    }
}
