/*
 * Gson helpers: parse JSON text into a class, and read an asset file as UTF-8 text.
 */
package com.quanevan.common.Utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * JSON helpers (Gson).
 */
public class JsonUtils {

    /** Null for null or empty text. */
    public static <T> T fromJson(String json, Class<T> type) {
        // A new Gson is built on every call.
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, type);
    }

    /** The asset's text, or null when it is missing (logged unless quiet). */
    public static String readAsset(Context context, String path, boolean quiet) {
        try (InputStream in = context.getAssets().open(path)) {
            // The buffer is sized from available() and filled with a single read.
            byte[] bytes = new byte[in.available()];
            int read = in.read(bytes);
            // Math.max turns a -1 from read into 0, so an empty asset gives an empty string rather
            // than an exception.
            return new String(bytes, 0, Math.max(read, 0), StandardCharsets.UTF_8);
        } catch (IOException e) {
            if (!quiet) {
                Log.w("JsonUtils", "no asset " + path, e);
            }
            return null;
        }
    }
}
