package com.quanevan.tyty.common.customView;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.view.Window;
import android.widget.EditText;

import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.tyty.common.R;

/**
 * One text field with OK and Cancel. OK with fewer characters than the minimum shows the hint
 * and stays open; otherwise the dialog closes and hands the text over.
 */
public class InputDialog extends Dialog {

    private final EditText input;
    private int minLength;

    public InputDialog(Context context, String initialText, String hint, OnAcceptListener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_input);
        input = findViewById(R.id.input_dialog_edit);
        input.setText(initialText);
        input.setHint(hint);
        findViewById(R.id.input_dialog_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.input_dialog_ok).setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            if (text.length() < minLength) {
                ToastUtils.show(context, String.valueOf(input.getHint()));
                return;
            }
            dismiss();
            listener.OnAcceptClick(text);
        });
    }

    public InputDialog setHintText(String hint) {
        input.setHint(hint);
        return this;
    }

    public InputDialog setMaxLength(int maxLength) {
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        return this;
    }

    public InputDialog setMinLength(int minLength) {
        this.minLength = minLength;
        return this;
    }

    public interface OnAcceptListener {
        void OnAcceptClick(String text);
    }
}
