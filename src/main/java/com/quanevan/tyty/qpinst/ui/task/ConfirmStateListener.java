/*
 * Callbacks that a workcell editor uses to push date, class, publishing and task-settings changes
 * to its screen.
 */
package com.quanevan.tyty.qpinst.ui.task;

import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.social.model.STaskSetting;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/** What a TaskWorkcellEditor tells the screen that shows it. */
public interface ConfirmStateListener {
    void onDateChanged(String startDate, String endDate);

    void onGroupsSelected(int groupCount, String description);

    /** Publishing (or the preview) finished. */
    void onCompleted();

    void onPublishStarted();

    /**
     * Task settings arrive grouped by task type in a LinkedHashMap, which keeps the types in
     * insertion order; studyCount and contentScore come as strings.
     */
    void onWorkcellLoaded(ArrayList<eTaskType> taskTypes, String title, LinkedHashMap<eTaskType, List<STaskSetting>> taskSettingsByType,
                          String studyCount, String contentScore);

    void onTaskSettingsChanged(LinkedHashMap<eTaskType, List<STaskSetting>> taskSettingsByType);
}
