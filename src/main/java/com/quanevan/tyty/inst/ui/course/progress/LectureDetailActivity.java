/*
 * Shows a screen whose header carries the details title and a back button; start opens it from
 * another activity with a plain Intent.
 */
package com.quanevan.tyty.inst.ui.course.progress;

import android.content.Intent;
import android.os.Bundle;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.HeaderBar;

import solid.ren.skinlibrary.b.h;

/**
 * Progress details of one lesson.
 */
public class LectureDetailActivity extends ViewBaseActivity {

    public static void start(BaseActivity activity, String groupId, long lectureId, eLectureType type, String assignType, String startTime, String endTime) {
        activity.startActivity(new Intent(activity, LectureDetailActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first, so the base activity is set up before the header is attached
        // and configured.
        super.onCreate(savedInstanceState);
        HeaderBar header = new HeaderBar(h.c(R.string.description_x_qing));
        setHeader(header);
        header.setBackVisible(true);
    }
}
