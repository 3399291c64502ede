/*
 * Shows a two-option language dialog preset to the current setting. On OK it stores the choice in
 * AppGlobals.settings, saves it, and tells the callback whether the language differs from before.
 */
package com.quanevan.tyty.common.ui;

import android.app.Activity;

import com.quanevan.common.app.eLan;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.customView.ConfirmDialog;
import com.quanevan.tyty.common.R;

import solid.ren.skinlibrary.b.h;

/** Chooses the app language (Chinese or English) into the settings; reports whether it changed. */
public class LanguageSelector {

    public static void show(Activity activity, ResultCallback cb) {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setTitleText(h.c(R.string.description_y_yan));
        dialog.setOptions("中文", "English");
        // Any language other than ch preselects English.
        dialog.select(AppGlobals.settings.language == eLan.ch ? 0 : 1);
        dialog.setNegativeButton(h.c(R.string.button_q_xiao), null);
        dialog.setPositiveButton(h.c(R.string.button_q_ding), v -> {
            eLan chosen = dialog.getSelectedIndex() == 0 ? eLan.ch : eLan.en;
            // changed is computed before the setting is overwritten, so choosing the current
            // language again still saves but reports false.
            boolean changed = chosen != AppGlobals.settings.language;
            AppGlobals.settings.language = chosen;
            AppGlobals.settings.save();
            cb.onFinish(changed);
        });
        dialog.show();
    }
}
