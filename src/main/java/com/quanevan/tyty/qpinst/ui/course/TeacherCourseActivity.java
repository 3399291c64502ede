/*
 * Opens a screen under a HeaderBar titled with button_wdkc, with the back control shown. start is
 * the only entry point and passes no extras.
 */
package com.quanevan.tyty.qpinst.ui.course;

import android.content.Intent;
import android.os.Bundle;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.HeaderBar;

import solid.ren.skinlibrary.b.h;

/**
 * The teacher's own courses.
 */
public class TeacherCourseActivity extends ViewBaseActivity {

    /**
     * Puts no extras in the intent, and onCreate reads nothing from it.
     */
    public static void start(BaseActivity activity) {
        activity.startActivity(new Intent(activity, TeacherCourseActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HeaderBar header = new HeaderBar(h.c(R.string.button_wdkc));
        setHeader(header);
        header.setBackVisible(true);
    }
}
