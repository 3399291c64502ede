/*
 * Opens a screen with a header bar and a back control. start takes any Activity and launches it
 * without a result.
 */
package com.quanevan.tyty.inst.ui.leveltest;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.HeaderBar;

import solid.ren.skinlibrary.b.h;

/**
 * The level test screen.
 */
public class LevelTestActivity extends ViewBaseActivity {

    public static void start(Activity activity) {
        // Uses a plain start, so no result reaches the caller.
        activity.startActivity(new Intent(activity, LevelTestActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HeaderBar header = new HeaderBar(h.c(R.string.description_level));
        setHeader(header);
        header.setBackVisible(true);
    }
}
