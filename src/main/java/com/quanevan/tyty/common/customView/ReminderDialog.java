/*
 * Inflates dialog_reminder and attaches all click handling in the constructor. The setters only
 * change text, visibility or the callbacks that the handlers read at click time, so they may be
 * called in any order, before or after show. The check box's listener is also kept in onChecked so
 * setChecked can detach it and put it back.
 */
package com.quanevan.tyty.common.customView;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.R;

/**
 * Reminder with a message, a confirm button and a close icon; optionally a title, a "don't remind
 * me again" box and a cancel button. Confirm dismisses the dialog, then tells the button listener
 * and runs the confirm listener.
 */
public class ReminderDialog extends Dialog {

    private final TextView titleView;
    private final TextView messageView;
    private final CheckBox checkBox;
    private final ColorFiltButton confirmButton;
    /**
     * Runs after onButtonClick, and either may be null.
     */
    private Runnable onConfirm;
    private ConfirmDialog.DialogClickListener onButtonClick;
    private CompoundButton.OnCheckedChangeListener onChecked;

    public ReminderDialog(BaseActivity activity) {
        super(activity);
        // Must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_reminder);
        titleView = findViewById(R.id.reminder_dialog_title);
        messageView = findViewById(R.id.reminder_dialog_message);
        checkBox = findViewById(R.id.reminder_dialog_check);
        confirmButton = findViewById(R.id.reminder_dialog_confirm);
        // Close and cancel only dismiss, and neither callback runs.
        findViewById(R.id.reminder_dialog_close).setOnClickListener(v -> dismiss());
        findViewById(R.id.reminder_dialog_cancel).setOnClickListener(v -> dismiss());
        confirmButton.setOnClickListener(v -> {
            // Dismiss comes first, so both callbacks run with the dialog closing; onButtonClick
            // gets the clicked view, and onConfirm gets nothing.
            dismiss();
            if (onButtonClick != null) {
                onButtonClick.onClick(v);
            }
            if (onConfirm != null) {
                onConfirm.run();
            }
        });
    }

    /** The title shows once showTitleView() is called. */
    public void setTitle(String title) {
        // Overloads Dialog.setTitle(CharSequence): a String argument lands here and fills the
        // layout's title view, not the window title, which FEATURE_NO_TITLE removed.
        titleView.setText(title);
    }

    public void showTitleView() {
        titleView.setVisibility(View.VISIBLE);
    }

    public void hideCloseIcon() {
        findViewById(R.id.reminder_dialog_close).setVisibility(View.GONE);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setMessageGravity(int gravity) {
        messageView.setGravity(gravity);
    }

    public void setConfirmText(int stringRes) {
        confirmButton.setText(stringRes);
    }

    public void setConfirmText(String text) {
        confirmButton.setText(text);
    }

    /** The "don't remind me again" box. */
    public void setCheckBoxVisible(boolean visible) {
        checkBox.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Sets the box without telling the listener. */
    public void setChecked(boolean checked) {
        // Detaching first keeps setChecked(true) from firing onChecked; the stored listener is
        // then put back.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(checked);
        checkBox.setOnCheckedChangeListener(onChecked);
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        onChecked = listener;
        // Kept in onChecked as well, so setChecked can restore it.
        checkBox.setOnCheckedChangeListener(listener);
    }

    public void setCancelButtonVisible(boolean visible) {
        findViewById(R.id.reminder_dialog_cancel).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setOnButtonClickListener(ConfirmDialog.DialogClickListener listener) {
        onButtonClick = listener;
    }

    public ReminderDialog setOnConfirmListener(Runnable listener) {
        onConfirm = listener;
        return this;
    }
}
