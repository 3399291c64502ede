package com.quanevan.common.Utils;

import android.text.TextUtils;

import com.google.gson.Gson;

/**
 * JSON helpers (Gson).
 */
public class JsonUtils {

    /** Null for null or empty text. */
    public static <T> T fromJson(String json, Class<T> type) {
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, type);
    }
}
