package com.quanevan.tyty.common.customView;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.Services;
import com.quanevan.service.social.model.InviteCodeResponse;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.tyty.common.R;

import solid.ren.skinlibrary.b.h;

/**
 * A class's invite code, read when the dialog shows, with Copy (to the clipboard), Reset (a new
 * code from the service) and Share.
 */
public class InviteCodeDialog extends Dialog {

    private final SGroupInfo group;
    private final TextView codeView;
    private ActionListener listener;

    public InviteCodeDialog(Activity activity, SGroupInfo group) {
        super(activity);
        this.group = group;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        TextView title = findViewById(R.id.confirm_dialog_title);
        title.setText(h.c(R.string.button_bjyqm));
        title.setVisibility(View.VISIBLE);
        TextView name = findViewById(R.id.confirm_dialog_tip);
        name.setText(group.title);
        name.setVisibility(View.VISIBLE);
        codeView = findViewById(R.id.confirm_dialog_message);
        codeView.setTextSize(28);
        TextView reset = findViewById(R.id.confirm_dialog_negative);
        reset.setText(R.string.button_reset);
        reset.setVisibility(View.VISIBLE);
        reset.setOnClickListener(v -> Services.groupService.resetInviteCode(group.id, (response, e) -> {
            if (showCode(response, e)) {
                listener.onReset();
            }
        }));
        TextView copy = findViewById(R.id.confirm_dialog_positive);
        copy.setText(R.string.button_copy);
        copy.setVisibility(View.VISIBLE);
        copy.setOnClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText(group.title, codeView.getText()));
            listener.onCopied();
        });
        ColorFiltButton share = new ColorFiltButton(activity);
        share.setText(R.string.button_f_xiang);
        share.setGravity(android.view.Gravity.CENTER);
        share.setTextColor(h.a(R.color.ls_new_color_main));
        share.setOnClickListener(v -> listener.onShare(codeView.getText().toString()));
        ((ViewGroup) copy.getParent()).addView(share, 0, new LinearLayout.LayoutParams(0, copy.getLayoutParams().height, 1));
    }

    public void setActionListener(ActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
        Services.groupService.getInviteCode(group.id, this::showCode);
    }

    private boolean showCode(InviteCodeResponse response, Exception e) {
        if (!ResponseChecker.check(getContext(), response, e, h.c(R.string.button_bjyqm))) {
            return false;
        }
        codeView.setText(response.code);
        return true;
    }

    public interface ActionListener {
        void onCopied();

        void onReset();

        void onShare(String code);
    }
}
