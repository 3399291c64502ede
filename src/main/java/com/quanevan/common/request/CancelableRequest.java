/*
 * Marks the request cancelled once the user cancels its dialog; the caller polls isCancelled.
 */
package com.quanevan.common.request;

import android.app.Dialog;

/** A request the user may cancel by cancelling its loading dialog. */
public class CancelableRequest {

    private boolean cancelled;

    public void bindDialog(Dialog dialog) {
        // Replaces any cancel listener already on the dialog. The flag is never reset.
        dialog.setOnCancelListener(d -> cancelled = true);
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
