/*
 * Inflates dialog_confirm once in the constructor and keeps its six views, and the chainable
 * setters fill and reveal parts of it, so a caller chains setters and then calls show. Button
 * listeners are wrapped so dismiss always runs before the caller's callback, and a null callback
 * is allowed. The radio options form a second flow: setOptions rebuilds the rows and checks the
 * first, while select and getSelectedIndex translate between row positions and view ids.
 */
package com.quanevan.tyty.common.customView;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quanevan.tyty.common.R;

/**
 * Dialog with a title, a message, a tip line and buttons. Every button dismisses the dialog, then
 * calls its listener.
 */
public class ConfirmDialog extends Dialog {

    private final TextView titleView;
    private final TextView messageView;
    private final TextView tipView;
    private final ColorFiltButton positiveButton;
    private final ColorFiltButton negativeButton;
    private final RadioGroup optionsGroup;

    public ConfirmDialog(Context context) {
        super(context);
        // Must come before setContentView, because Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        titleView = findViewById(R.id.confirm_dialog_title);
        messageView = findViewById(R.id.confirm_dialog_message);
        tipView = findViewById(R.id.confirm_dialog_tip);
        positiveButton = findViewById(R.id.confirm_dialog_positive);
        negativeButton = findViewById(R.id.confirm_dialog_negative);
        optionsGroup = findViewById(R.id.confirm_dialog_options);
    }

    public static ConfirmDialog create(Context context) {
        return new ConfirmDialog(context);
    }

    /** Shows a question with a cancel and a confirm button. */
    public static void showConfirm(Activity activity, String title, String message, String cancel, String confirm,
                                   DialogClickListener listener) {
        // The cancel button gets no callback, so only confirm reaches the listener.
        new ConfirmDialog(activity).setTitleText(title).setMessageText(message).setNegativeButton(cancel)
                .setPositiveButton(confirm, listener).show();
    }

    /** Shows a notice with one button; gravity places the message (Gravity constants). */
    public static void showDialog(Context context, String title, String message, String button,
                                  DialogClickListener listener, int gravity) {
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setTitleText(title);
        dialog.setMessageText(message);
        // Same effect as setMessageGravity, applied before show.
        dialog.messageView.setGravity(gravity);
        dialog.setPositiveButton(button, listener);
        dialog.show();
    }

    public ConfirmDialog setTitleText(String title) {
        titleView.setText(title);
        // Any call reveals the title, even with a null or empty string, so skip the call to keep
        // it hidden, as TipDialog does.
        titleView.setVisibility(View.VISIBLE);
        return this;
    }

    public ConfirmDialog setMessageText(String message) {
        messageView.setText(message);
        return this;
    }

    public ConfirmDialog setMessageGravity(int gravity) {
        messageView.setGravity(gravity);
        return this;
    }

    /** A null tip hides the line. */
    public ConfirmDialog setTipText(String tip) {
        tipView.setText(tip);
        // Hidden only for null; an empty string leaves an empty visible line.
        tipView.setVisibility(tip == null ? View.GONE : View.VISIBLE);
        return this;
    }

    public ConfirmDialog setPositiveButton(String text, DialogClickListener listener) {
        positiveButton.setText(text);
        positiveButton.setVisibility(View.VISIBLE);
        // Each call replaces the previous click listener rather than adding a second one.
        positiveButton.setOnClickListener(v -> {
            // Dismiss comes first, so the listener runs with this dialog already closing.
            dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
        return this;
    }

    public ConfirmDialog setPositiveButton(int textRes, DialogClickListener listener) {
        return setPositiveButton(getContext().getString(textRes), listener);
    }

    /** A button that only dismisses the dialog. */
    public ConfirmDialog setNegativeButton(int textRes) {
        // setText(int) resolves the string resource, and no callback is attached.
        negativeButton.setText(textRes);
        negativeButton.setVisibility(View.VISIBLE);
        negativeButton.setOnClickListener(v -> dismiss());
        return this;
    }

    public ConfirmDialog setNegativeButton(String text, DialogClickListener listener) {
        negativeButton.setText(text);
        negativeButton.setVisibility(View.VISIBLE);
        negativeButton.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
        return this;
    }

    public ConfirmDialog setNegativeButton(String text) {
        return setNegativeButton(text, null);
    }

    /** One radio row per option; the first is selected. */
    public ConfirmDialog setOptions(String... options) {
        // Old rows are dropped, so a repeated call replaces the options rather than appending to
        // them.
        optionsGroup.removeAllViews();
        for (String option : options) {
            RadioButton row = new RadioButton(getContext());
            // RadioGroup.check and getCheckedRadioButtonId work by view id, not by position, so
            // each row needs its own id.
            row.setId(View.generateViewId());
            row.setText(option);
            optionsGroup.addView(row);
        }
        optionsGroup.setVisibility(View.VISIBLE);
        // select(0) needs at least one option to find a row.
        return select(0);
    }

    /** A second line under each option. */
    public ConfirmDialog setOptionDescriptions(String[] descriptions) {
        // Stops at the shorter of the two arrays: with 4 options and 2 descriptions only rows 0
        // and 1 gain a second line, and a second call appends again.
        for (int i = 0; i < descriptions.length && i < optionsGroup.getChildCount(); i++) {
            RadioButton row = (RadioButton) optionsGroup.getChildAt(i);
            row.setText(row.getText() + "\n" + descriptions[i]);
        }
        return this;
    }

    public ConfirmDialog select(int index) {
        // index must be a valid row position, because getChildAt returns null outside the row
        // range.
        optionsGroup.check(optionsGroup.getChildAt(index).getId());
        return this;
    }

    public int getSelectedIndex() {
        // Maps the checked id back to its row position, so a checked third row gives 2. With
        // nothing checked, findViewById(-1) finds no view and indexOfChild returns -1.
        return optionsGroup.indexOfChild(optionsGroup.findViewById(optionsGroup.getCheckedRadioButtonId()));
    }

    public interface DialogClickListener {
        void onClick(View v);
    }
}
