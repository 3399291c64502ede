package com.quanevan.tyty.common.ui.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.FragmentHelper;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.tyty.common.R;

/**
 * Activity whose whole layout is given to the constructor. The layout may hold a header row
 * (header_base_bar), its background (header_base_bg) and a close button (header_base_close_btn).
 */
public class ActivityWithClose extends BaseActivity {

    private final int layoutRes;

    protected View rootView;
    protected View headerBar;
    protected View headerBackground;
    protected FragmentHelper fragmentHelper;

    public ActivityWithClose(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutRes);
        rootView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        headerBar = findViewById(R.id.header_base_bar);
        headerBackground = findViewById(R.id.header_base_bg);
        View closeButton = findViewById(R.id.header_base_close_btn);
        if (closeButton != null) {
            closeButton.setOnClickListener(v -> finishPage());
        }
        if (!isHeaderVisible() && headerBar != null) {
            headerBar.setVisibility(View.GONE);
        }
        setupMenu();
    }

    protected void setupMenu() {
    }

    public void finishPage() {
        finish();
    }

    public void showToast(String text) {
        ToastUtils.show(this, text);
    }
}
