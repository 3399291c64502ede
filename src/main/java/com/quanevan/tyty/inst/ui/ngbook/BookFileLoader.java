/*
 * Answers every load with success and the same Paper. The answer is posted to the main looper, so
 * the callback runs on a later main-thread turn and never inside load itself.
 */
package com.quanevan.tyty.inst.ui.ngbook;

import android.os.Handler;
import android.os.Looper;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.downloader.DownloadCallback;
import com.quanevan.service.social.model.Paper;

/**
 * Gets a book's files before its reader opens. The stand-in's books have no files to fetch, so a
 * load finishes at once, on the main thread.
 */
public class BookFileLoader {

    private final BaseActivity activity;

    public BookFileLoader(BaseActivity activity) {
        this.activity = activity;
    }

    public void load(Paper paper, DownloadCallback<Paper> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onFinish(true, paper));
    }
}
