/*
 * Shows a screen whose header carries the see-report title and a back button; start opens it from
 * another activity with a plain Intent.
 */
package com.quanevan.tyty.inst.ui.course.remark;

import android.content.Intent;
import android.os.Bundle;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.course.SLecture;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.HeaderBar;

import solid.ren.skinlibrary.b.h;

/**
 * The remarks of one lesson.
 */
public class RemarkActivity extends ViewBaseActivity {

    public static void start(BaseActivity activity, SLecture lecture) {
        activity.startActivity(new Intent(activity, RemarkActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs before the header is built, so the base activity is ready to take
        // it.
        super.onCreate(savedInstanceState);
        HeaderBar header = new HeaderBar(h.c(R.string.button_see_report));
        setHeader(header);
        header.setBackVisible(true);
    }
}
