/*
 * Static entry points that send a book to NGMainActivity as an EduBook content. The two open()
 * overloads only forward to openBook() and openBindBook(). Those differ only in that the bind
 * variant passes the caller's source string on to the reader, and both hand the callback to the
 * reader's start call. needsFunctionMenu() is a separate pure check on a book's function flags.
 */
package com.quanevan.tyty.inst.model.book;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.common.model.eBindType;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.tyty.common.model.bookview.eBVShowType;
import com.quanevan.tyty.common.model.bookview.eLoadStoryType;
import com.quanevan.tyty.common.model.bookview.eOpenType;
import com.quanevan.tyty.inst.ui.ngbook.NGMainActivity;

/**
 * Opens books in the reader and decides whether a book needs the function menu first.
 */
public class BookLauncher {

    public static void open(BaseActivity activity, String mediaId, int lessonCount, eLoadStoryType loadType,
                            eBVShowType showType, eOpenType openType, ResultCallback callback) {
        // The lessonCount argument lands in openBook's version parameter.
        openBook(activity, mediaId, lessonCount, loadType, showType, openType, callback);
    }

    public static void open(BaseActivity activity, String mediaId, int version, eLoadStoryType loadType,
                            eBVShowType showType, eOpenType openType, boolean fromShelf, ResultCallback callback,
                            String source, eBindType bindType) {
        openBindBook(activity, mediaId, version, loadType, showType, openType, fromShelf, callback, source, bindType);
    }

    public static void openBook(BaseActivity activity, String bookId, int version, eLoadStoryType loadType,
                                eBVShowType showType, eOpenType openType, ResultCallback callback) {
        // Passes null for the three middle arguments of NGMainActivity.start; openBindBook differs
        // only in giving the third of them the source.
        NGMainActivity.start(activity, bookId, eContentType.EduBook, null, null, null, callback);
    }

    public static void openBindBook(BaseActivity activity, String bookId, int version, eLoadStoryType loadType,
                                    eBVShowType showType, eOpenType openType, boolean fromShelf, ResultCallback callback,
                                    String source, eBindType bindType) {
        NGMainActivity.start(activity, bookId, eContentType.EduBook, null, null, source, callback);
    }

    /** A menu is needed when the book offers any function. */
    public static boolean needsFunctionMenu(boolean play, boolean record, boolean playTest, boolean test,
                                            boolean audioDubbing, boolean practise) {
        // True as soon as any one flag is set, e.g. only test true gives true; with all six false,
        // no menu is needed.
        return play || record || playTest || test || audioDubbing || practise;
    }
}
