package com.quanevan.tyty.common.tools;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.tyty.common.app.AppVersion;
import com.quanevan.tyty.common.customView.ConfirmDialog;
import com.quanevan.tyty.common.R;

import java.util.Calendar;
import java.util.Date;

import solid.ren.skinlibrary.b.h;

/** Intent, text and session helpers. */
public class IntentUtils {

    public static boolean isValid(String text) {
        return !TextUtils.isEmpty(text);
    }

    /** Whole years since the "yyyy-MM-dd" date; 0 when it is not one. */
    public static int getAge(String birthday) {
        Date date = birthday == null ? null : DateUtils.parse(birthday);
        if (date == null) {
            return 0;
        }
        Calendar born = Calendar.getInstance();
        born.setTime(date);
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        if (now.get(Calendar.DAY_OF_YEAR) < born.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }
        return age;
    }

    /** Offers the new version; OK opens its download page. Reports whether the user accepted. */
    public static void showUpgrade(Activity activity, boolean force, AppVersion version, String url, String desc, ResultCallback cb) {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setTitleText(h.c(R.string.description_fxxbb_sub) + version.versionName);
        dialog.setMessageText(desc);
        dialog.setCancelable(!force);
        if (!force) {
            dialog.setNegativeButton(h.c(R.string.button_q_xiao), v -> cb.onFinish(false));
        }
        dialog.setPositiveButton(h.c(R.string.button_q_ding), v -> {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            cb.onFinish(true);
        });
        dialog.show();
    }
}
