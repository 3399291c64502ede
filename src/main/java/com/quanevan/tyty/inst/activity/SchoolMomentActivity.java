/*
 * Screen for the institution's moments. start opens it with no extras, and onCreate builds a
 * header with a back button, titled from the title_qydt string.
 */
package com.quanevan.tyty.inst.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.HeaderBar;

import solid.ren.skinlibrary.b.h;

/**
 * The institution's moments.
 */
public class SchoolMomentActivity extends ViewBaseActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, SchoolMomentActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires super.onCreate to run before the header is built and set.
        super.onCreate(savedInstanceState);
        HeaderBar header = new HeaderBar(h.c(R.string.title_qydt));
        setHeader(header);
        header.setBackVisible(true);
    }
}
