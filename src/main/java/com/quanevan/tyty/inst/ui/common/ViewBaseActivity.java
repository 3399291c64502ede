package com.quanevan.tyty.inst.ui.common;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.ui.base.HeaderView;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.header.HeaderBar;

/**
 * Activity with a header slot above a content container (activity_view_base). Subclasses fill
 * the slots after super.onCreate.
 */
public class ViewBaseActivity extends BaseActivity {

    private ViewGroup headerSlot;
    private ViewGroup contentContainer;
    private ViewGroup bottomSlot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_base);
        headerSlot = findViewById(R.id.view_base_header);
        contentContainer = findViewById(R.id.view_base_content);
        bottomSlot = findViewById(R.id.view_base_bottom);
        if (!isHeaderVisible()) {
            headerSlot.setVisibility(View.GONE);
        }
    }

    /**
     * Creates the row now, so add calls on it may follow at once.
     */
    public void setHeader(HeaderView header) {
        headerSlot.addView(header.create(headerSlot));
        if (header instanceof HeaderBar) {
            ((HeaderBar) header).getLeftView().setOnClickListener(v -> backPressed());
        }
    }

    /** Creates the tab row into the tab slot now. */
    public void setTabBar(TabMenuBuilder builder) {
        ViewGroup tabSlot = findViewById(R.id.view_base_tab);
        tabSlot.addView(builder.create(tabSlot));
    }

    public ViewGroup getContentContainer() {
        return contentContainer;
    }

    /** Inflates the layout into the bottom slot and returns its root. */
    public View addBottomLayout(int layoutRes) {
        View bottom = getLayoutInflater().inflate(layoutRes, bottomSlot, false);
        bottomSlot.addView(bottom);
        return bottom;
    }

    public void backPressed() {
        onBackPressed();
    }
}
