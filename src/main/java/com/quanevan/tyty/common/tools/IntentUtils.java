/*
 * Helpers shared by many screens. putObject and parseResult carry one object per class through an
 * Intent as JSON keyed by the class name, so the sender and receiver must name the same class.
 * Other methods check phone numbers and text, compute ages, and turn comma-separated seconds into
 * ints and back. The session and dialog steps work through AppGlobals and report each outcome to a
 * ResultCallback.
 */
package com.quanevan.tyty.common.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.user.model.AuthResponse;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.app.AppVersion;
import com.quanevan.tyty.common.customView.ConfirmDialog;

import java.util.Calendar;
import java.util.Date;

import solid.ren.skinlibrary.b.h;

/** Intent extras keyed by the value's class, and text, phone and session helpers. */
public class IntentUtils {
    /**
     * One instance is used for both directions, so what putObject writes, parseResult reads back
     * with the same mapping.
     */
    private static final Gson gson = new Gson();

    /** Stores the value as JSON under its class name (an enum constant under its enum class). */
    public static void putObject(Intent intent, Object value) {
        // An enum constant that has its own body is an instance of an anonymous subclass, and
        // getDeclaringClass still gives the enum type, so parseResult(intent, TheEnum.class) finds
        // it. A second value of the same class replaces the first because the key is the same.
        Class<?> type = value instanceof Enum ? ((Enum<?>) value).getDeclaringClass() : value.getClass();
        intent.putExtra(type.getName(), gson.toJson(value));
    }

    /** The value putObject stored for that class; null when absent. */
    public static <T> T parseResult(Intent intent, Class<T> type) {
        // A null intent, such as a result that came back with no data, reads as absent instead of
        // throwing.
        String json = intent == null ? null : intent.getStringExtra(type.getName());
        return json == null ? null : gson.fromJson(json, type);
    }

    /** 11 digits with a leading 1. */
    public static boolean isPhoneNumber(String text) {
        // matches must cover the whole string: "12345678901" passes, while "02345678901" and a
        // 10-digit number fail.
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
        // Text of 6 characters or fewer comes back unchanged; "ABC1234567" has length 10, so
        // substring(4) gives "234567".
        return text.length() <= 6 ? text : text.substring(text.length() - 6);
    }

    public static boolean isValid(String text) {
        return !TextUtils.isEmpty(text);
    }

    /** Whole years since the "yyyy-MM-dd" date; 0 when it is not one. */
    public static int getAge(String birthday) {
        // A null birthday is caught here, and a null result from DateUtils.parse is caught by the
        // check below; both give age 0.
        Date date = birthday == null ? null : DateUtils.parse(birthday);
        if (date == null) {
            return 0;
        }
        Calendar born = Calendar.getInstance();
        born.setTime(date);
        Calendar now = Calendar.getInstance();
        // The year difference comes first, then one is taken off if this year's birthday has not
        // come yet: born on day 200 and now on day 150 twenty-four years later gives 24 - 1 = 23.
        int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        if (now.get(Calendar.DAY_OF_YEAR) < born.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }
        return age;
    }

    /** Takes the user the service has just signed in as the app's current user. */
    public static void handleAuthResponse(Activity activity, AuthResponse response, ResultCallback cb) {
        // AppGlobals.load refreshes the app's globals before the caller hears the result, and the
        // callback always gets true.
        AppGlobals.load();
        cb.onFinish(true);
    }

    /** Reads the signed-in institution again; reports whether that worked. */
    public static void reloadInstitution(Activity activity, ResultCallback cb) {
        // The callback gets whatever ResponseChecker.check returns for the response and error,
        // with an empty label.
        AppGlobals.user.loadInstitution((response, e) -> cb.onFinish(ResponseChecker.check(activity, response, e, "")));
    }

    /** The subject's custom page config has no service call in the stand-in: nothing to fetch. */
    public static void updateCustomConfig(Activity activity, ResultCallback cb) {
        // Reports success at once without any request, so callers go straight on to their next
        // step.
        cb.onFinish(true);
    }

    /** Starts the main screen afresh, on the stand-in's session. */
    public static void backToLogin(Activity activity) {
        Intent intent = new Intent(activity, AppGlobals.activities.getMainActivity());
        // NEW_TASK with CLEAR_TASK removes every activity of the current task, so the main screen
        // starts as the only one and back does not return to the earlier screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    /** Offers the new version; OK opens its download page. Reports whether the user accepted. */
    public static void showUpgrade(Activity activity, boolean force, AppVersion version, String url, String desc, ResultCallback cb) {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setTitleText(h.c(R.string.description_fxxbb_sub) + version.versionName);
        dialog.setMessageText(desc);
        // A forced upgrade is not cancelable and gets no cancel button, so OK is the only way
        // through the dialog.
        dialog.setCancelable(!force);
        if (!force) {
            dialog.setNegativeButton(h.c(R.string.button_q_xiao), v -> cb.onFinish(false));
        }
        dialog.setPositiveButton(h.c(R.string.button_q_ding), v -> {
            // Opens the url in whatever app handles ACTION_VIEW, then reports true; false comes
            // only from the cancel button.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            cb.onFinish(true);
        });
        dialog.show();
    }

    /** Seconds "a,b,c" as numbers; null when empty or not numbers. */
    public static int[] parseBreakpoints(String joined) {
        if (TextUtils.isEmpty(joined)) {
            return null;
        }
        // Each part is parsed as a float and rounded: "1.4, 2.6,3" gives {1, 3, 3}. Trailing
        // commas add nothing because split drops trailing empty parts, but "1,,2" or "x" makes the
        // whole result null.
        String[] parts = joined.split(",");
        int[] seconds = new int[parts.length];
        try {
            for (int i = 0; i < parts.length; i++) {
                seconds[i] = Math.round(Float.parseFloat(parts[i].trim()));
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return seconds;
    }

    /**
     * Inverse of parseBreakpoints for whole seconds: {1, 3, 3} gives "1,3,3", and an empty array
     * gives an empty string.
     */
    public static String joinBreakpoints(int[] seconds) {
        StringBuilder joined = new StringBuilder();
        for (int s : seconds) {
            // A comma goes before every value except the first, judged by whether anything has
            // been appended yet.
            joined.append(joined.length() > 0 ? "," : "").append(s);
        }
        return joined.toString();
    }

    /** Length of an audio file in ms; 0 when unknown. */
    public static long getAudioDuration(String path) {
        // The value from MediaDevice.durationOf is multiplied by 1000 to give milliseconds, so 3
        // becomes 3000 and 0 stays 0.
        return com.quanevan.device.MediaDevice.durationOf(path) * 1000L;
    }
}
