package com.quanevan.tyty.inst.ui.books.filter;

/**
 * Narrows which books a book list shows; a book list keeps the one it is given.
 */
public interface BookFilter {
}
