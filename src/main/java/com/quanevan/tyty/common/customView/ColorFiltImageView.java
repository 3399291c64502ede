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

    /** Applies the press and disabled look to the current state now. */
    public void enableFilter() {
        refreshDrawableState();
    }
}
