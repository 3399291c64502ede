/*
 * Specializes CodeDialog for a class group. The constructor adds a Share button beside the
 * layout's positive button, and loadCode and resetCode call the group service with the group id
 * and pass each reply to showCode. Reset and copy notify the ActionListener, and Share hands it
 * the text currently shown in codeView.
 */
package com.quanevan.tyty.common.customView;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quanevan.service.common.Services;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.tyty.common.R;

import solid.ren.skinlibrary.b.h;

/**
 * A class's invite code, read when the dialog shows, with Copy (to the clipboard), Reset (a new
 * code from the service) and Share.
 */
public class InviteCodeDialog extends CodeDialog {

    private final SGroupInfo group;
    private ActionListener listener;

    public InviteCodeDialog(Activity activity, SGroupInfo group) {
        super(activity, h.c(R.string.button_bjyqm), group.title);
        this.group = group;
        ColorFiltButton share = new ColorFiltButton(activity);
        share.setText(R.string.button_f_xiang);
        share.setGravity(Gravity.CENTER);
        share.setTextColor(h.a(R.color.ls_new_color_main));
        // Reads the displayed text at click time, so it shares whatever code showCode last put
        // there; the listener must be set by then.
        share.setOnClickListener(v -> listener.onShare(codeView.getText().toString()));
        // Placed first in the positive button's parent with zero width and weight 1, so it splits
        // the row with the other weighted children and takes the positive button's height.
        View copy = findViewById(R.id.confirm_dialog_positive);
        ((ViewGroup) copy.getParent()).addView(share, 0, new LinearLayout.LayoutParams(0, copy.getLayoutParams().height, 1));
    }

    public void setActionListener(ActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void loadCode() {
        // Unlike resetCode, a successful load notifies nobody.
        Services.groupService.getInviteCode(group.id, (response, e) -> showCode(response, e, response.code));
    }

    @Override
    protected void resetCode() {
        Services.groupService.resetInviteCode(group.id, (response, e) -> {
            if (showCode(response, e, response.code)) {
                listener.onReset();
            }
        });
    }

    @Override
    protected void onCopied() {
        listener.onCopied();
    }

    public interface ActionListener {
        void onCopied();

        void onReset();

        void onShare(String code);
    }
}
