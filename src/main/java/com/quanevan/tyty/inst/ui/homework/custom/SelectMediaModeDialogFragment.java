/*
 * Builds its ActionSheet in onCreateDialog, using the courseware type given at construction to
 * choose which source groups appear. A picked action dismisses the dialog, then passes its mode
 * number to the listener. A null or none type shows every group.
 */
package com.quanevan.tyty.inst.ui.homework.custom;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.agc.eCoursewareContentType;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

/**
 * The sources of a new page for a kind of courseware: 0 gallery, 1 camera, 2 drawing board, 4 record, 5 shoot video,
 * 6 pick video, 7 text, 10 local audio.
 */
public class SelectMediaModeDialogFragment extends DialogFragment {

    private final eCoursewareContentType coursewareType;
    private SelectMediaDialog.OnModeSelectedListener listener;

    public SelectMediaModeDialogFragment(eCoursewareContentType coursewareType) {
        this.coursewareType = coursewareType;
    }

    public void setOnModeSelectedListener(SelectMediaDialog.OnModeSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The cast needs the hosting activity to be a BaseActivity, because ActionSheet takes one.
        ActionSheet sheet = new ActionSheet((BaseActivity) requireActivity());
        sheet.setSheetTitle(h.c(R.string.title_xztjzyms));
        // Example: video shows only the video group, audioPPT shows the picture and audio groups,
        // and any other non-none type shows audio only.
        boolean all = coursewareType == null || coursewareType == eCoursewareContentType.none;
        if (all || coursewareType == eCoursewareContentType.audioPPT) {
            sheet.addGroupRes(R.string.description_hbms_sub).addAction(R.string.description_t_pian, v -> select(0))
                    .addAction(R.string.description_p_zhao, v -> select(1)).addAction(R.string.description_h_ban, v -> select(2));
        }
        // The audio group appears for every type except video.
        if (all || coursewareType != eCoursewareContentType.video) {
            sheet.addGroupRes(R.string.description_ypms_sub).addAction(R.string.description_l_yin, v -> select(4))
                    .addAction(R.string.description_yin_pin, v -> select(10));
        }
        if (all || coursewareType == eCoursewareContentType.video) {
            sheet.addGroupRes(R.string.description_spms_sub).addAction(R.string.description_p_she, v -> select(5))
                    .addAction(R.string.description_s_pin, v -> select(6));
        }
        return sheet;
    }

    private void select(int mode) {
        // Dismisses first, so the listener runs while the dialog is already closing. With a null
        // listener, the tap only closes it.
        dismiss();
        if (listener != null) {
            listener.onModeSelected(mode);
        }
    }
}
