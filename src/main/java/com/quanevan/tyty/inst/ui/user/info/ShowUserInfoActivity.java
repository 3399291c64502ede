package com.quanevan.tyty.inst.ui.user.info;

import android.content.Intent;
import android.os.Bundle;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.HeaderBar;

import solid.ren.skinlibrary.b.h;

/**
 * A user's details.
 */
public class ShowUserInfoActivity extends ViewBaseActivity {

    public static void start(BaseActivity activity, String userId) {
        activity.startActivity(new Intent(activity, ShowUserInfoActivity.class).putExtra("userId", userId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HeaderBar header = new HeaderBar(h.c(R.string.description_x_qing));
        setHeader(header);
        header.setBackVisible(true);
    }
}
