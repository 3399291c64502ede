/*
 * Lays out a screen as fixed slots from activity_view_base (header, top, tab, content and bottom)
 * and offers setters that create a builder's row, or inflate a layout, into one slot. onCreate
 * must run first, because it sets the content view and caches the header, content and bottom slots
 * the setters use. The top and tab slots are looked up again on each call. A HeaderBar installed
 * through setHeader gets its back area wired to backPressed, and onRestart calls the refreshData
 * hook.
 */
package com.quanevan.tyty.inst.ui.common;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.tyty.common.ui.base.HeaderView;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.header.HeaderBar;
import com.quanevan.tyty.qpinst.ui.common.QpHeaderContainer;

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
        // isHeaderVisible is inherited from BaseActivity; when it is false the slot is GONE, but
        // setHeader still adds into it.
        if (!isHeaderVisible()) {
            headerSlot.setVisibility(View.GONE);
        }
    }

    /**
     * Creates the row now, so add calls on it may follow at once.
     */
    public void setHeader(HeaderView header) {
        headerSlot.addView(header.create(headerSlot));
        // Only a HeaderBar gets a back handler; other HeaderView kinds are added without one.
        if (header instanceof HeaderBar) {
            ((HeaderBar) header).getLeftView().setOnClickListener(v -> backPressed());
        }
    }

    /** setHeader with the header slot heightPx high. */
    public void addHeader(HeaderView header, int heightPx) {
        setHeader(header);
        // The height goes on the slot, not on the header row, so every header added to the slot
        // shares heightPx.
        headerSlot.getLayoutParams().height = heightPx;
    }

    /** Creates the container's row in the top slot now. */
    public void setHeaderContainer(QpHeaderContainer container) {
        ViewGroup top = findViewById(R.id.view_base_top);
        top.addView(container.create(top));
    }

    /** Creates the bar in the bottom slot now. */
    public void setBottomBar(HeaderBarBuilder bar) {
        bottomSlot.addView(bar.create(bottomSlot));
    }

    /** The content container with that padding in px. */
    public View createMarginContent(int left, int top, int right, int bottom) {
        // The padding goes on the shared container, so it moves every page placed in it.
        contentContainer.setPadding(left, top, right, bottom);
        return contentContainer;
    }

    public void showToast(String text) {
        ToastUtils.show(this, text);
    }

    public void showToast(int stringRes) {
        ToastUtils.show(this, getString(stringRes));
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
        // The slot is passed as parent with attachToRoot false, so the root gets the slot's layout
        // params and is returned itself; it is then added by hand.
        View bottom = getLayoutInflater().inflate(layoutRes, bottomSlot, false);
        bottomSlot.addView(bottom);
        return bottom;
    }

    public void backPressed() {
        onBackPressed();
    }

    /** Inflates the layout into the header slot; its views are found with findViewById. */
    public void setHeader(int layoutRes) {
        // With attachToRoot true the views join the slot directly, and inflate returns the slot
        // rather than the layout root.
        getLayoutInflater().inflate(layoutRes, headerSlot, true);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs after super.onRestart each time a stopped screen comes back, before onStart;
        // refreshData does nothing here.
        refreshData();
    }

    /** Called when the screen shows again after another one. */
    protected void refreshData() {
    }

    /** Inflates the layout into the top slot, under the header. */
    public void setTopLayout(int layoutRes) {
        getLayoutInflater().inflate(layoutRes, findViewById(R.id.view_base_top), true);
    }
}
