/*
 * A reader screen started through a static start() that puts the book id in the intent under
 * "bookId"; the Paper overload reads the id and type from the paper. onCreate sets a header titled
 * with the read label and shows its back button.
 */
package com.quanevan.tyty.inst.ui.books;

import android.content.Intent;
import android.os.Bundle;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.media.model.gson.eActiveOrigin;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.HeaderBar;

import solid.ren.skinlibrary.b.h;

/**
 * The reader of Hmketang books.
 */
public class HaiMaBookActivity extends ViewBaseActivity {

    public static void start(BaseActivity activity, String bookId, eContentType contentType, eActiveOrigin origin,
                             ResultCallback callback) {
        // Only the book id travels in the intent, under the "bookId" key that the screen must read
        // back.
        activity.startActivity(new Intent(activity, HaiMaBookActivity.class).putExtra("bookId", bookId));
        if (callback != null) {
            // Reports true as soon as the start request is made, not when the book has loaded; a
            // null callback is skipped.
            callback.onFinish(true);
        }
    }

    public static void start(BaseActivity activity, Paper paper, eActiveOrigin origin, ResultCallback callback) {
        // paper must be non-null, since its mediaId and contentType are read here.
        start(activity, paper.mediaId, paper.contentType, origin, callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HeaderBar header = new HeaderBar(h.c(R.string.button_y_du));
        setHeader(header);
        header.setBackVisible(true);
    }
}
