/*
 * Opens a screen under a HeaderBar titled with button_k_biao, with the back control shown. It is
 * started for a result through an ActivityLauncher, so the caller's callback runs when the screen
 * closes.
 */
package com.quanevan.tyty.qpinst.ui.course.timetable;

import android.content.Intent;
import android.os.Bundle;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.HeaderBar;

import solid.ren.skinlibrary.b.h;

/**
 * The user's whole timetable.
 */
public class AllMyTimetableActivityQP extends ViewBaseActivity {

    public static void startForResult(ActivityLauncher launcher, ActivityLauncher.ActivityResultCallback callback) {
        // The intent carries no extras; the callback is handed to launchForResult together with
        // it.
        launcher.launchForResult(new Intent(launcher.getContext(), AllMyTimetableActivityQP.class), callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HeaderBar header = new HeaderBar(h.c(R.string.button_k_biao));
        setHeader(header);
        header.setBackVisible(true);
    }
}
