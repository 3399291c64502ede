// Stands in for SmartSwipe's drawer consumer (com.billy.android.swipe): shows and hides a drawer view.
package com.billy.android.swipe.b;

import android.view.View;

public class b_2 extends com.billy.android.swipe.b_2 {

    private View drawer;
    private boolean topEnabled;
    private boolean enabled;
    private int scrimColor;

    public b_2 c(View drawerView) {
        drawer = drawerView;
        return this;
    }

    /** Scrim colour over the content while the drawer shows. */
    public b_2 o(int scrimColor) {
        this.scrimColor = scrimColor;
        return this;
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
    }

    public void close() {
        drawer.setVisibility(View.GONE);
    }

    public boolean isOpened() {
        return drawer.getVisibility() == View.VISIBLE;
    }

    @Override
    protected boolean onSwipe(float dx, float dy) {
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
