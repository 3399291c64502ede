/*
 * Two navigation shortcuts for one activity: openMyBooks() opens the user center on its
 * starContent tag, and openBookStore() starts BooksActivityPort with a plain explicit intent and
 * no extras.
 */
package com.quanevan.tyty.inst.ui.books;

import android.content.Intent;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.qpinst.activity.UserCenterPortActivity;
import com.quanevan.tyty.qpinst.ui.books.BooksActivityPort;

/** Opens the user's books (the favourites shelf) and the book store. */
public class BookShelfHelper {

    private final BaseActivity activity;

    public BookShelfHelper(BaseActivity activity) {
        this.activity = activity;
    }

    public void openMyBooks() {
        UserCenterPortActivity.startWithTag(activity, UserCenterPortActivity.eOpenTag.starContent);
    }

    public void openBookStore() {
        activity.startActivity(new Intent(activity, BooksActivityPort.class));
    }
}
