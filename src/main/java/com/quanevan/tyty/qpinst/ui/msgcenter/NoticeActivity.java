/*
 * Opens a screen that only sets up a header, titled from a string resource, with a back button.
 * The activity adds no content of its own.
 */
package com.quanevan.tyty.qpinst.ui.msgcenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.HeaderBar;

import solid.ren.skinlibrary.b.h;

/**
 * Announcements.
 */
public class NoticeActivity extends ViewBaseActivity {

    /**
     * A plain intent with no extras, so any Activity can launch this screen.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, NoticeActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HeaderBar header = new HeaderBar(h.c(R.string.title_g_gao));
        setHeader(header);
        header.setBackVisible(true);
    }
}
