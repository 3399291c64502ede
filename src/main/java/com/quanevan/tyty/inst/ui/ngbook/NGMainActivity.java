/*
 * Opens a reader screen that holds only a header with a back button. start launches it with the id
 * and series as intent extras and then reports success at once.
 */
package com.quanevan.tyty.inst.ui.ngbook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.gson.eActiveOrigin;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.HeaderBar;

import solid.ren.skinlibrary.b.h;

/**
 * The book reader.
 */
public class NGMainActivity extends ViewBaseActivity {

    public static void start(Activity activity, String id, eContentType contentType, String lessonId, eActiveOrigin origin,
                             String series, ResultCallback callback) {
        // Only id and series travel in the intent; content type, lesson id and origin do not reach
        // the new activity.
        activity.startActivity(new Intent(activity, NGMainActivity.class).putExtra("id", id).putExtra("series", series));
        // The optional callback fires as soon as startActivity returns, before the new screen has
        // been created.
        if (callback != null) {
            callback.onFinish(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HeaderBar header = new HeaderBar(h.c(R.string.button_y_du));
        setHeader(header);
        header.setBackVisible(true);
    }
}
