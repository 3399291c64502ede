/*
 * Screen listing all the courses the user may see. start opens it with no extras, and onCreate
 * builds a header with a back button, titled from the button_all_course string.
 */
package com.quanevan.tyty.inst.activity;

import android.content.Intent;
import android.os.Bundle;
import android.app.Activity;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.HeaderBar;

import solid.ren.skinlibrary.b.h;

/**
 * All the courses the user may see.
 */
public class MyCourseDetailAcivity extends ViewBaseActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, MyCourseDetailAcivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires super.onCreate to run before the header is created and set.
        super.onCreate(savedInstanceState);
        HeaderBar header = new HeaderBar(h.c(R.string.button_all_course));
        setHeader(header);
        header.setBackVisible(true);
    }
}
