/*
 * Shows a lesson-teaching screen that holds only a titled header with a back button.
 */
package com.quanevan.tyty.inst.ui.opw.ui;

import android.content.Intent;
import android.os.Bundle;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.HeaderBar;

import solid.ren.skinlibrary.b.h;

/**
 * Teaching a series lesson step by step.
 */
public class TeachFlowActivity extends ViewBaseActivity {

    public static void start(BaseActivity activity, String lectureId, long courseId, long sourceCourseId, boolean teach) {
        // The lecture id, course ids and teach flag are not put in the intent, so every call opens
        // the same screen.
        activity.startActivity(new Intent(activity, TeachFlowActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HeaderBar header = new HeaderBar(h.c(R.string.description_k_jie));
        setHeader(header);
        header.setBackVisible(true);
    }
}
