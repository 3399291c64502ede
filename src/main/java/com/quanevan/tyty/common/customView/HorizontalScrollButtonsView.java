/*
 * Wraps one horizontal LinearLayout inside the scroll view, which holds a single child. Every
 * create and add method builds or inflates a view, appends it to the end of that row and returns
 * it, so buttons appear in call order. The create methods differ only in layout and holder, and
 * each is styled by ButtonStateUtils and optionally given a title. Touch handling lets an outside
 * listener observe every intercepted event and lets setCanScroll turn dragging off.
 */
package com.quanevan.tyty.common.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.ui.ButtonStateUtils;

/**
 * A scrolling row that makes tab buttons and holds them in order, as VerticalScrollButtonsView
 * does in a column.
 */
public class HorizontalScrollButtonsView extends HorizontalScrollView implements ButtonContainer {

    /**
     * The only direct child; all buttons go in here, never into the scroll view itself.
     */
    private final LinearLayout row;
    private boolean canScroll = true;
    private boolean checkOne;
    private TouchInterceptListener interruptListener;

    public HorizontalScrollButtonsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // WRAP_CONTENT width lets the row grow past the view's width so it can scroll, and the
        // height fills the view.
        addView(row, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** true: one tab of the row is checked at a time (the tab switcher selects one tab either way). */
    public void setCheckOne(boolean checkOne) {
        this.checkOne = checkOne;
    }

    private ButtonHolder styled(ButtonHolder holder, String title) {
        // Styling happens after the view is already in the row, and a null title keeps the text
        // from the layout.
        ButtonStateUtils.applyStyle(holder.view);
        if (title != null) {
            holder.view.setText(title);
        }
        return holder;
    }

    @Override
    public ButtonHolder createCategoryButton(Context context) {
        return styled(new CategoryButtonHolder(addChildLayout(context, R.layout.layout_single_category_btn)), null);
    }

    @Override
    public ButtonHolder createTextButton(Context context) {
        return createTextButton(context, null);
    }

    @Override
    public ButtonHolder createTextButton(Context context, String title) {
        return styled(new TabButtonHolder(addChildLayout(context, R.layout.tab_button_simple_port)), title);
    }

    @Override
    public ButtonHolder createSmallTextButton(Context context, String title) {
        return styled(new TabButtonHolder(addChildLayout(context, R.layout.tab_button_simple_text_small)), title);
    }

    @Override
    public ButtonHolder createAdjustableButton(Context context) {
        return styled(new TabButtonHolder(addChildLayout(context, R.layout.tab_button_adjustable)), null);
    }

    @Override
    public ButtonHolder createMatchWidthButton(Context context) {
        return styled(new TabButtonHolder(addChildLayout(context, R.layout.tab_button_adjustable_w_match)), null);
    }

    /** Inflated into the row at its own width. */
    @Override
    public View addChildLayout(Context context, int layoutId) {
        // Inflating with the row as parent but without attaching yields LinearLayout params
        // without adding the view, so the width can be forced before addView.
        View child = LayoutInflater.from(context).inflate(layoutId, row, false);
        // Forces WRAP_CONTENT whatever the XML says, so even tab_button_adjustable_w_match gets
        // its own width in this row.
        child.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        row.addView(child);
        return child;
    }

    @Override
    public void addChildView(View child) {
        row.addView(child);
    }

    @Override
    public ColorFiltButton createColorFiltButton(Context context, String text) {
        // Added with default params and left unstyled, unlike the views from the create*Button
        // methods.
        ColorFiltButton button = new ColorFiltButton(context);
        button.setText(text);
        row.addView(button);
        return button;
    }

    @Override
    public void removeChildView(View itemView) {
        row.removeView(itemView);
    }

    @Override
    public void removeAllChildViews() {
        row.removeAllViews();
    }

    @Override
    public void setOnInterrupTouchListener(TouchInterceptListener listener) {
        interruptListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The listener only observes; the return value still comes from the scroll view, so
        // observing never changes which view gets the touch.
        if (interruptListener != null) {
            interruptListener.onInterceptTouch(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With canScroll false this returns false without calling super, so the view never drags
        // its content.
        return canScroll && super.onTouchEvent(ev);
    }

    /** The row sits in a plain layout, not below a head view. */
    @Override
    public void alignBelowHead() {
    }

    @Override
    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public FrameLayout getScrollView() {
        // This view is itself the scroll container.
        return this;
    }
}
