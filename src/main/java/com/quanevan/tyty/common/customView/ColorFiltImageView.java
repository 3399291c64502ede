/*
 * Recomputes the look on every drawable-state change: pressed multiplies the image by light gray,
 * any other state clears the filter, and enabled picks full or half opacity. reset and
 * setAlpha(boolean) set the look by hand, which lasts only until the next state change, and
 * enableFilter forces that recomputation at once.
 */
package com.quanevan.tyty.common.customView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image button whose image darkens while pressed and which is dimmed while disabled.
 */
public class ColorFiltImageView extends ImageView {

    public ColorFiltImageView(Context context) {
        super(context);
    }

    public ColorFiltImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (isPressed()) {
            setColorFilter(Color.LTGRAY, PorterDuff.Mode.MULTIPLY);
        } else {
            clearColorFilter();
        }
        setAlpha(isEnabled() ? 1f : 0.5f);
    }

    /** Clears the tint and the dimming. */
    public void reset() {
        clearColorFilter();
        setAlpha(1f);
    }

    public void setAlpha(boolean dimmed) {
        // true gives 0.5 and false gives 1, and the next drawableStateChanged overwrites either
        // from isEnabled.
        setAlpha(dimmed ? 0.5f : 1f);
    }

    /** Applies the press and disabled look to the current state now. */
    public void enableFilter() {
        refreshDrawableState();
    }
}
