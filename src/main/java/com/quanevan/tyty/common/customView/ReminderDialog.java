package com.quanevan.tyty.common.customView;

import android.app.Dialog;
import android.view.Window;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.R;

/**
 * Reminder with a message, a confirm button and a close icon. Confirm dismisses the dialog, then
 * runs the confirm listener.
 */
public class ReminderDialog extends Dialog {

    private final TextView messageView;
    private final ColorFiltButton confirmButton;
    private Runnable onConfirm;

    public ReminderDialog(BaseActivity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_reminder);
        messageView = findViewById(R.id.reminder_dialog_message);
        confirmButton = findViewById(R.id.reminder_dialog_confirm);
        findViewById(R.id.reminder_dialog_close).setOnClickListener(v -> dismiss());
        confirmButton.setOnClickListener(v -> {
            dismiss();
            if (onConfirm != null) {
                onConfirm.run();
            }
        });
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setConfirmText(int stringRes) {
        confirmButton.setText(stringRes);
    }

    public ReminderDialog setOnConfirmListener(Runnable listener) {
        onConfirm = listener;
        return this;
    }
}
