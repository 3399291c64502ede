package com.quanevan.tyty.inst.activity.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.HeaderBar;

import solid.ren.skinlibrary.b.h;

/**
 * System settings. The settings page (MyProfileSubview, system mode) is attached to the content
 * container here when it comes into the app.
 */
public class SystemSettingActivity extends ViewBaseActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, SystemSettingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HeaderBar header = new HeaderBar(h.c(R.string.title_xtsz));
        setHeader(header);
        header.setBackVisible(true);
    }
}
