package com.quanevan.tyty.qpinst.ui.task;

import com.quanevan.service.media.model.ExtendConfig;
import com.quanevan.service.media.model.eConfigValueType;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.media.model.eWorkcellExtendConfigType;

import java.util.ArrayList;
import java.util.List;

/** A task type with its preset settings. */
public class TaskSettingConfig {
    public final eTaskType taskType;
    public final List<ExtendConfig> extendConfigs;

    public TaskSettingConfig(eTaskType taskType, List<ExtendConfig> extendConfigs) {
        this.taskType = taskType;
        this.extendConfigs = extendConfigs;
    }

    /** Free talk's defaults: passing score 80, three tries. */
    public static List<ExtendConfig> buildExtendConfig() {
        List<ExtendConfig> configs = new ArrayList<>();
        configs.add(config(eWorkcellExtendConfigType.contentScore, "80"));
        configs.add(config(eWorkcellExtendConfigType.studyCount, "3"));
        return configs;
    }

    private static ExtendConfig config(eWorkcellExtendConfigType type, String value) {
        ExtendConfig config = new ExtendConfig();
        config.workcellExtendConfigType = type;
        config.configValueType = eConfigValueType.num.toString();
        config.configValue = value;
        return config;
    }
}
