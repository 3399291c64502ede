/*
 * TextView with helpers to switch the end ellipsis on or off, set color and size from resources,
 * and detect whether the text has more lines than it shows.
 */
package com.quanevan.tyty.inst.customView;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/** A text cut to its line limit with an ellipsis ("more"), which tells whether it was cut. */
public class TextMoreView extends TextView {

    public TextMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmIsShowMore(boolean showMore) {
        // null turns off ellipsizing, so text past the line limit is cut without an ellipsis.
        setEllipsize(showMore ? TextUtils.TruncateAt.END : null);
    }

    public void setTextAttrs(int colorRes, int dimenRes) {
        setTextColor(ContextCompat.getColor(getContext(), colorRes));
        // The dimension is read as pixels and applied with COMPLEX_UNIT_PX, so no further scaling
        // is applied.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(dimenRes));
    }

    public void setOnclick(View.OnClickListener listener) {
        setOnClickListener(listener);
    }

    /** The text has more lines than it shows. */
    public boolean isOverflowing() {
        // Before the first layout getLayout() is null and the answer is false. Otherwise it is
        // true when the text needs more lines than maxLines, or when the last laid-out line is
        // ellipsized. For example, 5 lines against a limit of 3 gives true.
        return getLayout() != null && (getLineCount() > getMaxLines() || getLayout().getEllipsisCount(getLineCount() - 1) > 0);
    }
}
