/*
 * Opens a screen that has a header bar and a back control. start launches it without waiting for a
 * result, and onCreate builds the header once the base activity has set itself up.
 */
package com.quanevan.tyty.inst.ui.homework;

import android.content.Intent;
import android.os.Bundle;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.user.model.SOpus;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.HeaderBar;

import solid.ren.skinlibrary.b.h;

/** A work and its review (name spelling kept). */
public class CustomeHomeworkReviewActivity extends ViewBaseActivity {

    /**
     * Starts the activity as a new screen in the caller's task, and no result comes back to the
     * caller.
     */
    public static void start(BaseActivity activity, SOpus opus, SUser user, boolean canEdit, boolean isAnswer) {
        activity.startActivity(new Intent(activity, CustomeHomeworkReviewActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HeaderBar header = new HeaderBar(h.c(R.string.title_k_jian));
        setHeader(header);
        header.setBackVisible(true);
    }
}
