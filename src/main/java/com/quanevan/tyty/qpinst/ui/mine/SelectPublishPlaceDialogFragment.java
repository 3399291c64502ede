/*
 * Builds a two-option confirm dialog and, when the positive button is pressed, reports the chosen
 * option's index to a listener. The index follows the order given to setOptions: the first option
 * is 0, the second is 1. The listener must be set before the positive button is pressed, since the
 * click calls it directly; the negative button reports nothing.
 */
package com.quanevan.tyty.qpinst.ui.mine;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.quanevan.tyty.common.customView.ConfirmDialog;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

/** Asks where works go: 0 into the user's categories, 1 shared directly. */
public class SelectPublishPlaceDialogFragment extends DialogFragment {

    public interface OnPlaceSelectedListener {
        void onPlaceSelected(int place);
    }

    private OnPlaceSelectedListener listener;

    public void setOnPlaceSelectedListener(OnPlaceSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ConfirmDialog dialog = new ConfirmDialog(requireActivity());
        dialog.setTitleText(h.c(R.string.button_f_bu)).setOptions(h.c(R.string.title_latest_course), h.c(R.string.button_f_xiang))
                .setNegativeButton(R.string.button_q_xiao)
                .setPositiveButton(R.string.button_q_ding, v -> listener.onPlaceSelected(dialog.getSelectedIndex()));
        return dialog;
    }
}
