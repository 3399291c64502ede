/*
 * Holds one static confirm dialog for a lesson, whose positive button reports which of the two
 * options is selected.
 */
package com.quanevan.tyty.inst.ui.course;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.tyty.common.customView.ConfirmDialog;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

public class CourseDialogs {

    /** Publish or delete the lesson at courseTime: OK answers true for publish, false for delete; cancel answers nothing. */
    public static void confirm(BaseActivity activity, String courseTime, ResultCallback callback) {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        // The option order fixes the answer: index 0, publish, gives true; index 1, delete, gives
        // false.
        dialog.setTitleText(h.c(R.string.title_t_shi))
                .setMessageText(courseTime)
                .setOptions(h.c(R.string.button_publish), h.c(R.string.button_s_chu))
                .setNegativeButton(R.string.button_q_xiao)
                .setPositiveButton(R.string.button_q_ding, v -> callback.onFinish(dialog.getSelectedIndex() == 0));
        dialog.show();
    }
}
