/*
 * Inflates dialog_input and wires Cancel and OK in the constructor, and the chainable setters then
 * add limits and extra lines. minLength is read only when OK is pressed, so setMinLength may come
 * after construction, and maxLength feeds both the length filter and the counter text. Title, tip
 * and counter are new TextViews inserted into content around the input, so their order depends on
 * the order of calls.
 */
package com.quanevan.tyty.common.customView;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.tyty.common.R;

/**
 * One text field with OK and Cancel. OK with fewer characters than the minimum shows the hint
 * and stays open; otherwise the dialog closes and hands the text over.
 */
public class InputDialog extends Dialog {

    protected final LinearLayout content;
    protected final EditText input;
    /**
     * Zero by default, so empty text passes.
     */
    private int minLength;
    /**
     * Read by the counter on every update, so a later setMaxLength shows at the next edit.
     */
    private int maxLength;

    public InputDialog(Context context, String initialText, String hint, OnAcceptListener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_input);
        content = findViewById(R.id.input_dialog_content);
        input = findViewById(R.id.input_dialog_edit);
        input.setText(initialText);
        input.setHint(hint);
        findViewById(R.id.input_dialog_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.input_dialog_ok).setOnClickListener(v -> {
            // The text is trimmed, so "  ab " counts as length 2, and the trimmed text is what the
            // listener receives.
            String text = input.getText().toString().trim();
            if (text.length() < minLength) {
                // The hint doubles as the error message, so the hint should explain the minimum.
                ToastUtils.show(context, String.valueOf(input.getHint()));
                return;
            }
            // Dismissed before the callback, so the listener runs with the dialog already closing.
            dismiss();
            listener.OnAcceptClick(text);
        });
    }

    public InputDialog setHintText(String hint) {
        input.setHint(hint);
        return this;
    }

    public InputDialog setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        // Replaces any filters set earlier.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        return this;
    }

    /** Whether a tap outside or Back closes the dialog. */
    public InputDialog setDismissible(boolean dismissible) {
        setCancelable(dismissible);
        setCanceledOnTouchOutside(dismissible);
        return this;
    }

    /** A "length/max" line under the input, kept up to date. */
    public InputDialog setShowCounter(boolean show) {
        if (show) {
            TextView counter = new TextView(getContext());
            // Inserted right after the input. A later setTipText also inserts right after the
            // input, so the tip ends up above the counter.
            content.addView(counter, content.indexOfChild(input) + 1);
            // Reads maxLength on each run, so 3 characters typed with a maximum of 20 reads
            // "3/20".
            Runnable update = () -> counter.setText(input.length() + "/" + maxLength);
            // Run once so the counter matches the initial text before any edit; each true call
            // adds another counter.
            update.run();
            input.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    update.run();
                }
            });
        }
        return this;
    }

    public InputDialog setMinLength(int minLength) {
        this.minLength = minLength;
        return this;
    }

    public InputDialog setInputType(int type) {
        input.setInputType(type);
        return this;
    }

    /** A title over the input. */
    public InputDialog setTitleText(String title) {
        TextView titleView = new TextView(getContext());
        titleView.setText(title);
        titleView.setTextSize(18);
        // Index 0 puts the title above everything, including the type row that SearchInputDialog
        // inserts at 0 in its constructor.
        content.addView(titleView, 0);
        return this;
    }

    /** A line under the input. */
    public InputDialog setTipText(String tip) {
        TextView tipView = new TextView(getContext());
        tipView.setText(tip);
        content.addView(tipView, content.indexOfChild(input) + 1);
        return this;
    }

    public interface OnAcceptListener {
        void OnAcceptClick(String text);
    }
}
