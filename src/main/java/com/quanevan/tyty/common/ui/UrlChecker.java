/*
 * Treats a url as blank when it is null, empty or only whitespace.
 */
package com.quanevan.tyty.common.ui;

import android.text.TextUtils;

public class UrlChecker {

    public static boolean isBlank(String url) {
        return url == null || TextUtils.isEmpty(url.trim());
    }
}
