/*
 * Both picker entry points lead into pick. pick builds one STaskSetting from a task type and
 * optional extend configs, then reports it through onTaskSettingsChanged as a one-element list.
 */
package com.quanevan.tyty.inst.ui.homework.workcell.picker;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.media.model.ExtendConfig;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.social.model.STaskSetting;
import com.quanevan.tyty.qpinst.ui.task.TaskSettingConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Makes one task of the picked type (with the preset settings, if any) and hands it on. */
public class DefaultTaskPicker implements TaskPicker {

    private final TaskSettingListener listener;

    public DefaultTaskPicker(BaseActivity activity, TaskSettingListener listener) {
        this.listener = listener;
    }

    @Override
    public void selectTask(TaskSettingConfig config) {
        pick(config.taskType, config.extendConfigs);
    }

    @Override
    public void selectTaskType(eTaskType taskType) {
        // A bare type has no extend configs, so the setting's extendConfigs stays null.
        pick(taskType, null);
    }

    private void pick(eTaskType taskType, List<ExtendConfig> extendConfigs) {
        STaskSetting setting = new STaskSetting();
        setting.taskType = taskType;
        setting.extendConfigs = extendConfigs;
        // Copied into an ArrayList because Collections.singletonList is fixed-size, which lets the
        // listener add to or change the list.
        listener.onTaskSettingsChanged(new ArrayList<>(Collections.singletonList(setting)));
    }
}
