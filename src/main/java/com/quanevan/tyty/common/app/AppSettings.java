/*
 * Mirrors the "app_settings" preferences as public fields. The constructor reads every key with a
 * default, callers change fields freely, and only save() writes them back in one batch. The file
 * is shared with the annual report badge and with arbitrary flags stored by key.
 */
package com.quanevan.tyty.common.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.quanevan.common.app.eLan;

import java.util.Locale;

/** Local settings kept in SharedPreferences "app_settings". */
public class AppSettings {

    private final SharedPreferences prefs;

    public eLan language;
    public boolean click_voice;
    public boolean languageModified;
    public String adminToken;
    public boolean enableNoDusturb;
    public int eyeCareMode;
    public boolean isNewReadPoint;
    public boolean isSwitchSubjectFlag;

    public AppSettings(Context context) {
        prefs = context.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
        // The stored name must be an eLan constant; valueOf throws IllegalArgumentException for
        // any other string. With nothing stored, the default follows the device locale.
        language = eLan.valueOf(prefs.getString("language", getDefaultLan().name()));
        // Click sounds are on by default.
        click_voice = prefs.getBoolean("click_voice", true);
        languageModified = prefs.getBoolean("languageModified", false);
        adminToken = prefs.getString("adminToken", "");
        enableNoDusturb = prefs.getBoolean("enableNoDusturb", false);
        eyeCareMode = prefs.getInt("eyeCareMode", 0);
        isNewReadPoint = prefs.getBoolean("isNewReadPoint", false);
        isSwitchSubjectFlag = prefs.getBoolean("isSwitchSubjectFlag", false);
    }

    public void save() {
        // Writes every field, not only the changed ones, in one commit; apply() updates memory now
        // and the disk later.
        prefs.edit()
                .putString("language", language.name())
                .putBoolean("click_voice", click_voice)
                .putBoolean("languageModified", languageModified)
                .putString("adminToken", adminToken)
                .putBoolean("enableNoDusturb", enableNoDusturb)
                .putInt("eyeCareMode", eyeCareMode)
                .putBoolean("isNewReadPoint", isNewReadPoint)
                .putBoolean("isSwitchSubjectFlag", isSwitchSubjectFlag)
                .apply();
    }

    /** A flag saved by key; false when never saved. */
    public boolean getBooleanValueByKey(String key) {
        return prefs.getBoolean(key, false);
    }

    /**
     * Writes through at once, but a key matching one of the fields above does not change that
     * field until the next AppSettings is built.
     */
    public void saveByKey(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public String getCurLanguageDesc() {
        // Any value other than ch shows as "English".
        return language == eLan.ch ? "中文" : "English";
    }

    public eLan getDefaultLan() {
        // Compares only the language code, so every Chinese locale, whatever its region, maps to
        // ch.
        return Locale.getDefault().getLanguage().equals("zh") ? eLan.ch : eLan.en;
    }
}
