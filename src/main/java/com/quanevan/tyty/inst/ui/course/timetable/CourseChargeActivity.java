/*
 * Shows a help screen whose header carries the live-charge help title and a back button. It reads
 * nothing from its Intent, so any caller can open it with a plain one.
 */
package com.quanevan.tyty.inst.ui.course.timetable;

import android.os.Bundle;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.HeaderBar;

import solid.ren.skinlibrary.b.h;

/**
 * How the institution's live classes are charged (opened with a plain Intent).
 */
public class CourseChargeActivity extends ViewBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HeaderBar header = new HeaderBar(h.c(R.string.description_ls_live_charge_help_no));
        setHeader(header);
        header.setBackVisible(true);
    }
}
