package com.quanevan.tyty.inst.ui.common;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.social.model.eSearchType;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.customView.BookTypeSearchView;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.customView.SheetMenuControllerView;
import com.quanevan.tyty.common.ui.ButtonStateUtils;
import com.quanevan.tyty.common.ui.base.LayoutController;
import com.quanevan.tyty.commonqp.layout.LayoutResolver;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.header.HeaderSwitch;
import com.zhy.autolayout.c.b_2;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;
import solid.ren.skinlibrary.base.a_2;

/**
 * Controller for a header bar row whose children are laid out left to right in call order. Every
 * add method reads this.container.getContext() first, so bindViews must already have set
 * container.
 */
public class HeaderBarBuilder extends LayoutController {

    /**
     * The header row every add method appends to. It is null until bindViews runs.
     */
    LinearLayout container;

    /**
     * Stays null when the bound layout has no dialog_content_back. showBackContainer checks for
     * that.
     */
    LinearLayout backContainer;

    /**
     * One flag for the whole builder, not one per switch. Every switch from addSwitch sets, reads and
     * flips it, and setSwitchState overwrites it.
     */
    boolean switchOn=false;

    // 容器绑定前添加的控件，绑定时再加入容器
    List<View> pendingViews = new ArrayList<>();

    public HeaderBarBuilder() {
        super(LayoutResolver.pick(R.layout.header_bar_base,R.layout.header_base_port));
    }

    @Override
    public void bindViews(View root) {
        super.bindViews(root);

        // Queued views can only be attached after this lookup, and the loop below depends on it.
        this.container = findView(R.id.header_bar_base_btn_container);
        this.backContainer= findView(R.id.dialog_content_back);

        // Drains the queue front to back, so views keep the order in which they were added. A
        // queued view must not already have a parent, because addView rejects such a view.
        while (pendingViews.size() > 0) {
            View header = pendingViews.get(0);
            this.container.addView(header);
            // Removes the first matching entry. A view queued twice would be reached again at
            // index 0 and fail on the second addView.
            pendingViews.remove(header);
        }
    }

    /**
     * Call at most once. After inflate the stub has no parent, and inflating it again throws.
     */
    public void inflateHeaderLayout(int layoutRes) {
        ViewStub stub = findView(R.id.header_bar_base_header_container);
        // The layout must be set before inflate. Changing it afterwards has no effect.
        stub.setLayoutResource(layoutRes);
        stub.inflate();
    }

    /**
     * Horizontal values go through b_2.a and vertical ones through b_2.d, the same split the add
     * methods use for widths and heights. Needs container, so call after bindViews.
     */
    public void setContainerPadding(int left, int top, int right, int bottom) {
        left = b_2.a(left);
        top = b_2.d(top);
        right = b_2.a(right);
        bottom = b_2.d(bottom);
        container.setPadding(left, top, right, bottom);
    }

    public TextView addTextViewWithIcons(int iconLeft, int iconTop, int iconRight, int iconBottom) {
        // Starts as MATCH_PARENT, but the block below replaces both width and height.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        {
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = b_2.d(getDimenPx(R.dimen.button_circular_big_h));
            layoutParams.gravity = Gravity.TOP;
            layoutParams.setMargins(AppGlobals.state.scaler.scaleX(getDimenPx(R.dimen.button_circle_padding)), AppGlobals.state.scaler.scaleX(getDimenPx(R.dimen.button_top_margin_top)), 0, 0);
        }

        TextView textView = new TextView(this.container.getContext());
        {
            // Sizes are already in pixels after scaling, so the unit must be COMPLEX_UNIT_PX. The
            // default sp unit would scale them a second time. The same holds for every setTextSize
            // in this class.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ButtonStateUtils.scaleSize(getDimenPx(R.dimen.font_text_t3)));
            textView.setGravity(Gravity.CENTER);

            h.b(textView, R.color.ls_color_black);
            // Relative variant: in a right-to-left layout iconLeft is drawn at the start edge,
            // which is the right side.
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(h.b(iconLeft), h.b(iconTop), h.b(iconRight), h.b(iconBottom));
            textView.setCompoundDrawablePadding(AppGlobals.state.scaler.scaleX(10));

            textView.setLayoutParams(layoutParams);
        }

        // Once the row is bound, the view goes straight in; otherwise it waits in pendingViews for
        // bindViews. The remove keeps the view from being attached a second time during the flush.
        // Every add method below follows this pattern.
        if (this.container != null) {
            this.container.addView(textView);
            pendingViews.remove(textView);
        } else {
            pendingViews.add(textView);
        }

        return textView;
    }

    /**
     * 居中顶部
     */
    public ColorFiltImageView addImageButton(int bgRes) {

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Margins are set before the block, but the block only changes size and gravity, so they
        // survive.
        layoutParams.setMargins(AppGlobals.state.scaler.scaleX(getDimenPx(R.dimen.button_circle_padding)), AppGlobals.state.scaler.scaleX(getDimenPx(R.dimen.button_top_margin_top)), 0, 0);
        {
            layoutParams.width = b_2.a(getDimenPx(R.dimen.button_circular_big_w));
            layoutParams.height = b_2.d(getDimenPx(R.dimen.button_circular_big_h));
            layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        }
        ColorFiltImageView button = new ColorFiltImageView(this.container.getContext());
        {
            button.setImageResource(bgRes);

            h.a(button, bgRes);

            button.setLayoutParams(layoutParams);
        }

        if (this.container != null) {
            this.container.addView(button);
            pendingViews.remove(button);
        } else {
            pendingViews.add(button);
        }
        return button;
    }

    /**
     * 居中顶部
     */
    public ColorFiltImageView addImageButtonWithMargin(int bgRes, int leftMargin) {

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // leftMargin is a raw value scaled by scaleX. It is not a dimen id like the margins in
        // addImageButton.
        layoutParams.setMargins(AppGlobals.state.scaler.scaleX(leftMargin), AppGlobals.state.scaler.scaleX(getDimenPx(R.dimen.button_top_margin_top)), 0, 0);
        {
            layoutParams.width = b_2.a(getDimenPx(R.dimen.button_circular_big_w));
            layoutParams.height = b_2.d(getDimenPx(R.dimen.button_circular_big_h));
            layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        }
        ColorFiltImageView button = new ColorFiltImageView(this.container.getContext());
        {
            h.a(button, bgRes);

            button.setLayoutParams(layoutParams);
        }

        if (this.container != null) {
            this.container.addView(button);
            pendingViews.remove(button);
        } else {
            pendingViews.add(button);
        }
        return button;
    }

    /**
     * Shared by the text, colour and styled buttons and the sheet menus. Each call returns a fresh
     * object, because one LayoutParams shared between views would tie their layout together.
     */
    private LinearLayout.LayoutParams createButtonLayoutParams() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The left gap is 10 or 20 before scaling, depending on b_2.a(). The top margin uses
        // scaleY.
        layoutParams.setMargins(b_2.a() ? AppGlobals.state.scaler.scaleX(10) : AppGlobals.state.scaler.scaleX(20),
                AppGlobals.state.scaler.scaleY(getDimenPx(R.dimen.button_top_margin_top)), 0, 0);
        {
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Height comes from a dimen pair chosen by LayoutResolver.pick. Width stays
            // WRAP_CONTENT, so the label decides it.
            layoutParams.height = b_2.d(getDimenPx(
                    LayoutResolver.pick(R.dimen.button_top_rect_h, R.dimen.list_circle_button_h)));
            layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        }
       return layoutParams;
    }

    /**
     * Square box: width and height are both b_2.d of button_top_rect_h. topMargin is a pixel value
     * passed through scaleY, not a dimen id.
     */
    private LinearLayout.LayoutParams createIconLayoutParams(int topMargin) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(b_2.d(getDimenPx(R.dimen.button_top_rect_h)), b_2.d(getDimenPx(R.dimen.button_top_rect_h)));
        layoutParams.setMargins(b_2.a() ? AppGlobals.state.scaler.scaleX(10) : AppGlobals.state.scaler.scaleX(20), AppGlobals.state.scaler.scaleY(topMargin), 0, 0);
        {
            layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        }
        return layoutParams;
    }

    /**
     * Adds a single-line text button that uses the shared button params.
     */
    public TextView addTextButton(String title) {

        LinearLayout.LayoutParams layoutParams = createButtonLayoutParams();
        TextView button = new TextView(this.container.getContext());
        {
            button.setGravity(Gravity.CENTER);
            button.setTextColor(h.a(LayoutResolver.pick(R.color.ls_color_white, R.color.ls_new_color_main)));
            button.setText(title);
            button.setMaxLines(1);

            // Compact mode uses a fixed 20-unit padding on each side and no minimum width.
            // Otherwise the minimum width and the padding come from dimens.
            if (AppGlobals.isCompactMode()) {
                button.setPadding(AppGlobals.state.scaler.scaleX(20), 0, AppGlobals.state.scaler.scaleX(20), 0);
            } else {
                button.setMinWidth(ButtonStateUtils.dimenPx(this.container.getContext(), R.dimen.button_top_rect_minWith));
                button.setPadding(ButtonStateUtils.dimenPx(this.container.getContext(), R.dimen.button_top_rect_padding_left), 0,
                        ButtonStateUtils.dimenPx(this.container.getContext(), R.dimen.button_top_rect_padding_right), 0);
            }
            h.a((View) button, LayoutResolver.pick(R.drawable.bg_button_common_white_transparent,
                    R.drawable.bg_button_common_portrait));

            button.setTypeface(ButtonStateUtils.defaultTypeface);
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppGlobals.state.scaler.scaleY(getDimenPx(
                    LayoutResolver.pick(R.dimen.text_top_button_font, R.dimen.font_text_t7))));

            button.setLayoutParams(layoutParams);
        }

        if (this.container != null) {
            this.container.addView(button);
            pendingViews.remove(button);
        } else {
            pendingViews.add(button);
        }
        return button;
    }

    /**
     * Same as addTextButton except for the first text colour in the pick pair.
     */
    public TextView addTextButtonWithColor(String title,int color) {

        LinearLayout.LayoutParams layoutParams = createButtonLayoutParams();
        TextView button = new TextView(this.container.getContext());
        {
            button.setGravity(Gravity.CENTER);
            button.setTextColor(h.a(LayoutResolver.pick(R.color.ls_top_right_button_text_color, R.color.ls_new_color_main)));
            button.setText(title);
            button.setMaxLines(1);

            if (AppGlobals.isCompactMode()) {
                button.setPadding(AppGlobals.state.scaler.scaleX(20), 0, AppGlobals.state.scaler.scaleX(20), 0);
            } else {
                button.setMinWidth(ButtonStateUtils.dimenPx(this.container.getContext(), R.dimen.button_top_rect_minWith));
                button.setPadding(ButtonStateUtils.dimenPx(this.container.getContext(), R.dimen.button_top_rect_padding_left), 0,
                        ButtonStateUtils.dimenPx(this.container.getContext(), R.dimen.button_top_rect_padding_right), 0);
            }
            h.a((View) button, LayoutResolver.pick(R.drawable.bg_button_common_white_transparent,
                    R.drawable.bg_button_common_portrait));

            button.setTypeface(ButtonStateUtils.defaultTypeface);
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppGlobals.state.scaler.scaleY(getDimenPx(
                    LayoutResolver.pick(R.dimen.text_top_button_font, R.dimen.font_text_t7))));

            button.setLayoutParams(layoutParams);
        }

        if (this.container != null) {
            this.container.addView(button);
            pendingViews.remove(button);
        } else {
            pendingViews.add(button);
        }
        return button;
    }

    public ColorFiltButton addColorButton(String title, int color) {
        LinearLayout.LayoutParams layoutParams = createButtonLayoutParams();
        ColorFiltButton button = new ColorFiltButton(this.container.getContext());
        {
            button.setGravity(Gravity.CENTER);
            button.setTextColor(h.a(LayoutResolver.pick(R.color.ls_top_right_button_text_color, R.color.ls_color_white)));
            button.setText(title);
            button.setMaxLines(1);

            if (AppGlobals.isCompactMode()) {
                button.setPadding(AppGlobals.state.scaler.scaleX(20), 0, AppGlobals.state.scaler.scaleX(20), 0);
            } else {
                button.setMinWidth(ButtonStateUtils.dimenPx(this.container.getContext(), R.dimen.button_top_rect_minWith));
                button.setPadding(ButtonStateUtils.dimenPx(this.container.getContext(), R.dimen.button_top_rect_padding_left), 0,
                        ButtonStateUtils.dimenPx(this.container.getContext(), R.dimen.button_top_rect_padding_right), 0);
            }
            h.a((View) button, LayoutResolver.pick(R.drawable.bg_button_common_white_transparent,
                    R.drawable.ls_qp_shape_solid_radius_10));

            button.setTypeface(ButtonStateUtils.defaultTypeface);
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppGlobals.state.scaler.scaleY(getDimenPx(
                    LayoutResolver.pick(R.dimen.text_top_button_font, R.dimen.font_text_t7))));

            button.setLayoutParams(layoutParams);
        }

        if (this.container != null) {
            this.container.addView(button);
            pendingViews.remove(button);
        } else {
            pendingViews.add(button);
        }

        return button;
    }

    public ColorFiltButton addColorButton(String title) {
        LinearLayout.LayoutParams layoutParams = createButtonLayoutParams();
        ColorFiltButton button = new ColorFiltButton(this.container.getContext());
        {
            button.setGravity(Gravity.CENTER);
            button.setTextColor(h.a(LayoutResolver.pick(R.color.ls_top_right_button_text_color, R.color.ls_color_white)));
            button.setText(title);
            button.setMaxLines(1);

            if (AppGlobals.isCompactMode()) {
                button.setPadding(AppGlobals.state.scaler.scaleX(20), 0, AppGlobals.state.scaler.scaleX(20), 0);
            } else {
                button.setMinWidth(ButtonStateUtils.dimenPx(this.container.getContext(), R.dimen.button_top_rect_minWith));
                button.setPadding(ButtonStateUtils.dimenPx(this.container.getContext(), R.dimen.button_top_rect_padding_left), 0,
                        ButtonStateUtils.dimenPx(this.container.getContext(), R.dimen.button_top_rect_padding_right), 0);
            }
            h.a((View) button, LayoutResolver.pick(R.drawable.bg_button_common_white_transparent,
                    R.drawable.ls_qp_shape_solid_radius_10));

            button.setTypeface(ButtonStateUtils.defaultTypeface);
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppGlobals.state.scaler.scaleY(getDimenPx(
                    LayoutResolver.pick(R.dimen.text_top_button_font, R.dimen.font_text_t7))));

            button.setLayoutParams(layoutParams);
        }

        if (this.container != null) {
            this.container.addView(button);
            pendingViews.remove(button);
        } else {
            pendingViews.add(button);
        }

        return button;
    }

    /**
     * 创建文字以及右侧箭头图案的按钮
     */
    public View addArrowLabel(String title) {

        // This local shadows the field. Below, container is the new label row, and this.container
        // is the header row it joins.
        LinearLayout container = new LinearLayout(this.container.getContext());
        {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, b_2.d(getDimenPx(R.dimen.button_top_rect_h)));
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            // The gap is on the right, unlike the left margin the buttons get from
            // createButtonLayoutParams.
            layoutParams.rightMargin = b_2.a(40);

            container.setLayoutParams(layoutParams);
        }

        TextView textView = new TextView(this.container.getContext());
        {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppGlobals.state.scaler.scaleY(getDimenPx(
                    R.dimen.font_text_px_26)));
            textView.setTextColor(h.a(R.color.ls_qipei_mist_blue_color));

            textView.setText(title);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;

            textView.setLayoutParams(layoutParams);

            // 6 units on both sides of the text, and the arrow adds another 6 on its left.
            int padding = b_2.a(6);
            textView.setPadding(padding, 0, padding, 0);

            container.addView(textView);
        }

        ImageView iconImg = new ImageView(this.container.getContext());
        {
            // A 14 by 20 box before scaling. FIT_CENTER keeps the arrow's aspect ratio inside it.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(b_2.a(14), b_2.a(20));
            lp.leftMargin = b_2.a(6);
            lp.gravity = Gravity.CENTER;

            iconImg.setLayoutParams(lp);

            h.a(iconImg, R.drawable.icon_more_right_portrait);

            iconImg.setScaleType(ImageView.ScaleType.FIT_CENTER);

            container.addView(iconImg);
        }

        if (this.container != null) {
            this.container.addView(container);
            pendingViews.remove(container);
        } else {
            pendingViews.add(container);
        }

        return container;
    }

    /**
     * Returns the text field, not the row, so the caller can hook the search action.
     * onClickListener goes only on the close icon. A new LinearLayout is horizontal, so the
     * children run search icon, field, close icon.
     */
    public EditText addSearchBar(String hint, View.OnClickListener onClickListener) {


        // Local row that shadows the field, as in addArrowLabel.
        LinearLayout container = new LinearLayout(this.container.getContext());
        {
            container.setLayoutParams(createSearchLayoutParams());

            h.a(container, R.drawable.ls_qp_bg_btn_stoke_round);
        }

        ImageView searchImg = new ImageView(this.container.getContext());
        {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(b_2.a(30), b_2.a(30));
            layoutParams.leftMargin = b_2.a(30);
            layoutParams.gravity = Gravity.CENTER;

            searchImg.setLayoutParams(layoutParams);

            h.a(searchImg, R.drawable.icon_search_portrait);

            searchImg.setScaleType(ImageView.ScaleType.FIT_CENTER);

            container.addView(searchImg);
        }

        EditText watchView = new EditText(this.container.getContext());
        {
            // Weight 1 lets the field take the width left between the two icons.
            watchView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ((LinearLayout.LayoutParams) watchView.getLayoutParams()).weight = 1;
            // Drops the EditText default underline background so the row's rounded stroke shows
            // through.
            watchView.setBackground(null);
            watchView.setGravity(Gravity.CENTER_VERTICAL);
            watchView.setHint(hint);

            // The search action works together with setSingleLine below; a multi-line field would
            // offer Enter instead of the search key.
            watchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
            watchView.setPadding(AppGlobals.state.scaler.scaleX(20), 0, AppGlobals.state.scaler.scaleX(20), 0);
            watchView.setSingleLine();
            watchView.setTextColor(h.a(R.color.ls_new_color_main));
            watchView.setHintTextColor(h.a(R.color.ls_qipei_mist_blue_color));

            watchView.setTypeface(ButtonStateUtils.defaultTypeface);
            watchView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppGlobals.state.scaler.scaleY(getDimenPx(
                    R.dimen.font_text_px_26)));

            container.addView(watchView);

        }

        ImageView closeImg = new ImageView(this.container.getContext());
        {
            // 43 wide and full row height. The padding shrinks the drawn icon while the tap area
            // stays the full box.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(b_2.a(43), ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.rightMargin = b_2.a(20);
            layoutParams.gravity = Gravity.CENTER;

            int padding = b_2.d(10);
            closeImg.setPadding(padding, padding, padding, padding);
            closeImg.setLayoutParams(layoutParams);

            h.a(closeImg, R.drawable.icon_close_portrait);

            closeImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
            closeImg.setOnClickListener(onClickListener);
            container.addView(closeImg);
        }

        if (this.container != null) {
            this.container.addView(container);
            pendingViews.remove(container);
        } else {
            pendingViews.add(container);
        }
        return watchView;
    }

    /**
     * Like addSearchBar, with a book/lesson tab pair placed before the search icon. mark is not
     * null-checked and is only called on tab clicks.
     */
    public EditText addSearchBarWithTabs(String hint, View.OnClickListener onClickListener, BookTypeSearchView.OnBookTypeChangeListener mark) {

        final LinearLayout container = new LinearLayout(this.container.getContext());
        {
            container.setLayoutParams(createSearchLayoutParams());

            h.a(container, R.drawable.ls_qp_bg_btn_stoke_round);
        }

        // A 180 by 50 box before scaling that holds the two 90-wide tabs side by side.
        final LinearLayout markContainer = new LinearLayout(this.container.getContext());
        {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(b_2.d(180),b_2.d(50));
            layoutParams.topMargin = b_2.a(getDimenPx(R.dimen.dialog_content_label_top_bottom_margin));
            layoutParams.leftMargin = b_2.a(getDimenPx(R.dimen.dialog_content_label_top_bottom_margin));
            layoutParams.rightMargin = b_2.a(getDimenPx(R.dimen.dialog_content_label_top_bottom_margin));
            layoutParams.bottomMargin = b_2.a(getDimenPx(R.dimen.dialog_content_label_top_bottom_margin));
            markContainer.setLayoutParams(layoutParams);
            h.a(markContainer, R.drawable.ls_qp_bg_btn_stoke_round);
            container.addView(markContainer);
        }
        final TextView bookButton = new TextView(this.container.getContext());
        final TextView lessonButton = new TextView(this.container.getContext());
        // Each tab click restyles both tabs and reports its type, even when that tab is already
        // selected, so mark can receive the same value again.
        bookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                h.a((View) bookButton, R.drawable.qipei_shape_dialog_confirm_btn);
                h.b(bookButton, R.color.white);
                h.b(lessonButton, R.color.ls_qipei_mist_blue_color);
                lessonButton.setBackground(null);
                mark.bookTypeExChange(eSearchType.book);
            }
        });
        lessonButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                h.a((View) lessonButton, R.drawable.qipei_shape_dialog_confirm_btn);
                h.b(lessonButton, R.color.white);
                h.b(bookButton, R.color.ls_qipei_mist_blue_color);
                bookButton.setBackground(null);
                mark.bookTypeExChange(eSearchType.lesson);
            }
        });
        {
            // Initial state: book selected (white text on the confirm shape) and lesson plain,
            // matching what the click handlers set. No callback fires for this starting state.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(b_2.a(90), b_2.a(50));
            layoutParams.gravity = Gravity.CENTER;
            bookButton.setGravity(Gravity.CENTER);
            bookButton.setLayoutParams(layoutParams);
            h.a(bookButton, R.string.title_k_ben);
            bookButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, b_2.d(22));
            h.b(bookButton, R.color.white);
            h.a((View) bookButton, R.drawable.qipei_shape_dialog_confirm_btn);
            markContainer.addView(bookButton);

            LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(b_2.a(90), b_2.a(50));
            layoutParam.gravity = Gravity.CENTER;
            lessonButton.setLayoutParams(layoutParam);
            h.b(lessonButton, R.color.ls_qipei_mist_blue_color);
            h.a(lessonButton, R.string.title_k_jian);
            lessonButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, b_2.d(22));
            lessonButton.setGravity(Gravity.CENTER);
            markContainer.addView(lessonButton);
        }

        ImageView searchImg = new ImageView(this.container.getContext());
        {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(b_2.a(30), b_2.a(30));
            layoutParams.leftMargin = b_2.a(30);
            layoutParams.gravity = Gravity.CENTER;

            searchImg.setLayoutParams(layoutParams);

            h.a(searchImg, R.drawable.icon_search_portrait);

            searchImg.setScaleType(ImageView.ScaleType.FIT_CENTER);

            container.addView(searchImg);
        }

        EditText watchView = new EditText(this.container.getContext());
        {
            watchView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ((LinearLayout.LayoutParams) watchView.getLayoutParams()).weight = 1;
            watchView.setBackground(null);
            watchView.setGravity(Gravity.CENTER_VERTICAL);
            watchView.setHint(hint);

            watchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
            watchView.setPadding(AppGlobals.state.scaler.scaleX(20), 0, AppGlobals.state.scaler.scaleX(20), 0);
            watchView.setSingleLine();
            watchView.setTextColor(h.a(R.color.ls_new_color_main));
            watchView.setHintTextColor(h.a(R.color.ls_qipei_mist_blue_color));

            watchView.setTypeface(ButtonStateUtils.defaultTypeface);
            watchView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppGlobals.state.scaler.scaleY(getDimenPx(
                    R.dimen.font_text_px_26)));

            container.addView(watchView);

        }

        ImageView closeImg = new ImageView(this.container.getContext());
        {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(b_2.a(43), ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.rightMargin = b_2.a(20);
            layoutParams.gravity = Gravity.CENTER;

            int padding = b_2.d(10);
            closeImg.setPadding(padding, padding, padding, padding);
            closeImg.setLayoutParams(layoutParams);

            h.a(closeImg, R.drawable.icon_close_portrait);

            closeImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
            closeImg.setOnClickListener(onClickListener);
            container.addView(closeImg);
        }

        if (this.container != null) {
            this.container.addView(container);
            pendingViews.remove(container);
        } else {
            pendingViews.add(container);
        }
        return watchView;
    }

    /**
     * Full-width row, 70 high before scaling, inset on the sides by activity_padding3.
     */
    private LinearLayout.LayoutParams createSearchLayoutParams() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, b_2.d(70));
        layoutParams.topMargin = b_2.a(getDimenPx(R.dimen.dialog_content_label_top_bottom_margin));
        layoutParams.leftMargin = b_2.a(getDimenPx(R.dimen.activity_padding3));
        layoutParams.rightMargin = b_2.a(getDimenPx(R.dimen.activity_padding3));
        layoutParams.bottomMargin = b_2.a(getDimenPx(R.dimen.dialog_content_label_top_bottom_margin));
        layoutParams.gravity = Gravity.CENTER;
        return layoutParams;
    }

    /**
     * With a null styler this falls back to addColorButton, which styles through h.a and uses a
     * different second text colour and background from the branch below.
     */
    public ColorFiltButton addStyledButton(a_2 styler, String title, int color) {
        if (styler == null) {
            return addColorButton(title, color);
        } else {
            LinearLayout.LayoutParams layoutParams = createButtonLayoutParams();
            ColorFiltButton button = new ColorFiltButton(this.container.getContext());
            {
                button.setGravity(Gravity.CENTER);
                button.setTextColor(h.a(LayoutResolver.pick(R.color.ls_top_right_button_text_color, R.color.ls_new_color_main)));
                button.setText(title);
                button.setMaxLines(1);

                if (AppGlobals.isCompactMode()) {
                    button.setPadding(AppGlobals.state.scaler.scaleX(20), 0, AppGlobals.state.scaler.scaleX(20), 0);
                } else {
                    button.setMinWidth(ButtonStateUtils.dimenPx(this.container.getContext(), R.dimen.button_top_rect_minWith));
                    button.setPadding(ButtonStateUtils.dimenPx(this.container.getContext(), R.dimen.button_top_rect_padding_left), 0,
                            ButtonStateUtils.dimenPx(this.container.getContext(), R.dimen.button_top_rect_padding_right), 0);
                }
                // The styler sets the background here, where the other builders call h.a.
                styler.b((View) button, LayoutResolver.pick(R.drawable.bg_button_common_white_transparent,
                        R.drawable.bg_button_common_portrait));

                button.setTypeface(ButtonStateUtils.defaultTypeface);
                button.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppGlobals.state.scaler.scaleY(getDimenPx(
                        LayoutResolver.pick(R.dimen.text_top_button_font, R.dimen.font_text_t7))));

                button.setLayoutParams(layoutParams);
            }

            if (this.container != null) {
                this.container.addView(button);
                pendingViews.remove(button);
            } else {
                pendingViews.add(button);
            }

            return button;

        }
    }

    /**
     * A null styler falls back to addColorButton(title). Otherwise the styling is the same, with
     * the background applied through styler.
     */
    public ColorFiltButton addStyledButton(a_2 styler, String title) {
        if (styler == null) {
            return addColorButton(title);
        } else {
            LinearLayout.LayoutParams layoutParams = createButtonLayoutParams();
            ColorFiltButton button = new ColorFiltButton(this.container.getContext());
            {
                button.setGravity(Gravity.CENTER);
                button.setTextColor(h.a(LayoutResolver.pick(R.color.ls_top_right_button_text_color, R.color.ls_color_white)));
                button.setText(title);
                button.setMaxLines(1);

                if (AppGlobals.isCompactMode()) {
                    button.setPadding(AppGlobals.state.scaler.scaleX(20), 0, AppGlobals.state.scaler.scaleX(20), 0);
                } else {
                    button.setMinWidth(ButtonStateUtils.dimenPx(this.container.getContext(), R.dimen.button_top_rect_minWith));
                    button.setPadding(ButtonStateUtils.dimenPx(this.container.getContext(), R.dimen.button_top_rect_padding_left), 0,
                            ButtonStateUtils.dimenPx(this.container.getContext(), R.dimen.button_top_rect_padding_right), 0);
                }
                styler.b((View) button, LayoutResolver.pick(R.drawable.bg_button_common_white_transparent,
                        R.drawable.ls_qp_shape_solid_radius_10));

                button.setTypeface(ButtonStateUtils.defaultTypeface);
                button.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppGlobals.state.scaler.scaleY(getDimenPx(
                        LayoutResolver.pick(R.dimen.text_top_button_font, R.dimen.font_text_t7))));

                button.setLayoutParams(layoutParams);
            }

            if (this.container != null) {
                this.container.addView(button);
                pendingViews.remove(button);
            } else {
                pendingViews.add(button);
            }

            return button;
        }
    }

    /**
     * Unlike addStyledButton, styler is not null-checked here and must be non-null. topMargin
     * reaches createIconLayoutParams as a pixel value, not as a resource id.
     */
    public ColorFiltButton addStyledIconButton(a_2 styler, int iconRes, int topMargin) {
        ColorFiltButton button = new ColorFiltButton(this.container.getContext());
        {
            styler.b((View) button, iconRes);

            button.setLayoutParams(createIconLayoutParams(topMargin));
        }

        if (this.container != null) {
            this.container.addView(button);
            pendingViews.remove(button);
        } else {
            pendingViews.add(button);
        }

        return button;
    }

    /**
     * Each overload creates a sheet menu that uses the shared button params and background pair.
     */
    public SheetMenuControllerView addSheetMenu() {
        SheetMenuControllerView menuView = new SheetMenuControllerView(this.container.getContext());
        {
            h.a(menuView, LayoutResolver.pick(R.drawable.bg_button_common_white_transparent,
                    R.drawable.ls_qp_shape_solid_radius_10));

            menuView.setLayoutParams(createButtonLayoutParams());
        }

        if (this.container != null) {
            this.container.addView(menuView);
            pendingViews.remove(menuView);
        } else {
            pendingViews.add(menuView);
        }

        return menuView;
    }

    public SheetMenuControllerView addSheetMenu(int menuRes) {
        SheetMenuControllerView menuView = new SheetMenuControllerView(this.container.getContext());
        {
            h.a(menuView, LayoutResolver.pick(R.drawable.bg_button_common_white_transparent,
                    R.drawable.ls_qp_shape_solid_radius_10));

            menuView.setLayoutParams(createButtonLayoutParams());
        }

        if (this.container != null) {
            this.container.addView(menuView);
            pendingViews.remove(menuView);
        } else {
            pendingViews.add(menuView);
        }

        return menuView;
    }

    public SheetMenuControllerView addSheetMenu(int menuRes, int textSize) {
        SheetMenuControllerView menuView = new SheetMenuControllerView(this.container.getContext());
        {
            h.a(menuView, LayoutResolver.pick(R.drawable.bg_button_common_white_transparent,
                    R.drawable.ls_qp_shape_solid_radius_10));

            menuView.setLayoutParams(createButtonLayoutParams());

            // textSize is passed to the menu as given, without scaling here.
            menuView.setTextSize(textSize);
        }

        if (this.container != null) {
            this.container.addView(menuView);
            pendingViews.remove(menuView);
        } else {
            pendingViews.add(menuView);
        }

        return menuView;
    }

    /**
     * Reads from container, so every caller needs bindViews first. getDimensionPixelOffset
     * truncates: 10.7 px gives 10.
     */
    public int getDimenPx(int res) {
        return this.container.getContext().getResources().getDimensionPixelOffset(res);
    }

    /**
     * Returns null when the layout has no dialog_content_back; otherwise it returns the view, now
     * visible.
     */
    public View showBackContainer(){
        if(this.backContainer != null) {
            this.backContainer.setVisibility(View.VISIBLE);
        }
        return this.backContainer;
    }


    /**
     * 顶部选择按钮
     * @param switchTitle  选择按钮名称
     */
    public LinearLayout addSwitch(String switchTitle, boolean isSelect, HeaderSwitch.OnSwitchChangeListener onSwitchChangeListener) {
        // Inflated without a parent, so the XML root's layout params are ignored. The params built
        // below replace them.
        final View view = LayoutInflater.from(this.container.getContext()).inflate(R.layout.switch_layout,null);
        LinearLayout mllSelectLessonSwitchLayout = (LinearLayout)view.findViewById(R.id.ll_select_lesson_switch_layout);
        TextView tv = (TextView)view.findViewById(R.id.switch_title);
        tv.setText(switchTitle);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(AppGlobals.state.scaler.scaleX(getDimenPx(R.dimen.button_screen_left_right_margin)), AppGlobals.state.scaler.scaleY(getDimenPx(R.dimen.button_top_margin_top)), 0, 0);
        {
            layoutParams.height = b_2.d(getDimenPx(R.dimen.button_circular_big_h));
            layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        }
        mllSelectLessonSwitchLayout.setLayoutParams(layoutParams);
        // Queued first and taken back out at once when the row is bound, so the view ends up
        // either in the row or in the queue, not both.
        pendingViews.add(mllSelectLessonSwitchLayout);

        if (this.container != null) {
            this.container.addView(mllSelectLessonSwitchLayout);
            pendingViews.remove(mllSelectLessonSwitchLayout);
        }


        final ColorFiltButton switchIcon = (ColorFiltButton)view.findViewById(R.id.switch_icon);
        // The icon and switchOn both start as isSelect, as setSwitchState sets them.
        switchIcon.setSelected(isSelect);
        switchOn = isSelect;
        updateSwitchIcon(switchIcon);
        switchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens without a listener. With one, the switch changes only when the
                // request reports success. On failure the icon, the flag and the listener all stay
                // as they were.
                if (onSwitchChangeListener != null){
                    onSwitchChangeListener.onSwitchRequest(switchOn, new ResultCallback() {
                        @Override
                        public void onFinish(boolean success) {
                            if (success) {
                                switchOn = !switchOn;
                                switchIcon.setSelected(!switchIcon.selectedState);
                                // The listener hears the new state before the icon image is
                                // updated.
                                onSwitchChangeListener.onSwitchChanged(switchIcon.selectedState);
                                updateSwitchIcon(switchIcon);
                            }
                        }
                    });
                }
            }
        });
        return mllSelectLessonSwitchLayout;
    }

    private void updateSwitchIcon(ColorFiltButton button){
        h.a((View) button, button.isSelected()? R.drawable.swich_on_cion:R.drawable.swich_off_cion);
    }

    public boolean setSwitchState(boolean select){
        // findViewById returns the first match in the row, so with several switches only the first
        // is set. Needs bindViews first.
        final ColorFiltButton button = (ColorFiltButton)this.container.findViewById(R.id.switch_icon);
        if (null != button) {
            button.setSelected(select);
            updateSwitchIcon(button);
            switchOn = select;
            return true;
        }
        // False when no switch has been added to the row yet.
        return false;
    }
}
