// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.common;

import android.content.Context;
import android.widget.Toast;

import com.quanevan.service.utils.LSLogUtils;

/** Checks an answer; forms with a Context toast the outcome, the others log failures. */
public final class ResponseChecker {
    private ResponseChecker() {
    }

    private static boolean ok(ServiceResponse r, Exception e) {
        return e == null && r != null && r.code == 0;
    }

    private static String error(ServiceResponse r, Exception e, String action) {
        String message = e != null ? e.getMessage() : r.message;
        return action == null || action.isEmpty() ? message : action + ": " + message;
    }

    public static boolean check(ServiceResponse r, Exception e, String action) {
        if (ok(r, e)) {
            return true;
        }
        LSLogUtils.e(error(r, e, action));
        return false;
    }

    public static boolean check(Context context, ServiceResponse r, Exception e, String action) {
        return check(context, r, e, action, false, true);
    }

    public static boolean check(Context context, ServiceResponse r, Exception e, String action,
                                boolean toastOnSuccess, boolean toastOnError) {
        if (ok(r, e)) {
            if (toastOnSuccess) {
                Toast.makeText(context, action + " succeeded", Toast.LENGTH_SHORT).show();
            }
            return true;
        }
        if (toastOnError) {
            Toast.makeText(context, error(r, e, action), Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    public static boolean checkResult(Context context, ServiceResponse r, Exception e, String action, boolean toastOnSuccess) {
        return check(context, r, e, action, toastOnSuccess, true);
    }

    public static boolean checkResult(Context context, ServiceResponse r, Exception e) {
        return check(context, r, e, "", false, true);
    }

    public static void showError(ServiceResponse r, Exception e, String action) {
        if (!ok(r, e)) {
            LSLogUtils.e(error(r, e, action));
        }
    }
}
