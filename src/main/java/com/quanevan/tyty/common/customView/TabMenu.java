package com.quanevan.tyty.common.customView;

import android.animation.AnimatorSet;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.ui.ButtonStateUtils;
import com.quanevan.tyty.commonqp.layout.LayoutResolver;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import solid.ren.skinlibrary.b.h;

/**
 * Horizontally scrolling row of text tabs. All tab roots sit in one IndicatorLayout in insertion
 * order, so child i is tab i. The selection index is kept by that layout. In indicator mode, a
 * rounded bar is drawn under the selected title.
 */
public class TabMenu extends HorizontalScrollView {

    private boolean fillMode;
    private static final int indicatorBottomOffset = AppGlobals.state.scaler.scaleY(5);

    private TextView headerTextView;

    private static final int unselectedTitleColor = LayoutResolver.pick(R.color.tab_top_title_color_unselected, R.color.tab_left_title_color_normal_portrait);
    private static final int selectedTitleColor = LayoutResolver.pick(R.color.colorTextG4, R.color.tab_left_title_color_selected_portrait);
    private boolean useAltStyle = AppGlobals.isPortraitUi();

    private Map<View, TextView> tabTextViews = new ArrayMap<>();
    private IndicatorLayout indicatorLayout;

    private boolean indicatorMode = false;

    /**
     * Read only when the inner layout is created and when each tab is added. Call it before the
     * first addTab, or after removeAllViews, for it to take effect.
     */
    public void setMatchMode(){
        fillMode = true;
        setBackgroundColor(Color.TRANSPARENT);
    }

    public void setIndicatorMode(boolean indicatorMode){
        this.indicatorMode = indicatorMode;
    }

    public boolean isIndicatorMode(){
        return indicatorMode;
    }

    /**
     * Only portrait changes the mode, turning it on when there is more than one tab. getCount
     * needs at least one tab added first, because the inner layout is null until then.
     */
    public void updateIndicatorMode(){
        if(AppGlobals.isPortraitUi()) {
            this.indicatorMode = getCount() > 1;
        }
    }

    private int titleColor = unselectedTitleColor;
    private int titleSelectedColor = selectedTitleColor;
    /**
     * -1 means no custom background, and the built-in drawables are used instead.
     */
    private int unselectedBackgroundRes = -1;
    private int selectedBackgroundRes = -1;

    /**
     * Colors and backgrounds are resource ids, resolved when a tab is styled. Tabs already styled
     * keep their look until the next selectTab or updateTabStyles.
     */
    public void setCustomStyle(int titleSelectedColor, int titleColor, int selectedBackgroundRes, int unselectedBackgroundRes) {
        this.titleSelectedColor = titleSelectedColor;
        this.titleColor = titleColor;
        this.selectedBackgroundRes = selectedBackgroundRes;
        this.unselectedBackgroundRes = unselectedBackgroundRes;
    }

    /**
     * Holds the tab roots and paints the selection bar in onDraw. Tab positions are read from the
     * children, so a child index must match the tab index.
     */
    private final class IndicatorLayout extends LinearLayout {

        public IndicatorLayout(Context context) {
            this(context, null);
        }

        public IndicatorLayout(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public IndicatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            // A LinearLayout with no background skips onDraw. Without this line, the bar is never
            // painted.
            setWillNotDraw(false);
            paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(themeColor);
        }


        private Paint paint;
        private int currentIndex;

        private AnimatorSet animatorSet;
        private ValueAnimator rightAnimator;
        private ValueAnimator leftAnimator;


        private int indicatorLeft;
        private int indicatorRight;
        private int themeColor = h.a(R.color.ls_new_color_theme);

        private final int edgePadding = com.zhy.autolayout.c.b_2.a(20);
        private final int indicatorWidth = com.zhy.autolayout.c.b_2.a(64);

        public void setCurrentIndex(int index) {
            this.currentIndex = index;
            animateIndicatorTo(index);
        }

        private void animateIndicatorTo(int index) {
            if (animatorSet != null && animatorSet.isRunning()) {
                animatorSet.cancel();
                animatorSet = null;
            }
            // A left edge of 0 means the bar has not been placed yet. Nothing animates, and the
            // next onDraw places it directly at currentIndex.
            if(indicatorLeft == 0){
                return;
            }

            TextView tabTitle = getTabTitleView(index);
            textPaint = tabTitle.getPaint();
            int textWidth = (int)(textPaint.measureText(tabTitle.getText().toString()));
            // Start x of the text, assuming it is centred in its TextView. With the tab at 200,
            // the title at 10 inside it, a title width of 120 and a text width of 80, this gives
            // 200 + 10 + 20 = 230. With a bar width of 64, targetLeft is 230 + (80 - 64) / 2 =
            // 238, so the bar is centred under the text.
            float textStartX = getChildAt(index).getX() + tabTitle.getX() + (tabTitle.getMeasuredWidth() - textWidth) / 2f;
            int targetLeft = (int) (textStartX + (textWidth - indicatorWidth) / 2f);

            // The evaluator is used for its side effect: it writes indicatorLeft and returns null,
            // so the animated value itself is unused. Only this one invalidates, and that redraw
            // also picks up indicatorRight, which moves in the same set.
            leftAnimator = ValueAnimator.ofObject(new TypeEvaluator<Integer>() {
                @Override
                public Integer evaluate(float fraction, Integer startValue, Integer endValue) {

                    indicatorLeft = (int) (startValue + (endValue - startValue) * 1f * fraction);
                    postInvalidate();

                    return null;
                }
            } , indicatorLeft, targetLeft);


            rightAnimator = ValueAnimator.ofObject(new TypeEvaluator<Integer>() {
                @Override
                public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
                    indicatorRight = (int) (startValue + (endValue - startValue) * 1f * fraction);
                    return null;
                }
            }, indicatorRight, indicatorWidth + targetLeft);


            animatorSet = new AnimatorSet();
            // Both edges move over the same 100 ms at the same fraction, so the bar slides from
            // one tab to the next.
            animatorSet.setDuration(100);
            animatorSet.play(leftAnimator).with(rightAnimator);
            animatorSet.start();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            // Outside indicator mode, no bar is drawn, but positions are still tracked by
            // setCurrentIndex.
            if(!indicatorMode){
                return;
            }

            // The first draw after tabs exist places the bar without animation, using the same
            // centring as animateIndicatorTo.
            if (getChildCount() > 0 && this.indicatorLeft == 0) {
                TextView tabTitle = getTabTitleView(currentIndex);
                textPaint = tabTitle.getPaint();
                int textWidth = (int)(textPaint.measureText(tabTitle.getText().toString()));
                float textStartX = getChildAt(currentIndex).getX() + tabTitle.getX() + (tabTitle.getMeasuredWidth() - textWidth) / 2f;
                indicatorLeft = (int) (textStartX + (textWidth - indicatorWidth) / 2f);
                indicatorRight = indicatorLeft + indicatorWidth;
            }

            if (currentIndex < getChildCount()) {
                // The bar is scaleY(4) tall and lifted indicatorBottomOffset above the bottom
                // edge. With a height of 100 and offsets of 4 and 5, top is 91 and bottom is 95.
                // The radius is half the height, 2, which gives round ends.
                int top = getMeasuredHeight() - AppGlobals.state.scaler.scaleY(4) - indicatorBottomOffset;
                int bottom = getMeasuredHeight() - indicatorBottomOffset;
                float cornerRadius = (bottom - top) / 2f;

                RectF rect = new RectF(indicatorLeft, top, indicatorRight, bottom);

                canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
            }
        }

        private TextPaint textPaint;
        /**
         * Expects each tab root to be a LinearLayout whose first child is an AutoRelativeLayout
         * holding the title as its first child. Any other inflated structure throws
         * ClassCastException.
         */
        private TextView getTabTitleView(int index) {
            AutoRelativeLayout innerLayout = (AutoRelativeLayout)((LinearLayout) getChildAt(index)).getChildAt(0);
            return ((TextView)innerLayout.getChildAt(0));
        }

        public int getCurrentIndex() {
            return currentIndex;
        }


        public void cancelAnimations() {
            if(animatorSet!=null){
                animatorSet.cancel();
                animatorSet = null;
            }

            if(leftAnimator!=null){
                leftAnimator.cancel();
                leftAnimator = null;
            }

            if(rightAnimator!=null){
                rightAnimator.cancel();
                rightAnimator = null;
            }
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            super.onLayout(changed, l, t, r, b);
        }
    }

    public TabMenu(Context context) {
        this(context, null);
    }

    public TabMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    private void ensureIndicatorLayout() {
        if (null == indicatorLayout) {
            createIndicatorLayout();
        }
    }

    private void addHeaderIndicator() {
        View rootView = LayoutInflater.from(getContext()).inflate(LayoutResolver.pick(R.layout.header_indicator_textview, R.layout.header_indicator_textview_port), this, false);
        headerTextView = (TextView) rootView.findViewById(R.id.header_indicator_tv);
        addView(headerTextView);
    }

    private void setText(String text) {
        if (null == headerTextView) {
            addHeaderIndicator();
        }
        headerTextView.setText(text);
    }

    /**
     * fillMode is read here once. It sets the viewport fill and whether the row stretches to the
     * scroll view's width.
     */
    private void createIndicatorLayout() {
        indicatorLayout = new IndicatorLayout(getContext());
        setFillViewport(fillMode);
        indicatorLayout.setLayoutParams(new FrameLayout.LayoutParams(fillMode ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT, AppGlobals.isPortraitUi() ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT));
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(indicatorLayout);
    }

    public View addTab(String tabTitle) {
        return addTabView(tabTitle);
    }

    public void addTabs(String... infoArray) {
        addTabArray(infoArray);
    }

    private List<TabItem> tabItems = new ArrayList<>();
    private List<String> titles = new ArrayList<>();


    public void addTabArray(String... infoArray) {
        for (String info : infoArray) {
            addTabView(info);
        }
    }

    public int getCount() {
        return indicatorLayout.getChildCount();
    }

    /**
     * indicatorMode and fillMode are read when each tab is built, so set them before adding tabs.
     * Returns the title TextView, not the inflated root.
     */
    public View addTabView(String tabTitle) {
        ensureIndicatorLayout();
        View rootView = LayoutInflater.from(getContext()).inflate(LayoutResolver.pick(R.layout.header_indicator_textview, R.layout.header_indicator_textview_port), this, false);
        TextView textTabview = (TextView) rootView.findViewById(R.id.header_indicator_tv);

        if(!AppGlobals.isPortraitUi()) {
            textTabview.setMinWidth(ButtonStateUtils.dimenPx(getContext(), R.dimen.constructure_head_title_min_with));
        }

        RelativeLayout container = rootView.findViewById(R.id.header_indicator_container);
        TextView textRedDotview = (TextView) rootView.findViewById(R.id.header_indicator_tv_red_dot);
        if (fillMode) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) container.getLayoutParams();
            params.width = LayoutParams.MATCH_PARENT;
            params.weight = 1;
            rootView.setLayoutParams(params);
        }

        RelativeLayout.LayoutParams tabTextLayoutParams = (RelativeLayout.LayoutParams) textTabview.getLayoutParams();
        if(!indicatorMode) {
            tabTextLayoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;

            if(AppGlobals.isPortraitUi()){
                tabTextLayoutParams.rightMargin = com.zhy.autolayout.c.b_2.a(20);
                textTabview.setPadding(com.zhy.autolayout.c.b_2.a(10), textTabview.getPaddingTop() , com.zhy.autolayout.c.b_2.a(10), textTabview.getPaddingBottom());
            }

            textTabview.setTextSize(TypedValue.COMPLEX_UNIT_PX, ButtonStateUtils.dimenPx(getContext(), R.dimen.font_text_t5));
            textTabview.setLayoutParams(tabTextLayoutParams);
        }else {
            tabTextLayoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            textTabview.setLayoutParams(tabTextLayoutParams);
            textTabview.setTextSize(TypedValue.COMPLEX_UNIT_PX, ButtonStateUtils.dimenPx(getContext(), R.dimen.common_text_first_level_tab));
            container.setMinimumWidth(com.zhy.autolayout.c.b_2.a(AppGlobals.isPortraitUi() ? 60 : 180));
            textTabview.setPadding(textTabview.getPaddingLeft(), textTabview.getPaddingTop(), textTabview.getPaddingRight(), com.zhy.autolayout.c.b_2.d(10));
        }

        textTabview.setTextColor(getTitleColor());
        textTabview.setText(tabTitle);
        // Captured before addView, so it equals this tab's position. The click listener keeps this
        // index for the tab's lifetime.
        int index = indicatorLayout.getChildCount();
        textTabview.setOnClickListener(v -> notifyTabClicked(index, textTabview, v));
        indicatorLayout.addView(rootView);
        tabTextViews.put(rootView, textTabview);

        // Only the first tab is selected automatically. Later tabs leave the current selection
        // unchanged.
        if (indicatorLayout.getChildCount() == 1) {
            selectTab(0);
            indicatorLayout.setCurrentIndex(0);
        }

        TabItem tabItem = new TabItem();
        tabItem.titleView = textTabview;
        tabItem.redDotView = textRedDotview;
        tabItems.add(tabItem);

        titles.add(tabTitle);

        return textTabview;
    }

    private void notifyTabClicked(int tabIndex, TextView textClickedTabview, View v) {
        selectTab(tabIndex);
        if (null != switchClickListener) {
            switchClickListener.onClick(textClickedTabview, tabIndex);
            switchNotified = true;
        }
    }


    private int getTitleColor(){
        return h.a(titleColor);
    }
    private int getTitleSelectedColor(){
        return h.a(titleSelectedColor);
    }

    /**
     * An index at or past the tab count is ignored. Only the matching tab goes through
     * updateTabStyles, which moves the bar and restyles every tab.
     */
    public void selectTab(int index) {
        if(indicatorLayout == null){
            return;
        }

        if (indicatorLayout.getChildCount() <= index)
            return;

        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            TextView crtTVTabview = tabTextViews.get(indicatorLayout.getChildAt(i));
            if (crtTVTabview == null) {
                continue;
            }

            if (i != index) {
                if(AppGlobals.isPortraitUi() && indicatorMode) {
                    crtTVTabview.setTextSize(TypedValue.COMPLEX_UNIT_PX, ButtonStateUtils.dimenPx(getContext(), R.dimen.font_text_px_26));
                    crtTVTabview.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                }
                crtTVTabview.setTextColor(getTitleColor());
                if(unselectedBackgroundRes != -1){
                    crtTVTabview.setBackground(h.b(unselectedBackgroundRes));
                }else {
                    crtTVTabview.setBackground(h.b(LayoutResolver.pick(R.drawable.roundrect_top_transparent, R.drawable.roundrect_top_transparent)));
                }

            } else {
                crtTVTabview.setTextColor(getTitleSelectedColor());
                if(selectedBackgroundRes != -1){
                    crtTVTabview.setBackground(h.b(selectedBackgroundRes));
                }else {
                    if(indicatorMode){
                        crtTVTabview.setBackground(h.b(LayoutResolver.pick(R.drawable.gradient_white_6_to_8_with_r20, R.drawable.roundrect_top_transparent)));
                    }else {
                        crtTVTabview.setBackground(h.b(LayoutResolver.pick(R.drawable.gradient_white_6_to_8_with_r20,
                                R.drawable.roundrect_top_alpha)));
                    }
                }

                updateTabStyles(index);
            }
        }

    }

    /**
     * Restyles all tabs from tabItems, not from the children, and moves the bar to index. Text
     * size and bold only change in portrait indicator mode.
     */
    public void updateTabStyles(int index) {
        if(indicatorLayout == null){
            return;
        }

        indicatorLayout.setCurrentIndex(index);
        for (int i = 0; i < tabItems.size(); i++) {
            TextView crtTVTabview = tabItems.get(i).titleView;
            crtTVTabview.setTextColor(index == i ? getTitleSelectedColor() : getTitleColor());
            if(AppGlobals.isPortraitUi() && indicatorMode) {
                crtTVTabview.setTextSize(TypedValue.COMPLEX_UNIT_PX, ButtonStateUtils.dimenPx(getContext(), index == i ? R.dimen.font_text_px_30 : R.dimen.font_text_px_26));
                crtTVTabview.setTypeface(Typeface.DEFAULT, index == i ? Typeface.BOLD : Typeface.NORMAL);
            }

            if(selectedBackgroundRes != -1){
                crtTVTabview.setBackground(h.b(index == i ? selectedBackgroundRes
                        : unselectedBackgroundRes != -1 ? unselectedBackgroundRes : R.drawable.roundrect_top_transparent));
            }else {
                if(indicatorMode){
                    crtTVTabview.setBackground(h.b(R.drawable.roundrect_top_transparent));
                }else if(useAltStyle) {
                    crtTVTabview.setBackground(h.b(index == i ? R.drawable.roundrect_top_alpha : R.drawable.roundrect_top_transparent));
                }else {
                    crtTVTabview.setBackground(h.b(index == i ? R.drawable.gradient_white_6_to_8_with_r20 : R.drawable.roundrect_top_transparent));
                }
            }
        }
    }

    /**
     * Every layout pass reapplies the current selection. Styles survive view rebuilds, and any
     * running bar animation restarts toward the current tab.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        selectTab(getSelectedIndex());
    }


    public void setDefaultSelectIndex(int index) {
        selectTab(index);
    }


    /**
     * With no tabs, titles is empty and get(0) throws IndexOutOfBoundsException.
     */
    public String getShowingTitle() {
        return titles.get(getSelectedIndex());
    }

    /**
     * Returns 0 before any tab has been added.
     */
    public int getSelectedIndex() {
        if(indicatorLayout == null){
            return 0;
        }
        return indicatorLayout.getCurrentIndex();
    }


    public void setClickAnimated() {
        bindTouchListeners();
    }

    /**
     * Replaces only the touch listeners of tabs that exist now. Tabs added later keep default
     * touch handling.
     */
    public void bindTouchListeners() {
        for (int i = 0; i < tabItems.size(); i++) {
            final int index = i;
            tabItems.get(i).titleView.setOnTouchListener((v, event) -> handleTabTouch(index, v, event));
        }
    }

    /**
     * Consumes every event, so the view's own click detection never fires. An up inside the title
     * bounds triggers the click listener through callOnClick instead. An up after sliding off the
     * title does nothing.
     */
    private boolean handleTabTouch(int index, View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (event.getX() >= 0 && event.getX() <= tabItems.get(index).titleView.getWidth() && event.getY() >= 0 && event.getY() < tabItems.get(index).titleView.getHeight()) {
                AppGlobals.soundEffect.perform();
                switchNotified = false;
                getTabView(index).callOnClick();
                updateTabStyles(index);
                // TabMenu's own click listeners have told the switch listener already.
                if (null != switchClickListener && !switchNotified) {
                    switchClickListener.onClick(tabItems.get(index).titleView, index);
                }
            }
        }
        return true;
    }

    public View getTabView(int index) {
        return tabItems.get(index).titleView;
    }

    public void setOnItemTouchListener(OnItemTouchListener itemClickListener, boolean intercept) {
        for (int i = 0; i < titles.size(); i++) {
            final int index = i;
            tabItems.get(i).titleView.setOnTouchListener((v, event) -> dispatchTouch(index, itemClickListener, intercept, v, event));
        }
    }

    /**
     * On an up, only the bar moves; title colors are left to the caller. Returning intercept as
     * consumed means true blocks the tab's click listener.
     */
    private boolean dispatchTouch(int index, OnItemTouchListener itemClickListener, boolean intercept, View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            indicatorLayout.setCurrentIndex(index);
        }
        itemClickListener.onTouch(v, event, index);
        return intercept;
    }

    /**
     * Replaces the click listeners set by addTabView, so a click no longer calls selectTab. The
     * switch listener is only told when an item listener is set. Tabs added afterwards keep the
     * default listener.
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        for (int i = 0; i < titles.size(); i++) {
            final int index = i;
            tabItems.get(i).titleView.setOnClickListener(v -> dispatchClick(index, v));
        }
    }

    private void dispatchClick(int index, View v) {
        if (null != itemClickListener) {
            itemClickListener.onClick(v, index);
            if (null != switchClickListener) {
                switchClickListener.onClick(tabItems.get(index).titleView, index);
                switchNotified = true;
            }
        }

    }

    public void setSwitchOnClickListener(OnSwitchClickListener listener) {
        this.switchClickListener = listener;
    }

    private OnSwitchClickListener switchClickListener;
    /** Set when TabMenu's own click listener tells the switch listener, so a touch tap tells it once. */
    private boolean switchNotified;


    /**
     * Clears all per-tab bookkeeping and drops the inner layout. The next addTab then builds a
     * fresh one, rereading fillMode. Animations are cancelled so no evaluator keeps writing to the
     * discarded layout.
     */
    @Override
    public void removeAllViews() {
        if(tabTextViews != null){
            tabTextViews.clear();
        }
        if(tabItems != null){
            tabItems.clear();
        }
        if(titles != null){
            titles.clear();
        }

        if(indicatorLayout != null){
            indicatorLayout.removeAllViews();
            indicatorLayout.cancelAnimations();
            indicatorLayout = null;
        }
        super.removeAllViews();
    }

    private static class TabItem {
        TextView titleView;
        TextView redDotView;
    }

    public interface OnSwitchClickListener {
        void onClick(View v, int index);
    }

    public interface OnItemClickListener {
        void onClick(View v, int index);
    }

    public interface OnItemTouchListener {
        void onTouch(View v, MotionEvent event, int index);
    }


    OnItemClickListener itemClickListener;
}
