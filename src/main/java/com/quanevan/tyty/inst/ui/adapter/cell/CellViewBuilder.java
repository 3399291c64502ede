/*
 * Builds one horizontal LinearLayout row in code. Each add call appends a column sized by its
 * weight, in call order, and getView() returns the row to insert. Width 0 with a weight makes the
 * columns split the row's width in proportion, e.g. weights 1, 2, 1 give a quarter, a half and a
 * quarter.
 */
package com.quanevan.tyty.inst.ui.adapter.cell;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.zhy.autolayout.c.b_2;

/** Builds a horizontal row of weighted columns in code. */
public class CellViewBuilder {

    private final LinearLayout row;

    public CellViewBuilder(Context context) {
        row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        // The row is at least 88 design px tall, converted by b_2.d, and grows if a column wraps
        // to more lines.
        row.setMinimumHeight(b_2.d(88));
        row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public TextView addTextView(int weight) {
        // Integer.MAX_VALUE lines lets the text wrap without limit, so the end ellipsis does not
        // come into play for this overload.
        return addTextView(weight, Integer.MAX_VALUE);
    }

    public TextView addTextView(int weight, int maxLines) {
        TextView text = new TextView(row.getContext());
        text.setMaxLines(maxLines);
        text.setEllipsize(TextUtils.TruncateAt.END);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        text.setGravity(Gravity.CENTER);
        row.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weight));
        return text;
    }

    public ColorFiltImageView addImageView(int weight, int drawableRes) {
        ColorFiltImageView image = new ColorFiltImageView(row.getContext());
        image.setImageResource(drawableRes);
        // Images are a fixed 48 design px tall, while text columns wrap their content.
        row.addView(image, new LinearLayout.LayoutParams(0, b_2.d(48), weight));
        return image;
    }

    public LinearLayout getView() {
        return row;
    }
}
