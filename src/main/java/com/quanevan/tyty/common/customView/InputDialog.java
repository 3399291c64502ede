package com.quanevan.tyty.common.customView;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.tyty.common.R;

import solid.ren.skinlibrary.b.h;

/**
 * A one-line text input with an OK button; OK closes it and hands over the text.
 */
public class InputDialog extends Dialog {

    protected final LinearLayout content;
    protected final EditText input;

    public InputDialog(Context context, String initialText, String hint, OnAcceptListener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        input = new EditText(context);
        input.setSingleLine(true);
        input.setText(initialText);
        input.setHint(hint);
        content.addView(input);
        ColorFiltButton ok = new ColorFiltButton(context);
        ok.setText(h.c(R.string.button_q_ding));
        ok.setOnClickListener(v -> {
            dismiss();
            listener.OnAcceptClick(input.getText().toString());
        });
        content.addView(ok);
        setContentView(content);
    }

    public InputDialog setMaxLength(int maxLength) {
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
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
