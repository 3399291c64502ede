/*
 * Holds placed text in mutable fields, keeping the colour as a string that is converted on
 * request.
 */
package com.quanevan.tyty.inst.ui.homework.custom.dotask;

import android.graphics.Color;

/** Text placed on a page: where (fractions of the page), how large and in which colour ("#RRGGBB"). */
public class PositionText {
    public double perX, perY;
    public float scale = 1f;
    public String text;
    public String color;

    public int getColorInt() {
        // Null gives black, and a malformed string makes Color.parseColor throw.
        return color == null ? Color.BLACK : Color.parseColor(color);
    }
}
