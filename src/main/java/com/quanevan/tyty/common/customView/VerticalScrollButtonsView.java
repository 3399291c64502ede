package com.quanevan.tyty.common.customView;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.core.content.ContextCompat;

import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.ui.ButtonStateUtils;
import com.quanevan.tyty.commonqp.layout.LayoutResolver;

import solid.ren.skinlibrary.b.h;

/**
 * Vertical scroll container for buttons. A single vertical LinearLayout is created on the first
 * inflateChild or createColorFiltButton, and every button is appended to it in order.
 */
public class VerticalScrollButtonsView extends ScrollView implements ButtonContainer {
	
	private boolean canScroll = true;
	
    public VerticalScrollButtonsView(Context context) {
		super(context);
        initScrollView();
	}

	public VerticalScrollButtonsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initScrollView();
	}

	public VerticalScrollButtonsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initScrollView();
	}
	
	private void initScrollView(){
		// Scroll position is not saved or restored with instance state. A recreated view starts at
		// the top.
		setSaveEnabled(false);
		setVerticalScrollBarEnabled(false);
	}

    private LinearLayout llContentLayout;

	/**
	 * Inflating against the container with attachToRoot false builds LinearLayout params from the
	 * layout's root attributes. addView then attaches the child once.
	 */
	public View inflateChild(Context context, int layoutId) {
		if (llContentLayout == null) {
			llContentLayout = new LinearLayout(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			llContentLayout.setLayoutParams(params);
			llContentLayout.setOrientation(LinearLayout.VERTICAL);
			llContentLayout.setGravity(Gravity.TOP);

			addView(llContentLayout);
		}
	
		View child = LayoutInflater.from(context).inflate(layoutId, llContentLayout, false);
		
		llContentLayout.addView(child);
		
		return child;
	}

	@Override
	public ButtonHolder createCategoryButton(Context context) {
		View child = inflateChild(context, R.layout.layout_single_category_btn);
		CategoryButtonHolder categoryHolder = new CategoryButtonHolder(child);
		ButtonStateUtils.applyStyle(categoryHolder.view);
		return categoryHolder;
	}

	@Override
	public ButtonHolder createTextButton(Context context) {
		return createTextButton(context, null);
	}

	@Override
	public ButtonHolder createTextButton(Context context, String title) {
        return createTextButtonWithLayout(context, title, -1);
	}

    /**
     * -1 picks the default layout for the current orientation. Any other value is inflated as
     * given.
     */
    public ButtonHolder createTextButtonWithLayout(Context context, String title, int layoutId){
        View child = inflateChild(context, layoutId == -1 ?
                LayoutResolver.pick(R.layout.tab_button_simple, R.layout.tab_button_simple_port) : layoutId);
        TabButtonHolder buttonHolder = new TabButtonHolder(child);
        ButtonStateUtils.applyStyle(buttonHolder.view);
        if (!TextUtils.isEmpty(title)) {
            buttonHolder.view.setText(title);
        }
        return buttonHolder;
    }

	@Override
	public ButtonHolder createSmallTextButton(Context context, String title) {
        return createSmallTextButtonWithLayout(context, title, -1);
	}

    public ButtonHolder createSmallTextButtonWithLayout(Context context, String title, int layoutId){
        View child = inflateChild(context, layoutId == -1 ? R.layout.tab_button_simple_text_small : layoutId);
        TabButtonHolder buttonHolder = new TabButtonHolder(child);
        ButtonStateUtils.applyStyle(buttonHolder.view);
        if (!TextUtils.isEmpty(title)) {
            buttonHolder.view.setText(title);
        }
        return buttonHolder;
    }

	@Override
	public ButtonHolder createAdjustableButton(Context context) {
        return createAdjustableButtonWithLayout(context, null, -1);
	}

    @Override
    public ButtonHolder createMatchWidthButton(Context context) {
        return createButtonWithLayout(context, null, -1, true);
    }

    public ButtonHolder createAdjustableButtonWithLayout(Context context, String title, int layoutId){
        return createButtonWithLayout(context, title, layoutId, false);
    }

    public ButtonHolder createButtonWithLayout(Context context, String title, int layoutId, boolean matchParent){
        if(layoutId == -1){
            layoutId = matchParent ? R.layout.tab_button_adjustable_w_match : R.layout.tab_button_adjustable;
        }
        View child = inflateChild(context, layoutId);
        TabButtonHolder buttonHolder = new TabButtonHolder(child);
        ButtonStateUtils.applyStyle(buttonHolder.view);
        if (!TextUtils.isEmpty(title)) {
            buttonHolder.view.setText(title);
        }
        return buttonHolder;
    }

    @Override
    public View addChildLayout(Context context, int layoutId) {
        return inflateChild(context, layoutId);
    }

    @Override
    public void addChildView(View child) {

        // Children added before the container exists are silently dropped.
        if (llContentLayout == null) {
            return;
        }

        llContentLayout.addView(child);
    }

    /**
     * Margins are applied only when this call creates the container. If inflateChild created it
     * first, the container has none.
     */
    @Override
    public ColorFiltButton createColorFiltButton(Context context, String text) {
        if(llContentLayout == null){
            llContentLayout = new LinearLayout(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            params.setMargins(AppGlobals.state.scaler.scaleX(4), AppGlobals.state.scaler.scaleY(4), 0, 0);
            llContentLayout.setLayoutParams(params);
            llContentLayout.setOrientation(LinearLayout.VERTICAL);
            llContentLayout.setGravity(Gravity.TOP);
            addView(llContentLayout);
        }

        ColorFiltButton button = new ColorFiltButton(context);

        h.b((View) button, R.drawable.bg_element_selector);

        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(ContextCompat.getColorStateList(context, R.color.bg_element_text_selector));
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, ButtonStateUtils.dimenPx(context, R.dimen.font_text_t3));
        llContentLayout.addView(button);

        // The params exist only after addView, which gives the button LinearLayout params. That is
        // why the cast and the sizing come after adding.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)button.getLayoutParams();
        lp.width = com.zhy.autolayout.c.b_2.a(166);
        lp.height = com.zhy.autolayout.c.b_2.d(64);
        lp.setMargins(0, 0, 0, AppGlobals.state.scaler.scaleY(4));
        button.setPadding(0, 0, 0, 0);
        button.setLayoutParams(lp);
        return button;
    }

    /**
     * Must not be called before any child is added, because the container is still null.
     */
    @Override
    public void removeChildView(View itemView) {
        llContentLayout.removeView(itemView);
    }

    @Override
    public void removeAllChildViews() {
        if (llContentLayout == null) {
            return;
        }

        llContentLayout.removeAllViews();
    }

    @Override
    public void setOnInterrupTouchListener(ButtonContainer.TouchInterceptListener onInterrupTouchListener) {
        this.interruptListener = onInterrupTouchListener;
    }

    private ButtonContainer.TouchInterceptListener interruptListener;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The listener sees every intercepted event but cannot change whether scrolling takes
        // over.
        if(interruptListener != null){
            interruptListener.onInterceptTouch(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void alignBelowHead() {
        // Replaces this view's layout params. It only has effect when the parent is a
        // RelativeLayout with a sibling whose id is head.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.BELOW, R.id.head);
        setLayoutParams(lp);
    }


    @Override
    public void setCanScroll(boolean canScroll){
    	this.canScroll = canScroll;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
		// With scrolling off, touches are not consumed, so drags do not scroll. Events fall
		// through to the parent.
		if(canScroll) {
			return super.onTouchEvent(ev);
		}else {
			return false;
		}
    }

    public LinearLayout getLayout(){
        return llContentLayout;
    }

	@Override
	public FrameLayout getScrollView() {
		return this;
	}
}
