/*
 * The contract for the empty-category panel: two required callbacks, plus defaults for the add
 * button label and the title colour that implementers may override.
 */
package com.quanevan.tyty.qpinst.ui.books.dialog;

import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

/**
 * What the empty-category panel shows and does.
 */
public interface CategoryViewCallbacks {
    void openMaterialPicker();

    String getCategoryTitle();

    default String getAddButtonText() {
        return h.c(R.string.button_x_zeng);
    }

    /** 0 keeps the layout's colour. */
    default int getTitleColor() {
        return 0;
    }
}
