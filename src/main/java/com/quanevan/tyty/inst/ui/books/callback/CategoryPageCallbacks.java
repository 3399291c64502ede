package com.quanevan.tyty.inst.ui.books.callback;

/**
 * The screen that hosts category pages; each page is handed it.
 */
public interface CategoryPageCallbacks {
}
