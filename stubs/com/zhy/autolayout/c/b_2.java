// Stands in for AutoLayout's size utility (com.zhy.autolayout): design pixels (640 x 1136) to screen pixels.
package com.zhy.autolayout.c;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public class b_2 {

    private static final int DESIGN_WIDTH = 640;
    private static final int DESIGN_HEIGHT = 1136;

    /** Horizontal: scaled by screen width. */
    public static int a(int designPx) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return designPx * metrics.widthPixels / DESIGN_WIDTH;
    }

    /** Vertical: scaled by screen height. */
    public static int d(int designPx) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return designPx * metrics.heightPixels / DESIGN_HEIGHT;
    }

    /** True: the design is the portrait one. */
    public static boolean a() {
        return true;
    }
}
