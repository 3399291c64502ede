/*
 * Builds a vertical LinearLayout in code that holds an icon, a message and any number of labelled
 * TextViews, and starts hidden. attachTo lays it over its parent at full size. The owner then
 * fills it in and toggles it with setVisible, and onRelease takes it out of the parent again.
 */
package com.quanevan.tyty.common.ui.base;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;

/**
 * The empty state of a list: an icon, a message and button labels, laid over the list.
 */
public class ListEmptyView {

    private final LinearLayout root;
    private final ImageView iconView;
    private final TextView messageView;

    public ListEmptyView(BaseActivity activity, boolean centered) {
        root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        iconView = new ImageView(activity);
        messageView = new TextView(activity);
        messageView.setGravity(Gravity.CENTER);
        root.addView(iconView);
        root.addView(messageView);
        // Starts GONE, so it shows only after the owner calls setVisible(true).
        root.setVisibility(View.GONE);
        setCentered(centered);
    }

    public void attachTo(ViewGroup parent) {
        // Full-size FrameLayout params make the layer cover the parent.
        parent.addView(root, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setCentered(boolean centered) {
        // CENTER puts the block in the middle; CENTER_HORIZONTAL keeps it at the top, centred
        // across.
        root.setGravity(centered ? Gravity.CENTER : Gravity.CENTER_HORIZONTAL);
    }

    public void setIcon(int drawableRes) {
        iconView.setImageResource(drawableRes);
    }

    public void setMessage(String text, String[] buttons) {
        messageView.setText(text);
        // Children 0 and 1 are the icon and the message. Everything after them is an earlier
        // call's buttons, removed so repeated calls do not pile them up.
        while (root.getChildCount() > 2) {
            root.removeViewAt(2);
        }
        // Null buttons leave only the message.
        if (buttons != null) {
            for (String label : buttons) {
                TextView button = new TextView(root.getContext());
                button.setText(label);
                root.addView(button);
            }
        }
    }

    /** textColor 0 keeps the default colour. */
    public void setTextStyle(int textColor, int textSizePx) {
        if (textColor != 0) {
            messageView.setTextColor(textColor);
        }
        // The size is in pixels, as returned by getDimensionPixelSize.
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
    }

    public void setVisible(boolean visible) {
        root.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void onRelease() {
        // Does nothing when not attached, so it can be called more than once.
        if (root.getParent() != null) {
            ((ViewGroup) root.getParent()).removeView(root);
        }
    }
}
