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
    private final View anchor;
    private final int verticalOffset;
    private boolean picked;

    private ActionSheet(ActionSheetBuilder builder) {
        anchor = builder.anchor;
        verticalOffset = builder.verticalOffset;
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
        popup = new PopupWindow(list, builder.width == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : builder.width,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popup.setOutsideTouchable(true);
        popup.setOnDismissListener(() -> {
            if (!picked && builder.dismissListener != null) {
                builder.dismissListener.onClick(anchor);
            }
        });
        if (builder.title != null && anchor instanceof SheetMenuControllerView) {
            ((SheetMenuControllerView) anchor).setText(builder.title);
        }
    }

    /** Opens below the anchor (once the anchor is in a window). */
    void show() {
        picked = false;
        anchor.post(() -> popup.showAsDropDown(anchor, 0, verticalOffset));
    }

    public static class ActionSheetBuilder {

        private Activity activity;
        private View anchor;
        private String title;
        private int width;
        private LSSheetMenu.Style style = LSSheetMenu.STYLE_DEFAULT;
        private int verticalOffset;
        private View.OnClickListener dismissListener;
        private final List<String> labels = new ArrayList<>();
        private final List<View.OnClickListener> listeners = new ArrayList<>();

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

        /** Popup width in px; -1 matches the parent. */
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

        /** A checkable item reads the same; the mode it toggles shows elsewhere. */
        public ActionSheetBuilder addItem(String text, boolean checkable, View.OnClickListener listener) {
            return addItem(text, listener);
        }

        /** Called with the anchor when the sheet closes without a pick. */
        public ActionSheetBuilder setOnDismissListener(View.OnClickListener listener) {
            dismissListener = listener;
            return this;
        }

        public ActionSheetBuilder setVerticalOffset(int px) {
            verticalOffset = px;
            return this;
        }

        /** The sheet opens on each tap of the anchor. */
        public ActionSheet build() {
            ActionSheet sheet = new ActionSheet(this);
            anchor.setOnClickListener(v -> sheet.show());
            return sheet;
        }

        public ActionSheetBuilder setStyle(LSSheetMenu.Style style) {
            this.style = style;
            return this;
        }

        /** Opens the sheet now under the anchor. */
        public void show() {
            new ActionSheet(this).show();
        }
    }
}
