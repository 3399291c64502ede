/*
 * Opens a screen titled with the role-permissions string and a back control. start launches it
 * without a result.
 */
package com.quanevan.tyty.inst.ui.manage;

import android.content.Intent;
import android.os.Bundle;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.HeaderBar;

import solid.ren.skinlibrary.b.h;

/**
 * The permissions of the institution's roles.
 */
public class RoleAuthorityActivity extends ViewBaseActivity {

    public static void start(BaseActivity activity, boolean payBranchInst) {
        // No result comes back, and the screen closes through its back control.
        activity.startActivity(new Intent(activity, RoleAuthorityActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HeaderBar header = new HeaderBar(h.c(R.string.title_role_authority));
        setHeader(header);
        header.setBackVisible(true);
    }
}
