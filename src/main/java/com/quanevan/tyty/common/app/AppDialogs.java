/*
 * Gives out one shared VerifyDialog, which reports the user's choice through an activity-result
 * style callback.
 */
package com.quanevan.tyty.common.app;

import android.app.Activity;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.customView.ConfirmDialog;

import solid.ren.skinlibrary.b.h;

/** App-wide dialogs. */
public class AppDialogs {

    public final VerifyDialog verifyDialog = new VerifyDialog();

    /** Asks the user to confirm before a guarded setting; OK answers RESULT_OK. */
    public static class VerifyDialog {
        public void show(Activity activity, String title, ActivityLauncher.ActivityResultCallback cb) {
            // Both buttons answer with null data. Cancel gives RESULT_CANCELED and confirm gives
            // RESULT_OK, so callers only check the code.
            ConfirmDialog dialog = new ConfirmDialog(activity);
            dialog.setTitleText(title);
            dialog.setNegativeButton(h.c(R.string.button_q_xiao), v -> cb.onActivityForResult(Activity.RESULT_CANCELED, null));
            dialog.setPositiveButton(h.c(R.string.button_q_ding), v -> cb.onActivityForResult(Activity.RESULT_OK, null));
            dialog.show();
        }
    }
}
