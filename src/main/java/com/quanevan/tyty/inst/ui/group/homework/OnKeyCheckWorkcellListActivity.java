/*
 * Opens a screen with a back-enabled header whose title is a string resource. Callers start it for
 * a result through their activity's launcher.
 */
package com.quanevan.tyty.inst.ui.group.homework;

import android.content.Intent;
import android.os.Bundle;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.HeaderBar;

import solid.ren.skinlibrary.b.h;

/** Check all: the submitted homework left to score by hand. */
public class OnKeyCheckWorkcellListActivity extends ViewBaseActivity {

    public static void start(BaseActivity activity, String workcellId, String date, ActivityLauncher.ActivityResultCallback cb) {
        // The screen is launched for a result, and the callback goes to the caller's
        // launchForResult.
        activity.launchForResult(new Intent(activity, OnKeyCheckWorkcellListActivity.class), cb);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HeaderBar header = new HeaderBar(h.c(R.string.button_yjjc));
        setHeader(header);
        header.setBackVisible(true);
    }
}
