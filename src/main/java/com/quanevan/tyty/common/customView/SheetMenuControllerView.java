/*
 * Both constructors run init, which builds a centred horizontal row of a TextView followed by an
 * ImageView. The setters then reach those two children directly.
 */
package com.quanevan.tyty.common.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.tyty.common.R;

/**
 * Header control that opens a sheet menu: a label followed by a down arrow.
 */
public class SheetMenuControllerView extends LinearLayout {

    private TextView labelView;
    private ImageView arrowView;

    public SheetMenuControllerView(Context context) {
        super(context);
        init(context);
    }

    public SheetMenuControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        labelView = new TextView(context);
        addView(labelView);
        arrowView = new ImageView(context);
        arrowView.setImageResource(R.drawable.icon_more_right_portrait);
        // Turned 90 degrees clockwise from the drawable's own orientation.
        arrowView.setRotation(90);
        addView(arrowView);
    }

    public void setText(String text) {
        labelView.setText(text);
    }

    public void setText(int stringRes) {
        labelView.setText(stringRes);
    }

    /** Label size from a dimen, in px. */
    public void setTextSize(int dimenRes) {
        // getDimensionPixelSize rounds to whole pixels, and COMPLEX_UNIT_PX stops setTextSize from
        // scaling again; a plain setTextSize would read the pixel value as sp.
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(dimenRes));
    }

    public void setArrowHidden(boolean hidden) {
        // GONE also frees the arrow's space, so the label recentres.
        arrowView.setVisibility(hidden ? GONE : VISIBLE);
    }
}
