/*
 * Builds a PopupWindow of text rows from the builder's labels and listeners and opens it below an
 * anchor view. The builder collects settings and items in order. show and showAtOffset make a
 * fresh sheet on each call, while build makes one sheet and wires the anchor's click to reopen it.
 * A row tap marks the sheet as picked, may close it, may write the label onto a
 * SheetMenuControllerView anchor, and then runs the row's listener. A close without a pick calls
 * the dismiss listener with the anchor.
 */
package com.quanevan.tyty.common.customView;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
    private final ActionSheetBuilder builder;
    /**
     * Set by a row tap and cleared on each show, so the dismiss listener can tell a pick apart
     * from an outside touch or a back press.
     */
    private boolean picked;

    private ActionSheet(ActionSheetBuilder builder) {
        this.builder = builder;
        LinearLayout list = new LinearLayout(builder.activity);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        // 12dp of padding converted to px. Example: at density 3.0 each row gets 36 px on every
        // side.
        int padding = (int) (12 * builder.activity.getResources().getDisplayMetrics().density);
        // addItem adds labels and listeners in pairs, so index i of both lists belongs to the same
        // row.
        for (int i = 0; i < builder.labels.size(); i++) {
            // Dividers go only between rows, never above the first one, and only when dividers are
            // on and the style is normal.
            if (i > 0 && builder.showDivider && builder.style == LSSheetMenu.Style.normal) {
                View divider = new View(builder.activity);
                divider.setBackgroundColor(Color.LTGRAY);
                // One pixel high at any density.
                list.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            TextView item = new TextView(builder.activity);
            String label = builder.labels.get(i);
            item.setText(label);
            // Left gravity puts text at the start, centred vertically; every other value centres
            // it both ways.
            item.setGravity(builder.textGravity == LSSheetMenu.PopwindowTextGravity.Left
                    ? Gravity.START | Gravity.CENTER_VERTICAL : Gravity.CENTER);
            item.setPadding(padding, padding, padding, padding);
            // itemHeight defaults to 0, so unless it is set a row is only as tall as its text plus
            // padding.
            item.setMinHeight(builder.itemHeight);
            View.OnClickListener listener = builder.listeners.get(i);
            item.setOnClickListener(v -> {
                // The dismiss listener reads picked, and dismiss triggers it, so the flag has to
                // be set before the popup is closed.
                picked = true;
                // With dismissOnClick off the popup stays open after a pick, and picked stays
                // true. A later outside close then skips the dismiss listener.
                if (builder.dismissOnClick) {
                    popup.dismiss();
                }
                if (builder.showSelected && builder.anchor instanceof SheetMenuControllerView) {
                    ((SheetMenuControllerView) builder.anchor).setText(label);
                }
                // An item may carry a null listener; a tap on it then only closes the sheet and
                // updates the anchor.
                if (listener != null) {
                    listener.onClick(v);
                }
            });
            list.addView(item);
        }
        // width defaults to 0 and acts only as a minimum, so the popup still wraps wider content.
        list.setMinimumWidth(builder.width);
        // The final true makes the popup focusable, so it receives key events such as back.
        popup = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // A touch outside closes the popup, which counts as a close without a pick.
        popup.setOutsideTouchable(true);
        popup.setOnDismissListener(() -> {
            if (!picked && builder.dismissListener != null) {
                builder.dismissListener.onClick(builder.anchor);
            }
        });
        // The title is written to the anchor whenever a sheet is made. With build, this replaces
        // the selected text that build wrote just before, whenever a title is set.
        if (builder.title != null && builder.anchor instanceof SheetMenuControllerView) {
            ((SheetMenuControllerView) builder.anchor).setText(builder.title);
        }
    }

    /** Opens below the anchor (once the anchor is in a window), moved by the offsets. */
    void show(int x, int y) {
        // Cleared so that a sheet reopened from build starts out unpicked again.
        picked = false;
        // Posting to the anchor defers the drop-down until queued work runs, so show may be called
        // before layout. x and y are pixel offsets from the anchor's bottom-left corner.
        builder.anchor.post(() -> popup.showAsDropDown(builder.anchor, x, y));
    }

    public static class ActionSheetBuilder {

        private Activity activity;
        private View anchor;
        private String title;
        private int width;
        private int itemHeight;
        /**
         * Read only by build, and only when showSelected is on and the anchor is a
         * SheetMenuControllerView.
         */
        private String selectedText;
        private boolean showSelected;
        private boolean showDivider = true;
        private boolean dismissOnClick = true;
        private LSSheetMenu.PopwindowTextGravity textGravity = LSSheetMenu.PopwindowTextGravity.Center;
        /**
         * Dividers appear only in the normal style, so the default style decides whether
         * showDivider has any effect.
         */
        private LSSheetMenu.Style style = LSSheetMenu.STYLE_DEFAULT;
        /**
         * Used by show and build; showAtOffset takes its own y instead.
         */
        private int verticalOffset;
        private View.OnClickListener dismissListener;
        private final List<String> labels = new ArrayList<>();
        private final List<View.OnClickListener> listeners = new ArrayList<>();

        /**
         * Every setting starts at its field default. attachTo must be called before show or build,
         * because the sheet uses the activity and the anchor from the first line on.
         */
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

        public ActionSheetBuilder setItemHeight(int px) {
            this.itemHeight = px;
            return this;
        }

        /** Distance in px between the anchor and the sheet. */
        public ActionSheetBuilder setVerticalOffset(int px) {
            this.verticalOffset = px;
            return this;
        }

        /** The item shown on the anchor at first, when setShowSelected is on. */
        public ActionSheetBuilder setSelectedText(String text) {
            this.selectedText = text;
            return this;
        }

        /** The anchor shows the last item picked. */
        public ActionSheetBuilder setShowSelected(boolean show) {
            this.showSelected = show;
            return this;
        }

        public ActionSheetBuilder setShowDivider(boolean show) {
            this.showDivider = show;
            return this;
        }

        public ActionSheetBuilder setDismissOnClick(boolean dismiss) {
            this.dismissOnClick = dismiss;
            return this;
        }

        public ActionSheetBuilder setTextGravity(LSSheetMenu.PopwindowTextGravity gravity) {
            this.textGravity = gravity;
            return this;
        }

        public ActionSheetBuilder addItem(String text, View.OnClickListener listener) {
            labels.add(text);
            listeners.add(listener);
            return this;
        }

        public ActionSheetBuilder addItem(int textRes, View.OnClickListener listener) {
            // The text is resolved through h.c before it is added.
            return addItem(h.c(textRes), listener);
        }

        /** An item; a checkable one is drawn like the others (no caller makes one checkable). */
        public ActionSheetBuilder addItem(String text, boolean checkable, View.OnClickListener listener) {
            return addItem(text, listener);
        }

        /** Called with the anchor when the sheet closes without a pick. */
        public ActionSheetBuilder setOnDismissListener(View.OnClickListener listener) {
            dismissListener = listener;
            return this;
        }

        /** One item per text; a tap tells the listener its position. */
        public ActionSheetBuilder setItems(List<String> items, boolean checkable, AdapterView.OnItemClickListener listener) {
            for (int i = 0; i < items.size(); i++) {
                int position = i;
                // position is copied for each turn, so every lambda keeps its own index. The
                // listener gets a null parent, and the position as both position and id.
                addItem(items.get(i), v -> listener.onItemClick(null, v, position, position));
            }
            return this;
        }

        public ActionSheetBuilder setStyle(LSSheetMenu.Style style) {
            this.style = style;
            return this;
        }

        /** Opens the sheet now under the anchor. */
        public void show() {
            // Each call builds a new popup from the builder's current settings, so items added
            // since appear the next time.
            new ActionSheet(this).show(0, verticalOffset);
        }

        public void showAtOffset(int x, int y) {
            new ActionSheet(this).show(x, y);
        }

        /** Makes the anchor open the sheet on each tap. */
        public ActionSheet build() {
            // Written before the sheet is made; a non-null title then overwrites it on the anchor.
            if (showSelected && selectedText != null && anchor instanceof SheetMenuControllerView) {
                ((SheetMenuControllerView) anchor).setText(selectedText);
            }
            ActionSheet sheet = new ActionSheet(this);
            // Every tap reopens this same sheet. Its rows and title were fixed when it was built,
            // so items added to the builder later do not reach it.
            anchor.setOnClickListener(v -> sheet.show(0, verticalOffset));
            return sheet;
        }
    }
}
