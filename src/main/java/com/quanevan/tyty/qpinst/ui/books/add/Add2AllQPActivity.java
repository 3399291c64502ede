/*
 * Opened by start, which passes the target category id as the "categoryId" extra; onCreate only
 * sets up a header with a back button.
 */
package com.quanevan.tyty.qpinst.ui.books.add;

import android.content.Intent;
import android.os.Bundle;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.HeaderBar;

import solid.ren.skinlibrary.b.h;

/**
 * Adds content to a category.
 */
public class Add2AllQPActivity extends ViewBaseActivity {

    public static void start(BaseActivity activity, String categoryId) {
        activity.startActivity(new Intent(activity, Add2AllQPActivity.class).putExtra("categoryId", categoryId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The header is titled from a string resource, not from the category.
        HeaderBar header = new HeaderBar(h.c(R.string.button_x_zeng));
        setHeader(header);
        header.setBackVisible(true);
    }
}
