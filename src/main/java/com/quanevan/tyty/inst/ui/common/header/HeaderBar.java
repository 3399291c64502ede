package com.quanevan.tyty.inst.ui.common.header;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.ui.base.HeaderView;
import com.quanevan.tyty.inst.R;
import com.zhy.autolayout.c.b_2;

/**
 * Header row with a back area, a title and buttons on the right. Title and back visibility set
 * before the row is created are applied when it binds.
 */
public class HeaderBar extends HeaderView {

    private String title;
    private boolean backVisible;
    private TextView titleView;

    public HeaderBar() {
    }

    public HeaderBar(String title) {
        this.title = title;
    }

    public HeaderBar(String title, boolean showBack) {
        this.title = title;
        this.backVisible = showBack;
    }

    @Override
    public void bindViews(View root) {
        super.bindViews(root);
        inflateHeaderLayout(R.layout.header_bar_title);
        titleView = findView(R.id.header_bar_title_tv);
        titleView.setText(title);
        setBackVisible(backVisible);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setTitle(String title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * The back area (dialog_content_back); its host makes a click go back.
     */
    public View getLeftView() {
        return findView(R.id.dialog_content_back);
    }

    public void setBackVisible(boolean visible) {
        backVisible = visible;
        if (rootView != null) {
            getLeftView().setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * A colour button with a right margin in design px.
     */
    public ColorFiltButton addButton(String title, int rightMargin) {
        ColorFiltButton button = addColorButton(title);
        ((LinearLayout.LayoutParams) button.getLayoutParams()).rightMargin = b_2.a(rightMargin);
        return button;
    }
}
