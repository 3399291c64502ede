/*
 * start launches the screen with no extras. onCreate gives it only a header with the points-mall
 * title and a visible back button.
 */
package com.quanevan.tyty.inst.ui.prize;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.HeaderBar;

import solid.ren.skinlibrary.b.h;

/**
 * The points mall.
 */
public class PrizeActivity extends ViewBaseActivity {

    /**
     * Any Activity can launch it, not only a BaseActivity.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, PrizeActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HeaderBar header = new HeaderBar(h.c(R.string.title_jfsc));
        setHeader(header);
        header.setBackVisible(true);
    }
}
