/*
 * A plain TextView with only the XML constructor, so it can be inflated from layouts but not built
 * in code.
 */
package com.quanevan.tyty.common.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The position number shown beside a category tab.
 */
public class IndexView extends TextView {

    public IndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
