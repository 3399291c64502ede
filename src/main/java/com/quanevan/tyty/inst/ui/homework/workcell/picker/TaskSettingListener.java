/*
 * Receives a picker's output either as one setting or as a list. DefaultTaskPicker uses the list
 * form.
 */
package com.quanevan.tyty.inst.ui.homework.workcell.picker;

import com.quanevan.service.social.model.STaskSetting;

import java.util.List;

/** Gets the task settings a TaskPicker made. */
public interface TaskSettingListener {
    void onTaskSettingChanged(STaskSetting taskSetting);

    void onTaskSettingsChanged(List<STaskSetting> taskSettings);
}
