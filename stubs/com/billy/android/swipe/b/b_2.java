// Stands in for SmartSwipe's drawer consumer (com.billy.android.swipe): shows and hides a drawer view.
package com.billy.android.swipe.b;

import android.view.View;

public class b_2 extends com.billy.android.swipe.b_2 {

    private View drawer;
    private boolean topEnabled;
    private boolean enabled;
    private int scrimColor;
    private com.billy.android.swipe.c.b_2 listener;

    public b_2 c(View drawerView) {
        drawer = drawerView;
        return this;
    }

    /** Scrim colour over the content while the drawer shows. */
    public b_2 o(int scrimColor) {
        // Stored only: no scrim is drawn, unlike SmartSwipe, which shades the content.
        this.scrimColor = scrimColor;
        return this;
    }

    /** Told when the drawer opens or closes (the one drawer is direction 0). */
    public b_2 b(com.billy.android.swipe.c.b_2 listener) {
        this.listener = listener;
        return this;
    }

    /** Disables the side drawer. */
    public b_2 D() {
        enabled = false;
        return this;
    }

    public void v() {
        close();
    }

    /** Enables the side drawer: a left swipe opens it, a right one closes it. */
    public b_2 A() {
        enabled = true;
        return this;
    }

    /** Top direction: a downward drag opens the drawer, an upward one closes it. */
    public b_2 enableTop() {
        topEnabled = true;
        return this;
    }

    public b_2 disableTop() {
        topEnabled = false;
        return this;
    }

    public void open() {
        drawer.setVisibility(View.VISIBLE);
        if (listener != null) {
            listener.c(wrapper, this, 0);
        }
    }

    public void close() {
        drawer.setVisibility(View.GONE);
        if (listener != null) {
            listener.b(wrapper, this, 0);
        }
    }

    @Override
    protected boolean onSwipe(float dx, float dy) {
        // Opens or shuts at once instead of following the finger, and only the opened and closed
        // callbacks ever fire, unlike SmartSwipe.
        if (enabled && Math.abs(dx) > Math.abs(dy)) {
            if (dx < 0) {
                open();
            } else {
                close();
            }
            return true;
        }
        if (!topEnabled || Math.abs(dy) <= Math.abs(dx)) {
            return false;
        }
        if (dy > 0) {
            open();
        } else {
            close();
        }
        return true;
    }
}
