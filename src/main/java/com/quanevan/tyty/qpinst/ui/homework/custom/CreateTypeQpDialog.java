/*
 * Shows an action sheet with one group of three work kinds under the given title. Picking a kind
 * dismisses the sheet and starts CreateAgcActivityPort with no content, the given workId, practice
 * flag and callback, and the kind's label as the work's title.
 */
package com.quanevan.tyty.qpinst.ui.homework.custom;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.homework.custom.ActionSheet;

import solid.ren.skinlibrary.b.h;

/** Offers the kinds of work (audio PPT, video, audio); the one picked opens the work editor under its name. */
public class CreateTypeQpDialog {

    public void show(BaseActivity activity, boolean isPractice, String workId, String title, boolean isTask, String prompt,
                     ActivityLauncher.ActivityResultCallback cb) {
        ActionSheet sheet = new ActionSheet(activity);
        ActionSheet.Item kinds = sheet.addGroup(title);
        // Each string id serves twice: as the action's label, and, resolved, as the title passed
        // on.
        for (int kind : new int[]{R.string.title_audio_ppt, R.string.title_s_pin, R.string.title_y_pin}) {
            kinds.addAction(kind, v -> {
                sheet.dismiss();
                CreateAgcActivityPort.start(activity, null, workId, h.c(kind), isPractice, cb);
            });
        }
        sheet.show();
        // The prompt is set after the sheet is shown.
        sheet.setSheetTitle(prompt);
    }
}
