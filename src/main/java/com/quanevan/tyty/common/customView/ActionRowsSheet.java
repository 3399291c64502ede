/*
 * A bottom sheet that lists items as centred text rows built in code, each 52dp high, and calls
 * onChosen with the tapped item after dismissing. Subclasses supply each row's title and may
 * change its text colour resource per item. setItems may come before or after the view exists:
 * rows are built in onCreateView, or rebuilt at once when the view is already there.
 */
package com.quanevan.tyty.common.customView;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.quanevan.tyty.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A sheet of actions from the bottom, one row per item; a tap closes the sheet, then hands the
 * row's item to onChosen.
 */
public abstract class ActionRowsSheet<T> extends BottomSheetDialogFragment {

    private List<T> items = new ArrayList<>();
    private LinearLayout rows;

    public void setItems(List<T> items) {
        this.items = items;
        // Before onCreateView, rows is null, so the list is only stored and is shown when the view
        // is created.
        if (rows != null) {
            showItems();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rows = new LinearLayout(inflater.getContext());
        rows.setOrientation(LinearLayout.VERTICAL);
        showItems();
        return rows;
    }

    private void showItems() {
        // Clears old rows first, so calling setItems again replaces the list instead of appending
        // to it.
        rows.removeAllViews();
        // 52dp converted to px. Example: at density 2.0 each row is 104 px high.
        int height = (int) (52 * getResources().getDisplayMetrics().density);
        for (T item : items) {
            TextView row = new TextView(rows.getContext());
            row.setText(titleOf(item));
            row.setTextSize(16);
            row.setTextColor(getResources().getColor(colorOf(item)));
            row.setGravity(Gravity.CENTER);
            // The lambda captures this row's own item, so each row reports the item it shows.
            row.setOnClickListener(v -> {
                dismiss();
                onChosen(item);
            });
            rows.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
    }

    protected abstract String titleOf(T item);

    /**
     * Returns a colour resource id, not a colour value; showItems resolves it through
     * getResources().getColor.
     */
    protected int colorOf(T item) {
        return R.color.ls_new_color_main;
    }

    protected abstract void onChosen(T item);
}
