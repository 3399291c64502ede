/*
 * Keeps its text on one line. After each layout it lowers the text size a pixel at a time until
 * the text's measured width fits between the paddings.
 */
package com.quanevan.tyty.common.customView.AutoFitView;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A one-line text that shrinks its text size until the text fits.
 */
public class AutofitTextView extends TextView {

    public AutofitTextView(Context context) {
        this(context, null);
    }

    public AutofitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Stops at 8 px, or when the width is 0 or less before measuring. The size is never raised
        // again, so longer text shrinks it but shorter text does not grow it back. Example: 20 px
        // text measuring 200 in a 180 px box steps down until it measures 180 or less.
        while (width > 0 && getTextSize() > 8 && getPaint().measureText(getText().toString()) > width) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize() - 1);
        }
    }
}
