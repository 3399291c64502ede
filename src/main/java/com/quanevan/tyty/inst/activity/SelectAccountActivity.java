/*
 * Screen for choosing another account. start opens it with no extras, and onCreate builds a header
 * with a back button, titled from the description_change_app_account string.
 */
package com.quanevan.tyty.inst.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.HeaderBar;

import solid.ren.skinlibrary.b.h;

/** Choosing another account. */
public class SelectAccountActivity extends ViewBaseActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, SelectAccountActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate has to come first, as Android requires, before setHeader.
        super.onCreate(savedInstanceState);
        HeaderBar header = new HeaderBar(h.c(R.string.description_change_app_account));
        setHeader(header);
        header.setBackVisible(true);
    }
}
