/*
 * Builds a ConfirmDialog with only the positive button, adding the title only when it is
 * non-empty, because setTitleText would otherwise reveal a blank title line.
 */
package com.quanevan.tyty.common.customView;

import android.app.Activity;

/** A message with one button; the button closes it and runs onClose. */
public class TipDialog {

    public static void show(Activity activity, String message, String button, Runnable onClose) {
        show(activity, message, null, button, onClose);
    }

    /** With a title above the message (null or "" = none). */
    public static void show(Activity activity, String message, String title, String button, Runnable onClose) {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        if (title != null && !title.isEmpty()) {
            dialog.setTitleText(title);
        }
        dialog.setMessageText(message);
        // ConfirmDialog already dismisses before this lambda runs, so the lambda only runs
        // onClose.
        dialog.setPositiveButton(button, v -> {
            if (onClose != null) {
                onClose.run();
            }
        });
        dialog.show();
    }
}
