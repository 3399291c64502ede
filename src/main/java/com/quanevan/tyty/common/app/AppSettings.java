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

    public AppSettings(Context context) {
        prefs = context.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
        language = eLan.valueOf(prefs.getString("language", getDefaultLan().name()));
        click_voice = prefs.getBoolean("click_voice", true);
    }

    public void save() {
        prefs.edit()
                .putString("language", language.name())
                .putBoolean("click_voice", click_voice)
                .apply();
    }

    public eLan getDefaultLan() {
        return Locale.getDefault().getLanguage().equals("zh") ? eLan.ch : eLan.en;
    }
}
