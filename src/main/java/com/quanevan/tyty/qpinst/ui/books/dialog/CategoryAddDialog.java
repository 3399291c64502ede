/*
 * Supplies a click listener for each category action plus bindCategory, which the category editor
 * calls before running a listener so that the listener knows which category to act on.
 */
package com.quanevan.tyty.qpinst.ui.books.dialog;

import android.view.View;

import com.quanevan.service.social.model.LSCategory;

/**
 * The actions on one category: add, delete, rename, serial.
 */
public interface CategoryAddDialog {
    View.OnClickListener getAddListener();

    View.OnClickListener getDeleteListener();

    View.OnClickListener getRenameListener();

    View.OnClickListener getSerialListener();

    void bindCategory(LSCategory category);
}
