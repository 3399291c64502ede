package com.quanevan.tyty.common.ui.base;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanevan.common.UI.SubView;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.customView.SheetMenuControllerView;
import com.quanevan.tyty.common.ui.ButtonStateUtils;
import com.quanevan.tyty.commonqp.layout.LayoutResolver;
import com.zhy.autolayout.AutoRelativeLayout;
import com.zhy.autolayout.c.b_2;

import solid.ren.skinlibrary.b.h;

/**
 * Base for screens with a left column (leftLayout), a client area (clientLayout) and a header row
 * that buttons are appended to. The view fields are null until onCreate has run super.onCreate.
 */
public class SplitActivityBase extends ActivityWithClose {


    private TextView titleView;
    private ImageView backgroundImage;
    private ViewGroup headerContainer;

    protected ViewGroup leftContainer;
    protected ViewGroup leftLayout;
    protected ViewGroup clientLayout;
    protected SubView currentPage;


    /**
     * Uses activity_split_base or its _port variant, as chosen by LayoutResolver.
     */
    public SplitActivityBase() {
        super(LayoutResolver.pick(R.layout.activity_split_base, R.layout.activity_split_base_port));
    }


    /**
     * A different layout must still contain the split_base_* ids; otherwise findViewById leaves
     * those fields null.
     */
    public SplitActivityBase(int layoutRes) {
        super(layoutRes);
    }

    /**
     * 显示左侧按钮列表
     */
    protected void showLeftButtonList() {
        setLeftContent(LayoutResolver.pick(R.layout.view_left_button_list, R.layout.view_left_button_list_port));
    }

    protected void hideLeftLayout() {
        if (leftLayout != null) {
            leftLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fixed right margin 20 and top margin 0. addRightButton assigns margins as given, while
     * addStyledButton first passes rightMargin through b_2.a.
     */
    protected ColorFiltButton createTitleButton(String title) {
        return addRightButton(title, 20, R.drawable.ls_qp_shape_solid_radius_10, 0);
    }

    protected ColorFiltButton addButton(String text, int rightMargin)
    {
        return addStyledButton(text, rightMargin, R.drawable.ls_qp_shape_solid_radius_10);
    }

    protected ColorFiltButton addStyledButton(String text, int rightMargin, int bgResId)
    {
        // The header container is looked up on first use and cached for later buttons.
        if (headerContainer == null) {
            headerContainer = (ViewGroup) findView(R.id.header_base_title_container);
        }
        // Needs clientLayout, so this must not be called before onCreate.
        ColorFiltButton button = new ColorFiltButton(clientLayout.getContext());
        button.setGravity(Gravity.CENTER);

        button.setTextColor(h.a(R.color.ls_color_white));
        button.setText(text);
        button.setMaxLines(1);

        button.setMinWidth(b_2.d(150));
        button.setPadding(AppGlobals.state.scaler.scaleX(20), 0, AppGlobals.state.scaler.scaleX(20), 0);
        // A bgResId of 0 falls back to the radius_10 shape.
        h.a((View) button, bgResId == 0 ? R.drawable.ls_qp_shape_solid_radius_10 : bgResId);
        button.setTypeface(ButtonStateUtils.defaultTypeface);
        // The dimension is read in pixels and then passed through scaler.scaleY, so the size is
        // given in px units.
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppGlobals.state.scaler.scaleY(headerContainer.getResources()
                .getDimensionPixelOffset(R.dimen.text_button_name_mini_font)));

        LinearLayout.LayoutParams layoutParams = createLayoutParams();
        // Zero or a negative value keeps the right margin of 0 set by createLayoutParams.
        if (rightMargin > 0) {
            layoutParams.rightMargin = b_2.a(rightMargin);
        }
        button.setLayoutParams(layoutParams);
        headerContainer.addView(button);
        return button;
    }

    public ColorFiltButton addRightButton(String text, int rightMargin, int bgResId, int topMargin)
    {
        if (headerContainer == null) {
            headerContainer = (ViewGroup) findView(R.id.header_base_title_container);
        }
        ColorFiltButton button = new ColorFiltButton(clientLayout.getContext());
        button.setGravity(Gravity.CENTER);

        button.setTextColor(h.a(LayoutResolver.pick(R.color.ls_new_color_main,R.color.ls_color_white)));
        button.setText(text);
        button.setMaxLines(1);

        button.setMinWidth(b_2.d(150));
        button.setPadding(AppGlobals.state.scaler.scaleX(20), 0, AppGlobals.state.scaler.scaleX(20), 0);
        h.a((View) button, bgResId == 0 ? R.drawable.ls_qp_shape_solid_radius_10 : bgResId);
        button.setTypeface(ButtonStateUtils.defaultTypeface);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppGlobals.state.scaler.scaleY(headerContainer.getResources()
                .getDimensionPixelOffset(R.dimen.text_button_name_mini_font)));

        LinearLayout.LayoutParams layoutParams = createLayoutParams();

            // Applied unconditionally, so 0 clears the margin. The left margin from
            // createLayoutParams is kept.
            layoutParams.topMargin = topMargin;

            layoutParams.rightMargin = rightMargin;

        button.setLayoutParams(layoutParams);
        headerContainer.addView(button);
        return button;
    }

    protected View addIconView(String text, int iconId) {
        return addIconTitle(text, 20, iconId, 0);
    }


    public View addIconTitle(String text, int rightMargin, int iconId, int topMargin) {
        if (headerContainer == null) {
            headerContainer = (ViewGroup) findView(R.id.header_base_title_container);
        }
        // attachToRoot is false so the XML layout params are built for headerContainer; the view
        // is added explicitly below.
        View view = LayoutInflater.from(headerContainer.getContext()).inflate(R.layout.title_with_bottom_icon_layout, headerContainer, false);

        ImageView iconView = view.findViewById(R.id.icon_iv);
        TextView textView = view.findViewById(R.id.icon_tv);
        textView.setText(text);
        h.a(iconView, iconId);

        headerContainer.addView(view);

        return view;
    }

    public SheetMenuControllerView addSheetMenu() {

        if (headerContainer == null) {
            headerContainer = (ViewGroup) findView(R.id.header_base_title_container);

        }

        SheetMenuControllerView controllerView = new SheetMenuControllerView(headerContainer.getContext());

        h.a(controllerView, LayoutResolver.pick(R.drawable.bg_button_common, R.drawable.ls_qp_shape_solid_radius_10));

        // Same row params as the buttons, plus a fixed right margin of 20.
        LinearLayout.LayoutParams layoutParams = createLayoutParams();
        layoutParams.rightMargin = b_2.a(20);
        controllerView.setLayoutParams(layoutParams);

        headerContainer.addView(controllerView);


        return controllerView;
    }

    /**
     * Returns null when the layout has no header_base_title_bar.
     */
    public TextView setTitle(String text) {
        titleView = (TextView) findView(R.id.header_base_title_bar);
        if (titleView != null) {
            titleView.setText(text);
            titleView.setVisibility(View.VISIBLE);
        }
        return titleView;
    }

    public TextView setTitleText(String text) {
        titleView = (TextView) findView(R.id.header_base_title_bar);

        if (titleView != null) {
            // Passing 0 as the anchor drops any RIGHT_OF rule, so the title centres in its parent
            // instead of following a sibling.
            AutoRelativeLayout.LayoutParams rp =(AutoRelativeLayout.LayoutParams) titleView.getLayoutParams();
            rp.addRule(RelativeLayout.RIGHT_OF,0);
            rp.addRule(RelativeLayout.CENTER_IN_PARENT);

            titleView.setLayoutParams(rp);

            titleView.setText(text);
            titleView.setVisibility(View.VISIBLE);
        }
        return titleView;
    }

    public View addTitleIcon(String title, final int iconResId, View.OnClickListener listener) {
        // A ViewStub can be inflated only once and then leaves the hierarchy. So only one of
        // addTitleIcon and addTitleRightIcon may be called, and only once, per activity.
        ViewStub viewStub = (ViewStub) findView(R.id.header_base_title_content_stub);
        viewStub.setLayoutResource(R.layout.title_with_icon_layout);
        viewStub.inflate();

        titleView = (TextView) findView(R.id.header_base_title_bar);
        ColorFiltImageView iconView = (ColorFiltImageView) findView(R.id.iv_icon);

        if (titleView != null) {
            titleView.setText(title);
        }
        if (iconView != null) {
            h.a(iconView, iconResId);
            iconView.setOnClickListener(listener);
        }
        // Returns the icon, while addTitleRightIcon returns the title view.
        return iconView;
    }

    public TextView addTitleRightIcon(String title, final int iconResId, View.OnClickListener listener)
    {
        ViewStub viewStub = (ViewStub) findView(R.id.header_base_title_content_stub);
        viewStub.setLayoutResource(R.layout.title_with_right_icon_layout);
        viewStub.inflate();

        titleView = (TextView) findView(R.id.header_base_title_bar);
        ColorFiltImageView iconView = (ColorFiltImageView) findView(R.id.iv_icon);

        if (titleView != null) {
            titleView.setText(title);
        }
        if (iconView != null) {
            h.a(iconView, iconResId);

            iconView.setOnClickListener(listener);
        }
        return titleView;
    }

    public View addCustomView(int layoutResId) {
        // 0 means no layout: returns null without touching the header.
        if (layoutResId == 0) {
            return null;
        }

        if (headerContainer == null) {
            headerContainer = (ViewGroup) findView(R.id.header_base_title_container);
        }
        View view = LayoutInflater.from(headerContainer.getContext()).inflate(layoutResId, headerContainer, false);
        headerContainer.addView(view);
        return view;
    }

    /**
     * Shared params for header items: wrap width, fixed height b_2.d(50), left margin b_2.a(20),
     * centred.
     */
    private LinearLayout.LayoutParams createLayoutParams() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(b_2.a(20), 0, 0, 0);
        layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.height = b_2.d(50);
        layoutParams.gravity = Gravity.CENTER;
        return layoutParams;
    }



    /**
     * The current page is destroyed first so its views are not left behind in leftLayout.
     */
    protected void setLeftContent(int layoutRes) {
        clearCurrentPage();
        getLayoutInflater().inflate(layoutRes, leftLayout, true);
    }

    /**
     * page must not be null. Any previous page is destroyed before the new one is attached.
     */
    protected void setCurrentPage(SubView page) {
        clearCurrentPage();

        currentPage = page;
        page.attachTo(leftLayout);
    }

    protected void setLeftContainerVisible(boolean isVisible) {
        if (leftContainer != null) {
            leftContainer.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * leftLayout must exist, since removeAllViews is called without a check.
     */
    protected void clearCurrentPage() {
        if (currentPage != null) {
            currentPage.destroy();
            currentPage = null;
        }
        leftLayout.removeAllViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        leftLayout = findViewById(R.id.split_base_left_layout);
        leftContainer = findViewById(R.id.split_base_left_container);
        clientLayout = findViewById(R.id.split_base_client_layout);
        backgroundImage = findViewById(R.id.split_base_bg_iv);
    }


    public void setHeaderBackgroundColor(int res) {
        rootView.setBackgroundColor(h.a(res));
    }

    protected void resetHeaderBackground() {
        if (headerBar != null) {
            headerBar.setVisibility(View.GONE);
        }
        if (headerBackground != null) {
            headerBackground.setBackground(null);
        }
        setHeaderBackgroundColor(R.color.ls_transparent);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (currentPage != null) {
            currentPage.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (currentPage != null) {
            currentPage.resume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (currentPage != null) {
            currentPage.stop();
        }
    }

    @Override
    protected void onDestroy() {
        // The left page is destroyed after super.onDestroy and the reference dropped, so later
        // lifecycle calls skip it.
        super.onDestroy();
        if (currentPage != null) {
            currentPage.destroy();
            currentPage = null;
        }
    }
}
