/*
 * Extends InputDialog with a row of two buttons, book and lesson, at the top of content. Each
 * button reports its fixed search type to the listener set by setOnSearchTypeListener. The buttons
 * only report clicks and keep no selected state.
 */
package com.quanevan.tyty.common.customView;

import android.content.Context;
import android.widget.LinearLayout;

import com.quanevan.service.social.model.eSearchType;
import com.quanevan.tyty.common.R;

import solid.ren.skinlibrary.b.h;

/**
 * The search input with a book/lesson switch above the text.
 */
public class SearchInputDialog extends InputDialog {

    private BookTypeSearchView.OnBookTypeChangeListener typeListener;

    public SearchInputDialog(Context context, String initialText, String hint, OnAcceptListener listener) {
        super(context, initialText, hint, listener);
        LinearLayout types = new LinearLayout(context);
        types.addView(typeButton(context, h.c(R.string.title_k_ben), eSearchType.book));
        types.addView(typeButton(context, h.c(R.string.description_k_jie), eSearchType.lesson));
        // Index 0 puts the row above the input; a later setTitleText also inserts at 0 and so sits
        // above this row.
        content.addView(types, 0);
    }

    private ColorFiltButton typeButton(Context context, String label, eSearchType type) {
        ColorFiltButton button = new ColorFiltButton(context);
        button.setText(label);
        button.setOnClickListener(v -> {
            if (typeListener != null) {
                typeListener.bookTypeExChange(type);
            }
        });
        return button;
    }

    public void setOnSearchTypeListener(BookTypeSearchView.OnBookTypeChangeListener listener) {
        typeListener = listener;
    }
}
