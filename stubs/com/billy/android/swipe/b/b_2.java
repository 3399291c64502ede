// Stands in for SmartSwipe's drawer consumer (com.billy.android.swipe): shows and hides a drawer view.
package com.billy.android.swipe.b;

import android.view.View;

public class b_2 extends com.billy.android.swipe.b_2 {

    private View drawer;
    private boolean topEnabled;

    public b_2 c(View drawerView) {
        drawer = drawerView;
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
