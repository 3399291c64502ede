/*
 * Opens an activity whose header shows the title passed to start, with the back button visible.
 * The title travels as the "title" intent extra.
 */
package com.quanevan.tyty.qpinst.ui.attainment;

import android.content.Intent;
import android.os.Bundle;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.HeaderBar;

/**
 * The reader of attainment books, titled with the book.
 */
public class IntoBookActivityPort extends ViewBaseActivity {

    public static void start(BaseActivity activity, String mediaId, String title) {
        activity.startActivity(new Intent(activity, IntoBookActivityPort.class).putExtra("title", title));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read from the extra that start puts in; when the activity is opened without it, the
        // header gets null.
        HeaderBar header = new HeaderBar(getIntent().getStringExtra("title"));
        setHeader(header);
        header.setBackVisible(true);
    }
}
