/*
 * Base activity that sets the layout id given to its constructor in onCreate, then wires the
 * optional shared header pieces. The close button finishes the page through finishPage, and the
 * header row is hidden when isHeaderVisible returns false. Subclasses hook in by overriding
 * setupMenu, which runs last in onCreate, and finishPage. Any header view may be missing from the
 * layout, so these fields can be null.
 */
package com.quanevan.tyty.common.ui.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
        // The content frame's first child is the root of the layout just set, so rootView is the
        // layout's top view.
        rootView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        headerBar = findViewById(R.id.header_base_bar);
        headerBackground = findViewById(R.id.header_base_bg);
        View closeButton = findViewById(R.id.header_base_close_btn);
        // Layouts without a close button are allowed.
        if (closeButton != null) {
            closeButton.setOnClickListener(v -> finishPage());
        }
        // GONE rather than INVISIBLE, so the hidden header takes no space.
        if (!isHeaderVisible() && headerBar != null) {
            headerBar.setVisibility(View.GONE);
        }
        // Runs after the header views are found, so an override can use headerBar and
        // headerBackground.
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

    /** A solid primary button, or a secondary one with the text colour on the light button background. */
    public void setButtonStyle(TextView button, boolean secondary) {
        button.setBackgroundResource(secondary ? R.drawable.bg_button_common_portrait : R.drawable.ls_qp_shape_solid_radius_10);
        // The getColor form that takes a theme needs API 23 or higher.
        button.setTextColor(getResources().getColor(secondary ? R.color.ls_new_color_main : R.color.ls_color_white, null));
    }
}
