package com.quanevan.tyty.common.customView;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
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
    private int minLength;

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

    /** A title above the input. */
    public InputDialog setTitleText(String title) {
        TextView titleView = new TextView(getContext());
        titleView.setText(title);
        titleView.setTextSize(18);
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
