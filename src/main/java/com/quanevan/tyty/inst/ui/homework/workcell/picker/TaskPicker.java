/*
 * Offers two entry points, from a preset config or from a bare task type. Results go to a
 * listener, not back to the caller.
 */
package com.quanevan.tyty.inst.ui.homework.workcell.picker;

import com.quanevan.service.media.model.eTaskType;
import com.quanevan.tyty.qpinst.ui.task.TaskSettingConfig;

/** Picks the tasks of one type for a workcell; the result goes to its TaskSettingListener. */
public interface TaskPicker {
    void selectTask(TaskSettingConfig config);

    void selectTaskType(eTaskType taskType);
}
