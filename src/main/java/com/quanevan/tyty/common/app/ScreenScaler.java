/*
 * Converts design pixel sizes to screen pixels, passing widths to b_2.a and heights to b_2.d.
 */
package com.quanevan.tyty.common.app;

import com.zhy.autolayout.c.b_2;

/** Design pixels to screen pixels. */
public class ScreenScaler {

    public int scaleX(int designPx) {
        return b_2.a(designPx);
    }

    public int scaleY(int designPx) {
        return b_2.d(designPx);
    }
}
