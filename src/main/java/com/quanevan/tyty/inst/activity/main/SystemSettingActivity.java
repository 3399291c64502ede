/*
 * Opens with no extras and puts a titled header with a back button above the settings content. The
 * settings page is built with this activity as its context.
 */
package com.quanevan.tyty.inst.activity.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.HeaderBar;
import com.quanevan.tyty.inst.ui.user.mine.MyProfileSubview;

import solid.ren.skinlibrary.b.h;

/**
 * System settings: the settings page (MyProfileSubview, system mode) in the content container.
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
        // Built after setHeader, so it goes into the content container below a header that is
        // already set. The eInfoType argument picks which variant of the profile subview is built.
        new MyProfileSubview(this, MyProfileSubview.eInfoType.system).attachTo(getContentContainer());
    }
}
