/*
 * Builds an action sheet whose groups exist only for the titles passed to setTitles. Each action
 * sends a fixed mode number to the listener and does not close the sheet.
 * SelectMediaModeDialogFragment uses the same numbers, so one listener can serve both.
 */
package com.quanevan.tyty.inst.ui.homework.custom;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;

/** Chooses where the next page comes from; the mode numbers are those of SelectMediaModeDialogFragment. */
public class SelectMediaDialog extends ActionSheet {

    public enum eSelectMediaMode {
        audio, write, local_audio
    }

    public interface OnModeSelectedListener {
        void onModeSelected(int mode);
    }

    private OnModeSelectedListener listener;

    public SelectMediaDialog(BaseActivity activity) {
        super(activity);
    }

    /** A group shows only when its title is given: pictures, audio, video. */
    public void setTitles(String title, String pictureGroup, String audioGroup, String videoGroup) {
        setSheetTitle(title);
        if (pictureGroup != null) {
            // Uses modes 0 and 1 here, 4 and 10 for audio, and 5 and 6 for video, matching the
            // fragment's numbering.
            addGroup(pictureGroup).addAction(R.string.description_t_pian, v -> select(0)).addAction(R.string.description_p_zhao, v -> select(1));
        }
        if (audioGroup != null) {
            addGroup(audioGroup).addAction(R.string.description_l_yin, v -> select(4)).addAction(R.string.description_yin_pin, v -> select(10));
        }
        if (videoGroup != null) {
            addGroup(videoGroup).addAction(R.string.description_p_she, v -> select(5)).addAction(R.string.description_s_pin, v -> select(6));
        }
    }

    public void setOnModeSelectedListener(OnModeSelectedListener listener) {
        this.listener = listener;
    }

    private void select(int mode) {
        // Taps before a listener is set are ignored. In either case the sheet stays open.
        if (listener != null) {
            listener.onModeSelected(mode);
        }
    }
}
