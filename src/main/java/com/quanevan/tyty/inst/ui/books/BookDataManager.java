/*
 * Holds only the activity it was made for and has no other state or behaviour.
 */
package com.quanevan.tyty.inst.ui.books;

import com.quanevan.common.UI.activity.BaseActivity;

/**
 * The book data of one screen.
 */
public class BookDataManager {

    private final BaseActivity activity;

    public BookDataManager(BaseActivity activity) {
        this.activity = activity;
    }
}
