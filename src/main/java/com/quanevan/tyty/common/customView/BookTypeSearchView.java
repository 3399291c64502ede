/*
 * Only declares the listener that is called with the new eSearchType when the search bar's type
 * switch changes.
 */
package com.quanevan.tyty.common.customView;

import com.quanevan.service.social.model.eSearchType;

/**
 * Book/lesson type switch of the search bar; only its listener type is used.
 */
public class BookTypeSearchView {

    public interface OnBookTypeChangeListener {
        void bookTypeExChange(eSearchType type);
    }
}
