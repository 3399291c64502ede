package com.quanevan.tyty.common.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quanevan.tyty.common.R;
import com.zhy.autolayout.c.b_2;

/**
 * Shared button and tab styling, and dimension helpers.
 */
public class ButtonStateUtils {

    public static Typeface defaultTypeface = Typeface.DEFAULT;

    /** Default typeface and the tab text colours (selected / normal). */
    public static void applyStyle(TextView textView) {
        Context context = textView.getContext();
        textView.setTypeface(defaultTypeface);
        textView.setTextColor(new ColorStateList(
                new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{ContextCompat.getColor(context, R.color.tab_left_title_color_selected_portrait),
                        ContextCompat.getColor(context, R.color.tab_left_title_color_normal_portrait)}));
    }

    /** Enabled at full opacity, disabled at half; a button the screen has not made is skipped. */
    public static void setButtonEnabled(View view, boolean enabled) {
        if (view == null) {
            return;
        }
        view.setEnabled(enabled);
        view.setAlpha(enabled ? 1f : 0.5f);
    }

    public static int dimenPx(Context context, int dimenRes) {
        return context.getResources().getDimensionPixelSize(dimenRes);
    }

    /** Vertical design scale. */
    public static int scaleSize(int designPx) {
        return b_2.d(designPx);
    }
}
