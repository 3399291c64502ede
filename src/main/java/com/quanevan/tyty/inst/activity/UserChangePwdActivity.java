/*
 * Screen for changing the password. It is launched for a result, so the caller's callback hears
 * when it closes. onCreate builds a header with a back button, titled from the description_xgmm
 * string.
 */
package com.quanevan.tyty.inst.activity;

import android.content.Intent;
import android.os.Bundle;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.HeaderBar;

import solid.ren.skinlibrary.b.h;

/** Changing the password. */
public class UserChangePwdActivity extends ViewBaseActivity {

    public static void start(BaseActivity activity, ActivityLauncher.ActivityResultCallback cb) {
        // launchForResult sends the outcome to cb when the screen finishes.
        activity.launchForResult(new Intent(activity, UserChangePwdActivity.class), cb);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HeaderBar header = new HeaderBar(h.c(R.string.description_xgmm));
        setHeader(header);
        header.setBackVisible(true);
    }
}
