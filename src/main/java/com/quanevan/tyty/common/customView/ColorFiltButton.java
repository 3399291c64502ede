/*
 * A TextView button that reacts to its own drawable state. Each state change tints the background
 * grey while pressed and sets the alpha to full or half, depending on whether the button is
 * enabled. setCanClickable changes both clickable and enabled, so it dims the button;
 * setCanClickableWithoutAlpha changes only clickable, so it does not.
 */
package com.quanevan.tyty.common.customView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text button whose background darkens while pressed and which is dimmed while disabled.
 */
public class ColorFiltButton extends TextView {

    /** Mirrors isSelected(). */
    public boolean selectedState;

    public ColorFiltButton(Context context) {
        super(context);
    }

    public ColorFiltButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Set after super, so the field and isSelected() agree once the call returns.
        selectedState = selected;
    }

    /** Clickable and full colour, or not clickable and dimmed. */
    public void setCanClickable(boolean clickable) {
        setClickable(clickable);
        setEnabled(clickable);
    }

    /** Clickable or not, at full colour either way. */
    public void setCanClickableWithoutAlpha(boolean clickable) {
        setClickable(clickable);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        Drawable background = getBackground();
        if (background != null) {
            if (isPressed()) {
                // MULTIPLY with light grey scales every colour channel down. A white background
                // turns light grey, and darker backgrounds darken further.
                background.setColorFilter(Color.LTGRAY, PorterDuff.Mode.MULTIPLY);
            } else {
                background.clearColorFilter();
            }
        }
        // A button hidden with alpha 0 stays hidden.
        if (getAlpha() > 0) {
            // Example: a button disabled with setCanClickable(false) draws at 0.5, and returns to
            // 1 after setCanClickable(true).
            setAlpha(isEnabled() ? 1f : 0.5f);
        }
    }

    /** Applies the press and disabled look to the current state again. */
    public void refresh() {
        // refreshDrawableState ends in drawableStateChanged, which applies the tint and the alpha
        // again.
        refreshDrawableState();
    }
}
