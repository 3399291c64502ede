/*
 * Tells whether a class id means no class, treating null, empty and "0" the same way.
 */
package com.quanevan.tyty.common.ui;

import android.text.TextUtils;

public class GroupUtils {

    /** No class set (null, empty or "0"). */
    public static boolean isDefaultGroup(String groupId) {
        return TextUtils.isEmpty(groupId) || "0".equals(groupId);
    }
}
