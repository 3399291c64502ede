/*
 * One shared instance builds a TeachBook from the given course id and lesson index. It delivers
 * the book through the app's handler, so the listener runs after loadBooks has returned.
 */
package com.quanevan.tyty.inst.ui.opw.items;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.DataCallback;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.inst.ui.opw.beans.TeachBook;

/** The teaching books of series lessons. */
public class LectureDataManager {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final LectureDataManager instance = new LectureDataManager();

    public static LectureDataManager getInstance() {
        return instance;
    }

    /** The lesson's teaching book, handed over on the main thread. */
    public void loadBooks(BaseActivity activity, String courseId, String lessonIndex, DataCallback listener) {
        TeachBook book = new TeachBook();
        book.courseId = courseId;
        book.lessonIndex = lessonIndex;
        AppGlobals.app.handler.post(() -> listener.onFinish(book));
    }
}
