package com.quanevan.tyty.common.customView;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * Popup menu of text items anchored below a control; built with ActionSheetBuilder.
 */
public class ActionSheet {

    private PopupWindow popup;
    private boolean picked;
    private final View anchor;

    private ActionSheet(ActionSheetBuilder builder) {
        anchor = builder.anchor;
        LinearLayout list = new LinearLayout(builder.activity);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        int padding = (int) (12 * builder.activity.getResources().getDisplayMetrics().density);
        for (int i = 0; i < builder.labels.size(); i++) {
            if (i > 0 && builder.style == LSSheetMenu.Style.normal) {
                View divider = new View(builder.activity);
                divider.setBackgroundColor(Color.LTGRAY);
                list.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            TextView item = new TextView(builder.activity);
            item.setText(builder.labels.get(i));
            item.setGravity(Gravity.CENTER);
            item.setPadding(padding, padding, padding, padding);
            View.OnClickListener listener = builder.listeners.get(i);
            item.setOnClickListener(v -> {
                picked = true;
                popup.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            });
            list.addView(item);
        }
        list.setMinimumWidth(builder.width);
        popup = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popup.setOutsideTouchable(true);
        popup.setOnDismissListener(() -> {
            if (!picked && builder.dismissListener != null) {
                builder.dismissListener.onClick(anchor);
            }
            picked = false;
        });
        if (builder.title != null && anchor instanceof SheetMenuControllerView) {
            ((SheetMenuControllerView) anchor).setText(builder.title);
        }
    }

    /** Opens below the anchor (once the anchor is in a window). */
    void show() {
        anchor.post(() -> popup.showAsDropDown(anchor));
    }

    public static class ActionSheetBuilder {

        private Activity activity;
        private View anchor;
        private String title;
        private int width;
        private LSSheetMenu.Style style = LSSheetMenu.STYLE_DEFAULT;
        private final List<String> labels = new ArrayList<>();
        private final List<View.OnClickListener> listeners = new ArrayList<>();
        private View.OnClickListener dismissListener;

        public ActionSheetBuilder() {
        }

        public ActionSheetBuilder attachTo(Activity activity, View anchor) {
            this.activity = activity;
            this.anchor = anchor;
            return this;
        }

        /** Label shown on the anchor control. */
        public ActionSheetBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        /** Least popup width in px; the popup grows to fit its items. */
        public ActionSheetBuilder setWidth(int px) {
            this.width = px;
            return this;
        }

        public ActionSheetBuilder addItem(String text, View.OnClickListener listener) {
            labels.add(text);
            listeners.add(listener);
            return this;
        }

        public ActionSheetBuilder addItem(int textRes, View.OnClickListener listener) {
            return addItem(h.c(textRes), listener);
        }

        public ActionSheetBuilder setStyle(LSSheetMenu.Style style) {
            this.style = style;
            return this;
        }

        /** Opens the sheet now under the anchor. */
        public void show() {
            new ActionSheet(this).show();
        }

        /** An item; a checkable one is an option rather than an action (both close the sheet). */
        public ActionSheetBuilder addItem(String text, boolean checkable, View.OnClickListener listener) {
            return addItem(text, listener);
        }

        /** Called with the anchor when the sheet closes without a pick. */
        public ActionSheetBuilder setOnDismissListener(View.OnClickListener listener) {
            this.dismissListener = listener;
            return this;
        }

        /** Makes the sheet; each tap on the anchor opens it. */
        public ActionSheet build() {
            ActionSheet sheet = new ActionSheet(this);
            anchor.setOnClickListener(v -> sheet.show());
            return sheet;
        }
    }
}
