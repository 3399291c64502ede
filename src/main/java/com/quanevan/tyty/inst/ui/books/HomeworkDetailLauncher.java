/*
 * Fetches the workcell behind a class assignment and opens its task editor, passing readOnly
 * inverted as the editable flag.
 */
package com.quanevan.tyty.inst.ui.books;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.Services;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.qpinst.ui.task.EditTaskActivityPort;

import solid.ren.skinlibrary.b.h;

/** Opens the tasks of the workcell a homework (given to a class) was made from. */
public class HomeworkDetailLauncher {

    public static void open(BaseActivity activity, String assignmentId, boolean readOnly) {
        Services.social.getGroupWorkcell(assignmentId, (response, e) -> {
            if (ResponseChecker.check(activity, response, e, h.c(R.string.description_hqzynr))) {
                // Only the first workcell of the reply is opened, so the reply must hold at least
                // one; its type, id and title all come from that entry.
                EditTaskActivityPort.edit(activity, response.workcells.get(0).workcellType, response.workcells.get(0).workcellId,
                        response.workcells.get(0).title, false, !readOnly, null);
            }
        });
    }
}
