// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.utils;

import android.util.Log;

public final class LSLogUtils {
    private static final String TAG = "LSLog";

    private LSLogUtils() {
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void dTag(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void point(String name) {
        Log.d(TAG, "point:" + name);
    }
}
