/*
 * Spaces the rows of a RecyclerView by setting top and bottom offsets per item. The first row gets
 * a top inset, every row but the last gets the gap below it, and the last row gets the end inset
 * plus, if asked for, the gap.
 */
package com.quanevan.tyty.inst.customView.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Gaps between the cells of a vertical list, with insets before the first and after the last. */
public class DefDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int startInset, endInset, gap;
    private final boolean gapAfterLast;

    public DefDividerItemDecoration(Context context, int startInset, int endInset, int gap, boolean gapAfterLast) {
        this.startInset = startInset;
        this.endInset = endInset;
        this.gap = gap;
        this.gapAfterLast = gapAfterLast;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // For a view being removed, getChildAdapterPosition gives NO_POSITION (-1), so that view
        // gets no top inset and only the plain gap.
        int position = parent.getChildAdapterPosition(view);
        boolean last = position == state.getItemCount() - 1;
        outRect.top = position == 0 ? startInset : 0;
        // With 3 items, startInset 10, endInset 20, gap 8 and gapAfterLast true, row 0 gets top 10
        // and bottom 8, row 1 gets bottom 8, and row 2 gets bottom 20 + 8 = 28.
        outRect.bottom = last ? endInset + (gapAfterLast ? gap : 0) : gap;
    }
}
