/*
 * Collects view styling used across screens. It applies a shared typeface and selected/normal text
 * colours to one TextView or to a whole view tree. It also enables and dims buttons, dims views
 * while pressed through touch listeners, and turns dimension resources or design sizes into
 * pixels. Dimmed means alpha 0.5 and normal means full opacity.
 */
package com.quanevan.tyty.common.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quanevan.tyty.common.R;
import com.zhy.autolayout.c.b_2;

/**
 * Shared button and tab styling, and dimension helpers.
 */
public class ButtonStateUtils {

    /**
     * Not final: it must be set before applyStyle runs for the new typeface to apply, and views
     * already styled keep the old one.
     */
    public static Typeface defaultTypeface = Typeface.DEFAULT;

    /** Default typeface and the tab text colours (selected / normal). */
    public static void applyStyle(TextView textView) {
        Context context = textView.getContext();
        textView.setTypeface(defaultTypeface);
        // A ColorStateList uses the first entry that matches, so the selected colour must come
        // before the empty match-all state; in the other order, tabs would never show the selected
        // colour.
        textView.setTextColor(new ColorStateList(
                new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{ContextCompat.getColor(context, R.color.tab_left_title_color_selected_portrait),
                        ContextCompat.getColor(context, R.color.tab_left_title_color_normal_portrait)}));
    }

    /** applyStyle on every TextView under root. */
    public static void applyStyle(Context context, View root) {
        // A TextView subclass such as Button is styled and not searched further; only ViewGroups
        // are walked, depth first.
        if (root instanceof TextView) {
            applyStyle((TextView) root);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                applyStyle(context, ((ViewGroup) root).getChildAt(i));
            }
        }
    }

    /** Enabled at full opacity, disabled at half; a button the screen has not made is skipped. */
    public static void setButtonEnabled(View view, boolean enabled) {
        // Null is allowed so screens can call this for buttons their layout lacks.
        if (view == null) {
            return;
        }
        view.setEnabled(enabled);
        view.setAlpha(enabled ? 1f : 0.5f);
    }

    public static int dimenPx(Context context, int dimenRes) {
        // getDimensionPixelSize rounds to whole pixels and makes any non-zero size at least 1 px.
        return context.getResources().getDimensionPixelSize(dimenRes);
    }

    /** Vertical design scale. */
    public static int scaleSize(int designPx) {
        return b_2.d(designPx);
    }

    /** Enabled with that background and text colour, or disabled at half opacity. */
    public static void setEnabledWithStyle(TextView view, boolean enabled, int bgRes, int textColorRes) {
        setButtonEnabled(view, enabled);
        // Background and text colour are set only when enabling; a disabled button keeps its last
        // ones at half opacity.
        if (enabled) {
            view.setBackgroundResource(bgRes);
            view.setTextColor(ContextCompat.getColor(view.getContext(), textColorRes));
        }
    }

    /** The views dim while pressed. */
    public static void applyPressedState(Context context, View[] views) {
        for (View view : views) {
            // Replaces any touch listener the view already had.
            view.setOnTouchListener((v, event) -> {
                int action = event.getActionMasked();
                // UP and CANCEL both restore full opacity, so a cancelled gesture does not leave
                // the view dim; other actions such as MOVE leave alpha as it is.
                if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    v.setAlpha(action == MotionEvent.ACTION_DOWN ? 0.5f : 1f);
                }
                // Returning false leaves the event unconsumed, so the view's own click handling
                // still runs.
                return false;
            });
        }
    }
}
