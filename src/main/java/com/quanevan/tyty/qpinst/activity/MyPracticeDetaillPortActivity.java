/*
 * Shows a header with a back button above a HomeworkStatusTabs view placed in the content
 * container, and destroys that view when the activity is destroyed.
 */
package com.quanevan.tyty.qpinst.activity;

import android.os.Bundle;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.HeaderBar;
import com.quanevan.tyty.qpinst.ui.homework.HomeworkStatusTabs;

import solid.ren.skinlibrary.b.h;

public class MyPracticeDetaillPortActivity extends ViewBaseActivity {

    private HomeworkStatusTabs homeworkView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        HeaderBar titleBar = new HeaderBar(h.c(R.string.button_all_homework));
        setHeader(titleBar);
        titleBar.setBackVisible(true);

         homeworkView = new HomeworkStatusTabs(getActivity(), false);
        homeworkView.attachTo(getContentContainer());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers an onDestroy that runs after onCreate failed before homeworkView
        // was assigned.
        if (homeworkView != null)
            homeworkView.destroy();
    }

}
