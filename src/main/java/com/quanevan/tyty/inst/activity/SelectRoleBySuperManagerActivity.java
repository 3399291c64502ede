/*
 * Screen for switching the role of an administrator account. onCreate builds a header with a back
 * button, titled from the description_switch_role string.
 */
package com.quanevan.tyty.inst.activity;

import android.content.Intent;
import android.os.Bundle;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.eGroupRole;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.HeaderBar;

import solid.ren.skinlibrary.b.h;

/** Switching the role of an administrator account. */
public class SelectRoleBySuperManagerActivity extends ViewBaseActivity {

    public static void start(BaseActivity activity, String account, String token, eGroupRole role, boolean fromLogin, boolean canBack) {
        // Opens the screen with startActivity, so the caller gets no result back from it.
        activity.startActivity(new Intent(activity, SelectRoleBySuperManagerActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires super.onCreate to run first, before the header is set.
        super.onCreate(savedInstanceState);
        HeaderBar header = new HeaderBar(h.c(R.string.description_switch_role));
        setHeader(header);
        header.setBackVisible(true);
    }
}
