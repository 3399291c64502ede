/*
 * A dialog that reuses the confirm layout to show a code: the title and name on top, the code in
 * large text, then Copy and Reset buttons. Subclasses fetch the code in loadCode, which runs every
 * time the dialog shows, and request a new one in resetCode. showCode is the shared step that
 * checks an answer and puts its code on screen. Copy puts the shown text on the clipboard,
 * labelled with the name, and then calls onCopied.
 */
package com.quanevan.tyty.common.customView;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.tyty.common.R;

/**
 * A join code, asked for when the dialog shows, with Copy (to the clipboard) and Reset (a new
 * code from the service).
 */
public abstract class CodeDialog extends Dialog {

    private final String title;
    protected final TextView codeView;

    protected CodeDialog(Context context, String title, String name) {
        super(context);
        this.title = title;
        // Must come before setContentView, because requesting a window feature after content is
        // set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        TextView titleView = findViewById(R.id.confirm_dialog_title);
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
        TextView nameView = findViewById(R.id.confirm_dialog_tip);
        nameView.setText(name);
        nameView.setVisibility(View.VISIBLE);
        codeView = findViewById(R.id.confirm_dialog_message);
        // 28 scaled pixels, the default unit of setTextSize.
        codeView.setTextSize(28);
        TextView copy = findViewById(R.id.confirm_dialog_positive);
        copy.setText(R.string.button_copy);
        copy.setVisibility(View.VISIBLE);
        copy.setOnClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies whatever the code view shows at that moment, so before the first successful
            // answer it copies the layout's own text.
            clipboard.setPrimaryClip(ClipData.newPlainText(name, codeView.getText()));
            onCopied();
        });
        TextView reset = findViewById(R.id.confirm_dialog_negative);
        reset.setText(R.string.button_reset);
        reset.setVisibility(View.VISIBLE);
        // Only resetCode runs here; the dialog stays open, and the code view changes only if the
        // subclass calls showCode.
        reset.setOnClickListener(v -> resetCode());
    }

    @Override
    public void show() {
        // The window is shown before the load starts, and a fresh load runs on every show, not
        // just the first.
        super.show();
        loadCode();
    }

    protected abstract void loadCode();

    protected abstract void resetCode();

    protected abstract void onCopied();

    /** Shows the answer's code; false (with the error) when the request failed. */
    protected boolean showCode(ServiceResponse response, Exception e, String code) {
        // The dialog's title goes to the check along with the response and exception. On failure
        // the code view keeps its previous text and the caller gets false.
        if (!ResponseChecker.check(getContext(), response, e, title)) {
            return false;
        }
        codeView.setText(code);
        return true;
    }
}
