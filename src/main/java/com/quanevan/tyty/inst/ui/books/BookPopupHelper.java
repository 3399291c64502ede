/*
 * Handles taps on books for one activity. showBook() goes through BookLauncher.openBook with only
 * the media id set. showCollect() shows a confirm dialog whose positive button calls the collect
 * service and hands the checked result to the callback.
 */
package com.quanevan.tyty.inst.ui.books;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.Services;
import com.quanevan.service.social.model.SShare;
import com.quanevan.tyty.common.customView.ConfirmDialog;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.model.book.BookLauncher;

import solid.ren.skinlibrary.b.h;

/**
 * What a tap on a book of a list does: open it, or offer to add it to the favourites.
 */
public class BookPopupHelper {

    private final BaseActivity activity;

    public BookPopupHelper(BaseActivity activity) {
        this.activity = activity;
    }

    /** Opens the book in the reader. */
    public void showBook(SShare book, boolean fromLesson) {
        // Sends version 0, null types and no callback to openBook, so the caller learns nothing
        // back from the start.
        BookLauncher.openBook(activity, book.mediaId, 0, null, null, null, null);
    }

    /** Asks, then adds the book to the favourites; the callback tells whether it was added. */
    public void showCollect(SShare book, ResultCallback callback) {
        // Nothing is sent until the positive button is tapped, and the negative button has no
        // action, so cancelling leaves the callback uncalled.
        ConfirmDialog.create(activity)
                .setMessageText(book.title)
                .setNegativeButton(h.c(R.string.button_q_xiao))
                .setPositiveButton(h.c(R.string.button_s_cang), v -> Services.collectService.addCollect(book.mediaId,
                        (response, e) -> callback.onFinish(ResponseChecker.check(activity, response, e, h.c(R.string.button_s_cang), true, true))))
                .show();
    }
}
