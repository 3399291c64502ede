package com.quanevan.tyty.common.customView;

import android.app.Activity;

/** A message with one button; the button closes it and runs onClose. */
public class TipDialog {

    public static void show(Activity activity, String message, String button, Runnable onClose) {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setMessageText(message);
        dialog.setPositiveButton(button, v -> {
            if (onClose != null) {
                onClose.run();
            }
        });
        dialog.show();
    }
}
