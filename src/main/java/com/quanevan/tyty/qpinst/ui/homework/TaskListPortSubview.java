/*
 * Portrait list of the signed-in user's homework of one status. It passes the status and a false
 * flag to MyTaskListSubview, which does all the loading and display.
 */
package com.quanevan.tyty.qpinst.ui.homework;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.tyty.qpinst.ui.mine.list.MyTaskListSubview;

/** Portrait list of the signed-in user's homework of one status. */
public class TaskListPortSubview extends MyTaskListSubview {

    public TaskListPortSubview(BaseActivity activity, eWorkcellType workcellType, String status) {
        super(activity, status, false);
    }
}
