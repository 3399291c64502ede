/*
 * Builds a horizontal bar in code: a names label that takes the spare width, followed by add and
 * confirm buttons. setData rewrites the label from the users' nicknames, and
 * setOnBottomViewClickListener routes both buttons to a single listener.
 */
package com.quanevan.tyty.qpinst.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.inst.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom bar naming the picked members, with an add button and a confirm button.
 */
public class SelectedMemberBottomView extends LinearLayout {

    private final TextView namesView;
    private final ColorFiltButton addButton;
    private final ColorFiltButton confirmButton;

    public SelectedMemberBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        namesView = new TextView(context);
        // Zero width with weight 1 lets the label fill whatever width the two buttons leave.
        addView(namesView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addButton = new ColorFiltButton(context);
        addButton.setText(R.string.message_tst_add);
        addView(addButton);
        confirmButton = new ColorFiltButton(context);
        confirmButton.setText(R.string.button_q_ding);
        addView(confirmButton);
    }

    public void setData(List<SUser> users) {
        List<String> names = new ArrayList<>();
        for (SUser user : users) {
            names.add(user.nickname);
        }
        // Nicknames are joined in list order with a comma and a space, so three users give "A, B,
        // C".
        namesView.setText(String.join(", ", names));
    }

    public void setOnBottomViewClickListener(BottomViewClickListener listener) {
        // Calling this again replaces both handlers; the listener is the one passed most recently.
        addButton.setOnClickListener(v -> listener.onAddClick());
        confirmButton.setOnClickListener(v -> listener.onConfirmClick());
    }

    public interface BottomViewClickListener {
        void onAddClick();

        void onConfirmClick();
    }
}
