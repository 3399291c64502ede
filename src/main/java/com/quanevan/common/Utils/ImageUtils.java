/*
 * Gives the drawable for an empty list. The code argument isn't read, so every kind gets the same
 * one.
 */
package com.quanevan.common.Utils;

import com.quanevan.tyty.common.R;

/**
 * Pictures of empty lists.
 */
public class ImageUtils {

    /** The drawable of an empty list of that kind (101: no members yet). */
    public static int getEmptyImage(int code) {
        return R.drawable.ls_default_class_icon;
    }
}
