/*
 * Gives every item the same offsets. An odd horizontal gap loses a pixel to integer halving, e.g.
 * 15px gives 7 on each side. The vertical gap goes under every item, the last one included, and
 * none goes above the first.
 */
package com.quanevan.tyty.common.ui.base;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Gaps between list items: half the horizontal gap on each side, the vertical gap below each. */
public class CommonItemDivider extends RecyclerView.ItemDecoration {

    private final int horizontalGap;
    private final int verticalGap;

    public CommonItemDivider(int horizontalGapPx, int verticalGapPx) {
        horizontalGap = horizontalGapPx;
        verticalGap = verticalGapPx;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(horizontalGap / 2, 0, horizontalGap / 2, verticalGap);
    }
}
