package com.quanevan.tyty.common.tools;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.tyty.common.R;

/**
 * Intent extras keyed by the value's class, and phone and code helpers.
 */
public class IntentUtils {

    private static final Gson gson = new Gson();

    /** Stores the value as JSON under its class name (an enum constant under its enum class). */
    public static void putObject(Intent intent, Object value) {
        Class<?> type = value instanceof Enum ? ((Enum<?>) value).getDeclaringClass() : value.getClass();
        intent.putExtra(type.getName(), gson.toJson(value));
    }

    /** The value putObject stored for that class; null when absent. */
    public static <T> T parseResult(Intent intent, Class<T> type) {
        String json = intent == null ? null : intent.getStringExtra(type.getName());
        return json == null ? null : gson.fromJson(json, type);
    }

    /** 11 digits with a leading 1. */
    public static boolean isPhoneNumber(String text) {
        return text != null && text.matches("1\\d{10}");
    }

    /** Toasts when the text is not a phone number. */
    public static boolean checkPhone(Context context, String phone) {
        boolean valid = isPhoneNumber(phone);
        if (!valid) {
            ToastUtils.show(context, context.getString(R.string.message_tst_invalid_phone));
        }
        return valid;
    }

    /** The last 6 characters. */
    public static String shortCode(String text) {
        return text.length() <= 6 ? text : text.substring(text.length() - 6);
    }
}
