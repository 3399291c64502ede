/*
 * Builds a ConfirmDialog whose four radio rows stand for the eye-care modes and preselects the
 * stored mode. On confirm it writes the checked row index back to the settings, saves, then
 * reports the mode. The mode is therefore stored as a row position from 0 to 3, so the option
 * order here fixes what each stored number means.
 */
package com.quanevan.tyty.common.customView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.DataCallback;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.app.AppGlobals;

import solid.ren.skinlibrary.b.h;

/**
 * Picks the eye-care mode (off, 15, 30 or 45 minutes) into the settings; the listener gets the
 * saved mode.
 */
public class EyeCareModeDialog extends ConfirmDialog {

    private DataCallback<Integer> listener;

    public EyeCareModeDialog(BaseActivity activity) {
        super(activity);
        setTitleText(h.c(R.string.description_hyms));
        setOptions(h.c(R.string.description_wxz), h.c(R.string.description_swfz), h.c(R.string.description_ssfz), h.c(R.string.description_sswfz));
        // The stored value is used directly as a row index, so it must lie in 0..3 for select to
        // find a row.
        select(AppGlobals.settings.eyeCareMode);
        setNegativeButton(h.c(R.string.button_q_xiao), null);
        setPositiveButton(h.c(R.string.button_q_ding), v -> {
            AppGlobals.settings.eyeCareMode = getSelectedIndex();
            AppGlobals.settings.save();
            if (listener != null) {
                listener.onFinish(AppGlobals.settings.eyeCareMode);
            }
        });
    }

    public void setOnResultListener(DataCallback<Integer> listener) {
        this.listener = listener;
    }
}
