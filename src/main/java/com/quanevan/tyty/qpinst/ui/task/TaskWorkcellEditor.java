package com.quanevan.tyty.qpinst.ui.task;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.TaskGroup;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.DataCallback;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.Services;
import com.quanevan.service.media.model.ExtendConfig;
import com.quanevan.service.media.model.eConfigValueType;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.media.model.eWorkcellExtendConfigType;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.SGroupWorkcellArgu;
import com.quanevan.service.social.model.STaskSetting;
import com.quanevan.service.social.model.SWorkcell;
import com.quanevan.service.social.model.SWorkcellArgu;
import com.quanevan.service.social.model.UserListResponse;
import com.quanevan.service.social.model.WorkcellResponse;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.service.social.model.task.eLabelType;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.tools.IntentUtils;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.group.list.SelectClassConfig;
import com.quanevan.tyty.inst.ui.homework.HomeworkPreview;
import com.quanevan.tyty.inst.ui.homework.workcell.picker.DefaultTaskPicker;
import com.quanevan.tyty.inst.ui.homework.workcell.picker.TaskPicker;
import com.quanevan.tyty.inst.ui.homework.workcell.picker.TaskSettingListener;
import com.quanevan.tyty.inst.ui.homework.workcell.picker.WorkcellTitles;
import com.quanevan.tyty.inst.ui.select.group.GroupList;
import com.quanevan.tyty.inst.ui.select.group.GroupSelectListener;
import com.quanevan.tyty.qpinst.ui.group.list.GroupListActivityNewPort;
import com.quanevan.tyty.qpinst.ui.select.group.SelectGroupQP;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import solid.ren.skinlibrary.b.h;

/**
 * Edits a plan workcell. It collects task settings, title, dates and groups, creates or updates
 * the workcell through workcellService, and then previews it or assigns it to each group. Progress
 * and results reach the screen through ConfirmStateListener.
 */
public class TaskWorkcellEditor implements TaskSettingListener {

    private BaseActivity activity;

    private eWorkcellType workcellType;
    private List<String> groupIds = new ArrayList<>();
    private String groupId;

    private String startDate;
    private String endDate;
    private String title;
    private WorkcellEditHelper datePicker;
    private TaskPicker taskEditor;

    private List<STaskSetting> taskSettings;
    private SWorkcell workcell;

    private ConfirmStateListener listener;
    private boolean titleDirty;
    ArrayList<eTaskType> taskTypes = new ArrayList<>();
    LinkedHashMap<eTaskType, List<STaskSetting>> taskSettingsByType = new LinkedHashMap<>();

    private String studyCount = String.valueOf(3);//挑战次数
    private String contentScore = String.valueOf(80);//合格分数

    public TaskWorkcellEditor(BaseActivity extendedActivity) {
        activity = extendedActivity;
    }

    /**
     * Appends without checking for duplicates. A later group pick replaces the whole list.
     */
    public void addGroupId(String groupId) {
        this.groupId = groupId;
        groupIds.add(groupId);
    }

    public void setTitle(String title) {
        checkTitleChanged(title);
        this.title = title;
    }

    private void checkTitleChanged(String newTitle) {
        // The title is dirty only when it differs from the one WorkcellTitles builds from the
        // current task types. This must run after taskTypes and taskSettingsByType are up to date.
        String autoTitle = WorkcellTitles.buildTitle(eWorkcellType.plan, taskTypes, taskSettingsByType);
        titleDirty = !autoTitle.equals(newTitle);
    }

    public String getTitle() {
        // While the title is not dirty it follows the task types, so adding a type changes the
        // returned title. A title the user typed is kept as it is.
        if (!titleDirty) {
            title = WorkcellTitles.buildTitle(eWorkcellType.plan, taskTypes, taskSettingsByType);
        }
        return title;
    }

    public boolean taskSettingsChanged;
    public boolean needsRefresh;

    /**
     * Uses the same checks as submit and publish, minus the start date. It reads the title field
     * directly rather than getTitle, so an automatic title counts only once it has been stored.
     */
    public boolean canSubmit() {
        boolean incomplete = taskSettings == null || taskSettings.isEmpty();
        incomplete = incomplete || groupIds == null || groupIds.isEmpty();
        incomplete = incomplete || title == null || TextUtils.isEmpty(title);

        // Free talk also needs a passing score. The flag only ever goes from false to true, so
        // this check just adds to it.
        if (taskSettingsByType.keySet().contains(eTaskType.chatProduction)) {//选中自由交谈，需要检测合格分数
            if (incomplete || TextUtils.isEmpty(contentScore)) {
                incomplete = true;
            }
        }

        return !incomplete;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setStudyCount(String studyCount) {
        this.studyCount = studyCount;
    }

    public void setContentScore(String contentScore) {
        this.contentScore = contentScore;
    }

    public void setListener(ConfirmStateListener confirmWorkcellStateListener) {
        listener = confirmWorkcellStateListener;
    }

    public void initPickers() {
        datePicker = new WorkcellEditHelper(new DateRangeListener() {
            @Override
            public void onRangeSelected(String sDate, String eDate) {
                onDateChanged(sDate, eDate);
            }

            @Override
            public void onEndDateSelected(String date) {
                // Picking an end date keeps the current start date.
                onDateChanged(startDate, date);
            }
        });

        taskEditor = new DefaultTaskPicker(activity, this);
    }

    private void onDateChanged(String sDate, String eDate) {
        setStartDate(sDate);
        setEndDate(eDate);
        if (listener != null) {
            listener.onDateChanged(sDate, eDate);
        }
    }

    public void showStartDatePicker() {
        if (datePicker == null) return;
        // Empty dates fall back to today only for the picker. The fields change only when a date
        // is picked.
        String sDate = TextUtils.isEmpty(startDate) ? DateUtils.formatDate(Calendar.getInstance()) : startDate;
        String eDate = TextUtils.isEmpty(endDate) ? DateUtils.formatDate(Calendar.getInstance()) : endDate;
        datePicker.showStartPicker(activity, sDate, eDate);
    }

    public void showEndDatePicker() {
        if (datePicker == null) return;
        if (TextUtils.isEmpty(endDate)) {
            String eDate = DateUtils.formatDate(Calendar.getInstance());
            datePicker.showEndPicker(activity, startDate, eDate);
        } else {
            datePicker.showEndPicker(activity, startDate, endDate);
        }
    }

    public void openGroupPicker() {
        boolean canCreateGroup = true;
        SelectClassConfig config = new SelectClassConfig(false, false, true, null, canCreateGroup, false);
        iActivityListenerCreator<GroupSelectListener> listenerClass = SelectGroupQP.listenerCreator();
        Intent intent = new Intent(activity, GroupListActivityNewPort.class);
        intent.putExtra("mCanCreateClass", true);
        intent.putExtra("showEnjoyBtn", false);
        intent.putExtra("kSelectClassConfig", config);
        intent.putExtra("kActivityLisstenerCreator", listenerClass);
        activity.launchForResult(intent, (resultCode, data) -> onGroupPicked(resultCode, data));
    }

    private void onGroupPicked(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            GroupList groupList = IntentUtils.parseResult(data, GroupList.class);
            applyGroupList(groupList);
        }
    }

    /**
     * An empty pick keeps the earlier groups. Otherwise the list is replaced, which also drops ids
     * added through addGroupId.
     */
    private void applyGroupList(GroupList groupList) {
        if (groupList == null || groupList.groupInfoList == null || groupList.groupInfoList.isEmpty())
            return;
        groupIds = groupList.getGroupIds();
        if (listener != null) {
            int groupCount = groupIds.size();
            String description = buildGroupNames(groupList.groupInfoList);
            listener.onGroupsSelected(groupCount, description);
        }
    }

    /**
     * Joins at most three group titles with "、" and adds a count suffix when there are more than
     * three. For example, A, B, C, D, E gives "A、B、C等5个小组", and two groups give "A、B". An empty or
     * null list yields the default string.
     */
    private String buildGroupNames(List<SGroupInfo> gList) {
        String des = h.c(R.string.description_x_ze);
        if (gList != null && gList.size() > 0) {
            int i = 0;
            int maxCount = 3;
            StringBuffer sb = new StringBuffer();
            for (SGroupInfo groupInfo : gList) {
                sb.append(groupInfo.title).append("、");
                i++;
                if (i == maxCount) {
                    break;
                }
            }
            // The list is non-empty here, so there is always a trailing separator to drop.
            sb.deleteCharAt(sb.length() - 1);
            if (gList.size() > maxCount) {
                sb.append("等" + gList.size() + "个小组");
            }
            des = sb.toString();
        }

        return des;
    }

    /**
     * Fetches the members of every group and passes on only groups with at least one member.
     * Failed or empty groups are left out of the map. A null id list yields an empty map at once.
     */
    private void collectGroupMembers(List<String> gIds, final DataCallback<Map<String, List<String>>> finish) {
        final Map<String, List<String>> groupMembersMap = new HashMap<>();
        if (gIds != null) {
            TaskGroup taskGroup = new TaskGroup("getTargetIdsMap");

            for (String gId : gIds) {
                final ResultCallback memberFinish = taskGroup.newTask("getGroupInfo" + gId);

                fetchGroupMembers(gId, new DataCallback<List<String>>() {
                    @Override
                    public void onFinish(List<String> memberIds) {
                        boolean hasMembers = memberIds != null && !memberIds.isEmpty();
                        if (hasMembers) {
                            groupMembersMap.put(gId, memberIds);
                        }
                        memberFinish.onFinish(hasMembers);
                    }
                });
            }

            taskGroup.setOnAllFinished(new ResultCallback() {
                @Override
                public void onFinish(boolean success) {
                    finish.onFinish(groupMembersMap);
                }
            });
        } else {
            finish.onFinish(groupMembersMap);
        }
    }

    /**
     * Always calls finish, with an empty list when the request fails or returns no users. Users
     * are cached, and those the user filter rejects are left out.
     */
    private void fetchGroupMembers(String groupId, final DataCallback<List<String>> finish) {
        final List<String> members = new ArrayList<>();
        Services.groupService.getGroupUsers(groupId, null, 0, 0, (UserListResponse response, Exception e) -> {
            if (ResponseChecker.check(activity, response, e, h.c(R.string.description_hqcy))) {

                if (response.users != null) {
                    AppGlobals.app.userCache.addUsers(response.users);

                    for (int i = 0; i < response.users.size(); i++) {
                        if (!AppGlobals.userFilter.isFiltered(response.users.get(i))) {
                            members.add(response.users.get(i).userId);
                        }
                    }
                }
                finish.onFinish(members);
            } else {
                finish.onFinish(members);
            }
        });
    }

    public void submit() {
        if (TextUtils.isEmpty(title)) {
            ToastUtils.show(activity, R.string.message_tst_input_task_title);
            return;
        }

        if (taskSettings == null || taskSettings.isEmpty()) {
            ToastUtils.show(activity, R.string.message_tst_select_task_content);
            return;
        }

        boolean activityChanged = false;

        //选中自由交谈，验证合格分数、是否有变化
        if (taskSettingsByType.keySet().contains(eTaskType.chatProduction)) {
            if (TextUtils.isEmpty(contentScore)) {
                ToastUtils.show(activity, R.string.message_tst_input_task_qualified_score);
                return;
            }
            List<STaskSetting> chatSetting = taskSettingsByType.get(eTaskType.chatProduction);
            activityChanged = hasExtendConfigChanged(chatSetting);
            if (activityChanged) {
                applyExtendConfigs(chatSetting);
            }
        }

        if (workcell != null) {
            // Changed task settings are sent first. The title is updated from that response only
            // if it still differs, and then the workcell is previewed.
            if (activityChanged) {
                activity.showLoading();
                WorkcellEditHelper.updateTaskSettings(activity, workcell.workcellId, taskSettings, null, response -> onSubmitWorkcellLoaded(response));
            } else if (workcell.title.equals(title)) {
                previewWorkcell(workcell);
            } else {
                updateWorkcellInfo(titleDirty, title, "", response -> onUpdatedWorkcell(response));
            }
        } else {
            createWorkcell(taskSettings, response -> onCreatedWorkcell(response));
        }
    }

    private void onSubmitWorkcellLoaded(WorkcellResponse response) {
        activity.hideLoading();

        workcell = response.workcell;
        if (workcell.title.equals(title)) {
            previewWorkcell(workcell);
        } else {
            updateWorkcellInfo(titleDirty, title, "", response1 -> onPreviewLoaded(response1));
        }
    }

    private void onPreviewLoaded(WorkcellResponse response) {
        if (response != null)
            previewWorkcell(response.workcell);
    }

    private void onUpdatedWorkcell(WorkcellResponse response) {
        if (response != null) {
            workcell = response.workcell;
            previewWorkcell(workcell);
        }
    }

    private void onCreatedWorkcell(WorkcellResponse response) {
        workcell = response.workcell;
        previewWorkcell(workcell);
    }

    public boolean saved = false;

    /**
     * Only marks the editor as saved and shows a toast. Nothing is sent to the server.
     */
    public void save() {
        if (workcell == null) {
            ToastUtils.show(activity, R.string.message_tst_select_task_content);
            return;
        }

        saved = true;
        ToastUtils.show(activity, R.string.message_tst_save_success);
    }


    private void previewWorkcell(SWorkcell workcell) {
        collectGroupMembers(groupIds, new DataCallback<Map<String, List<String>>>() {
            @Override
            public void onFinish(Map<String, List<String>> targetIdsMap) {
                PreviewParam args = new PreviewParam(workcell.workcellId, workcell.title, startDate, endDate, targetIdsMap);
                HomeworkPreview.open(activity, args, (resultCode, data) -> onPreviewResult(resultCode, data));
            }

            private void onPreviewResult(int resultCode, Intent data) {
                // needsRefresh is set at once, and the listener hears onCompleted 500 ms later.
                if (resultCode == Activity.RESULT_OK) {
                    needsRefresh = true;

                    AppGlobals.app.handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onPreviewClosed();
                        }
                    }, 500);
                }
            }

            private void onPreviewClosed() {
                if (listener != null) {
                    listener.onCompleted();
                }
            }

        });
    }

    /**
     * Unlike submit, publishing also needs a start date and at least one group. The end date may
     * be empty.
     */
    public void publish() {
        if (TextUtils.isEmpty(title)) {
            ToastUtils.show(activity, R.string.message_tst_input_task_title);
            return;
        }

        if (taskSettings == null || taskSettings.size() < 1) {
            ToastUtils.show(activity, R.string.message_tst_select_task_content);
            return;
        }

        if (TextUtils.isEmpty(startDate)) {
            ToastUtils.show(activity, R.string.message_tst_select_task_start_date);
            return;
        }

        if (groupIds == null || groupIds.isEmpty()) {
            ToastUtils.show(activity, R.string.message_tst_select_member);
            return;
        }

        boolean activityChanged = false;

        //选中自由交谈，验证合格分数、是否有变化
        if (taskSettingsByType.keySet().contains(eTaskType.chatProduction)) {
            if (TextUtils.isEmpty(contentScore)) {
                ToastUtils.show(activity, R.string.message_tst_input_task_qualified_score);
                return;
            }
            List<STaskSetting> chatSetting = taskSettingsByType.get(eTaskType.chatProduction);
            activityChanged = hasExtendConfigChanged(chatSetting);
            if (activityChanged) {
                applyExtendConfigs(chatSetting);
            }
        }

        if (workcell != null) {
            if (activityChanged) {
                activity.showLoading();
                WorkcellEditHelper.updateTaskSettings(activity, workcell.workcellId, taskSettings, null, response -> onPublishLoaded(response));
            } else if (workcell.title.equals(title)) {
                if (listener != null) {
                    listener.onPublishStarted();
                }
                pushToGroups(groupIds, workcell, startDate, endDate);
            } else {
                updateWorkcellInfo(titleDirty, title, "", response -> onPublishPreview(response));
            }
        } else {
            createWorkcell(taskSettings, response -> onPublishCreated(response));
        }
    }

    private void onPublishLoaded(WorkcellResponse response) {
        activity.hideLoading();
        workcell = response.workcell;
        if (workcell.title.equals(title)) {
            if (listener != null) {
                listener.onPublishStarted();
            }
            pushToGroups(groupIds, workcell, startDate, endDate);
        } else {
            updateWorkcellInfo(titleDirty, title, "", response1 -> onPublishUpdated(response1));
        }
    }

    private void onPublishUpdated(WorkcellResponse response) {
        if (response != null) {
            if (listener != null) {
                listener.onPublishStarted();
            }
            pushToGroups(groupIds, response.workcell, startDate, endDate);
        }
    }

    private void onPublishPreview(WorkcellResponse response) {
        if (response != null) {
            if (listener != null) {
                listener.onPublishStarted();
            }
            pushToGroups(groupIds, response.workcell, startDate, endDate);
        }
    }

    private void onPublishCreated(WorkcellResponse response) {
        if (listener != null) {
            listener.onPublishStarted();
        }
        workcell = response.workcell;
        pushToGroups(groupIds, workcell, startDate, endDate);
    }

    /**
     * Compares only the first chatProduction setting with the fields, as strings, so "80" against
     * "80.0" counts as a change. Its extendConfigs list and each configValue must be non-null
     * here.
     */
    private boolean hasExtendConfigChanged(List<STaskSetting> chatSetting) {
        if (chatSetting == null || chatSetting.size() == 0) {
            return false;
        }

        List<ExtendConfig> configs = chatSetting.get(0).extendConfigs;

        for (ExtendConfig config : configs) {
            if (config.workcellExtendConfigType == eWorkcellExtendConfigType.studyCount) {//自由交谈挑战次数
                if (!config.configValue.equals(studyCount)) {
                    return true;
                }
            } else if (config.workcellExtendConfigType == eWorkcellExtendConfigType.contentScore) {//自由交谈合格分数
                if (!config.configValue.equals(contentScore)) {
                    return true;
                }
            }
        }

        return false;
    }

    //保存拓展信息
    private void applyExtendConfigs(List<STaskSetting> chatSetting) {
        List<ExtendConfig> extendConfigList = new ArrayList<>();
        ExtendConfig config = new ExtendConfig();
        config.workcellExtendConfigType = eWorkcellExtendConfigType.contentScore;
        config.configValueType = eConfigValueType.num.toString();
        config.configValue = contentScore;
        extendConfigList.add(config);

        ExtendConfig studyCountConfig = new ExtendConfig();
        studyCountConfig.workcellExtendConfigType = eWorkcellExtendConfigType.studyCount;
        studyCountConfig.configValueType = eConfigValueType.num.toString();
        studyCountConfig.configValue = studyCount;
        extendConfigList.add(studyCountConfig);

        // Every chatProduction setting gets the same list instance, so a later change to one
        // setting's configs shows in all of them.
        for (STaskSetting taskSetting : chatSetting) {
            taskSetting.extendConfigs = extendConfigList;
        }
    }

    /**
     * workcellType is only assigned in loadWorkcell, so that must have been called first. finish
     * is reached only when creation succeeds with a workcell, and only after the task settings
     * have been added to it.
     */
    private void createWorkcell(List<STaskSetting> taskSettings, final DataCallback<WorkcellResponse> finish) {
        activity.showLoading();
        SWorkcellArgu argu = new SWorkcellArgu();
        argu.desc = "";
        argu.title = TextUtils.isEmpty(title) ? h.c(R.string.description_untitle_task) : title;
        argu.workcellType = workcellType;
        argu.labelType = eLabelType.internalTrainingCourse;
        Services.workcellService.createWorkcell(argu, (response, e) -> onWorkcellCreatedForGroups(taskSettings, finish, response, e));
    }

    private void onWorkcellCreatedForGroups(List taskSettings, DataCallback finish, WorkcellResponse response, Exception e) {
        activity.hideLoading();

        if (ResponseChecker.checkResult(activity, response, e, h.c(R.string.tst_c_jian), true) && response.workcell != null) {
            String workcellId = response.workcell.workcellId;
            WorkcellEditHelper.addTaskSettings(activity, workcellId, taskSettings, null, finish);
        }
    }

    public void saveWorkcell(ResultCallback finish) {
        if (workcell == null) {
            finish.onFinish(false);
            return;
        }
        boolean activityChanged = false;

        //选中自由交谈，验证合格分数、是否有变化
        if (taskSettingsByType.keySet().contains(eTaskType.chatProduction)) {
            if (TextUtils.isEmpty(contentScore)) {
                ToastUtils.show(activity, R.string.message_tst_input_task_qualified_score);
                finish.onFinish(false);
                return;
            }
            List<STaskSetting> chatSetting = taskSettingsByType.get(eTaskType.chatProduction);
            activityChanged = hasExtendConfigChanged(chatSetting);
            if (activityChanged) {
                applyExtendConfigs(chatSetting);
            }
        }

        if (activityChanged) {
            activity.showLoading();
            WorkcellEditHelper.updateTaskSettings(activity, workcell.workcellId, taskSettings, null, response -> onSaveLoaded(finish, response));
        } else {
            // finish reports whether the title update succeeded.
            updateWorkcellInfo(titleDirty, title, "", response -> notifySaveResult(finish, response));
        }
    }

    private void onSaveLoaded(ResultCallback finish, WorkcellResponse response) {
        activity.hideLoading();

        updateWorkcellInfo(titleDirty, title, "", response1 -> notifySaveResult(finish, response1));
    }

    private static void notifySaveResult(ResultCallback finish, WorkcellResponse response) {
        finish.onFinish(response != null);
    }

    /**
     * Changes the held workcell in place before the request, so it must be non-null. An empty desc
     * leaves remark as it was. hasModifyTitle tells the server whether the user typed the title.
     */
    private void updateWorkcellInfo(boolean titleModified, String title, String desc, final DataCallback<WorkcellResponse> finish) {
        workcell.title = title;
        if (!TextUtils.isEmpty(desc)) {
            workcell.remark = desc;
        }
        workcell.hasModifyTitle = titleModified;

        activity.showLoading();
        Services.workcellService.updateWorkcell(workcell, (response, e) -> onWorkcellInfoUpdated(finish, response, e));
    }

    /**
     * finish gets null on failure, and every caller checks for null.
     */
    private void onWorkcellInfoUpdated(DataCallback finish, WorkcellResponse response, Exception e) {
        activity.hideLoading();

        if (ResponseChecker.checkResult(activity, response, e, h.c(R.string.message_tst_modify), false)) {
            finish.onFinish(response);
        } else {
            finish.onFinish(null);
        }
    }

    // Assigns the workcell to the groups one at a time; each handled group is removed from the list
    private void pushToGroups(final List<String> ids, final SWorkcell workcell, final String startDate, final String endDate) {
        if (ids == null || workcell == null) {
            return;
        }

        // All groups are done. needsRefresh is set before the listener hears onCompleted 500 ms
        // later.
        if (ids.size() == 0) {
            needsRefresh = true;
            AppGlobals.app.handler.postDelayed(() -> notifyCompleted(), 500L);
        } else {
            // Only the first id is handled per pass. The next pass starts from the assignToGroup
            // callback, which calls back in with the groupIds field, so the ids passed in must be
            // that same list. Removing the id is what moves the chain on; without it the same
            // group would be assigned again. Publishing therefore leaves groupIds empty. A failed
            // assignment stops the chain with the remaining groups still listed and no
            // onCompleted.
            final String id = ids.get(0);
            fetchGroupMembers(id, new DataCallback<List<String>>() {
                @Override
                public void onFinish(List<String> userIds) {
                    createGroupWorkcell(workcell, id, userIds, startDate, endDate);
                    ids.remove(id);
                }
            });
        }
    }

    private void notifyCompleted() {
        if (listener != null) {
            listener.onCompleted();
        }
    }

    private void createGroupWorkcell(SWorkcell workcell, String id, List<String> userIds, String startDate, String endDate) {
        SGroupWorkcellArgu argu = buildGroupWorkcellArgu(workcell, id, userIds, startDate, endDate);
        Services.workcellService.assignToGroup(argu, (result, e) -> onGroupWorkcellCreated(workcell, startDate, endDate, result, e));
    }

    private void onGroupWorkcellCreated(SWorkcell workcell, String startDate, String endDate, ServiceResponse result, Exception e) {
        if (ResponseChecker.checkResult(activity, result, e, h.c(R.string.message_tst_bzzy), false)) {
            pushToGroups(groupIds, workcell, startDate, endDate);
        }
    }

    private SGroupWorkcellArgu buildGroupWorkcellArgu(SWorkcell workcell, String id, List<String> userIds, String startDate, String endDate) {
        SGroupWorkcellArgu argu = new SGroupWorkcellArgu();
        argu.workcellId = workcell.workcellId;
        argu.title = workcell.title;
        argu.startDate = startDate;
        argu.endDate = endDate;
        argu.groupId = id;
        argu.userIds = userIds;
        return argu;
    }

    /**
     * With no workcell there is nothing to delete, which counts as success.
     */
    public void deleteWorkcell(final ResultCallback finish) {
        if (workcell == null) {
            finish.onFinish(true);
        } else {
            activity.showLoading();
            Services.workcellService.deleteWorkcell(workcell.workcellId, (result, e) -> onWorkcellDeleted(finish, result, e));
        }
    }

    private void onWorkcellDeleted(ResultCallback finish, ServiceResponse result, Exception e) {
        activity.hideLoading();
        finish.onFinish(ResponseChecker.checkResult(activity, result, e, h.c(R.string.message_tst_delete), false));
    }

    /**
     * Fixed display order. A type missing from this array stays out of taskTypes even if
     * taskSettingsByType holds it.
     */
    private void initTaskTypes() {
        taskTypes.clear();
        eTaskType[] types = new eTaskType[]{eTaskType.listen, eTaskType.read, eTaskType.chatProduction, eTaskType.record,
                eTaskType.word, eTaskType.spell, eTaskType.practice, eTaskType.custom, eTaskType.video,
                eTaskType.exam, eTaskType.examinationPaper, eTaskType.dubbing};

        for (eTaskType type : types) {
            addTypeIfPresent(type, taskSettingsByType.get(type));
        }
    }

    private void addTypeIfPresent(eTaskType type, List<STaskSetting> settings) {
        if (settings != null && settings.size() != 0) {
            taskTypes.add(type);
        }
    }

    private void loadTaskSettings(SWorkcell workcell, boolean isEdit) {
        List<STaskSetting> taskSettings = workcell.taskSettings;
        this.taskSettings = new ArrayList<>();
        taskSettingsByType.clear();

        // this.taskSettings keeps the server order. The sort below reorders the workcell's own
        // list by taskType enum order. taskSettingsByType is a LinkedHashMap, so it keeps that
        // sorted order.
        if (taskSettings != null && !taskSettings.isEmpty()) {
            this.taskSettings.addAll(taskSettings);

            Collections.sort(taskSettings, new Comparator<STaskSetting>() {
                @Override
                public int compare(STaskSetting t1, STaskSetting t2) {
                    return t1.taskType.compareTo(t2.taskType);
                }
            });

            for (STaskSetting taskSetting : taskSettings) {
                if (taskSetting.taskType == null) {
                    continue;
                }

                // When editing, the editor's current studyCount and contentScore overwrite what
                // the server returned, so local values win after creating or editing tasks.
                if (taskSetting.taskType == eTaskType.chatProduction && isEdit) {
                    List<ExtendConfig> configs = taskSetting.extendConfigs;
                    if (configs != null && !configs.isEmpty()) {
                        for (ExtendConfig config : configs) {
                            if (config.workcellExtendConfigType == eWorkcellExtendConfigType.studyCount) {//自由交谈挑战次数
                                config.configValue = studyCount;
                            }
                            if (config.workcellExtendConfigType == eWorkcellExtendConfigType.contentScore) {
                                config.configValue = contentScore;
                            }
                        }
                    }
                }

                List list = taskSettingsByType.get(taskSetting.taskType);
                if (list == null) {
                    list = new ArrayList();
                    taskSettingsByType.put(taskSetting.taskType, list);
                }
                list.add(taskSetting);
            }
        }
    }

    public void loadWorkcell(String workcellId) {
        workcellType = eWorkcellType.plan;
        if (!TextUtils.isEmpty(workcellId)) {
            activity.showLoading();
            Services.workcellService.getWorkcell(workcellId, (response, e) -> onWorkcellLoaded(response, e));
        }
    }

    private void onWorkcellLoaded(WorkcellResponse response, Exception e) {
        activity.hideLoading();

        if (ResponseChecker.check(activity, response, e, h.c(R.string.description_hqzynr))) {
            // applyWorkcell must run before setTitle, so titleDirty compares the server title with
            // the title built from the loaded task types. isEdit false keeps the server's extend
            // config values so they can be read below.
            applyWorkcell(response.workcell, false);
            setTitle(response.workcell.title);

            List<STaskSetting> chatSettings = taskSettingsByType.get(eTaskType.chatProduction);
            if (chatSettings != null && chatSettings.size() > 0) {
                List<ExtendConfig> configs = chatSettings.get(0).extendConfigs;

                // Only the first chatProduction setting is looked at. If it has no configs, it
                // gets the editor defaults, contentScore first and then studyCount. Otherwise the
                // server values replace the fields, and the last entry of each type wins.
                if (configs == null || configs.isEmpty()) {
                    chatSettings.get(0).extendConfigs = new ArrayList<>();
                    ExtendConfig config = new ExtendConfig();
                    config.workcellExtendConfigType = eWorkcellExtendConfigType.contentScore;
                    config.configValueType = eConfigValueType.num.toString();
                    config.configValue = contentScore;
                    chatSettings.get(0).extendConfigs.add(config);

                    ExtendConfig studyCountConfig = new ExtendConfig();
                    studyCountConfig.workcellExtendConfigType = eWorkcellExtendConfigType.studyCount;
                    studyCountConfig.configValueType = eConfigValueType.num.toString();
                    studyCountConfig.configValue = studyCount;
                    chatSettings.get(0).extendConfigs.add(studyCountConfig);
                } else {
                    for (ExtendConfig config : configs) {
                        if (config.workcellExtendConfigType == eWorkcellExtendConfigType.studyCount) {//自由交谈挑战次数
                            studyCount = config.configValue;
                        }

                        if (config.workcellExtendConfigType == eWorkcellExtendConfigType.contentScore) {//自由交谈合格分数
                            contentScore = config.configValue;
                        }
                    }
                }
            }

            if (listener != null) {
                listener.onWorkcellLoaded(taskTypes, title, taskSettingsByType, studyCount, contentScore);
            }
        }

    }

    public void setTaskSettings(List<STaskSetting> taskSettings) {
        this.taskSettings = taskSettings;

        createWorkcell(taskSettings, response -> onWorkcellCreated(response));
    }

    private void onWorkcellCreated(WorkcellResponse response) {
        setWorkcell(response.workcell);
        applyLoadedWorkcell(workcell);
    }

    private void setWorkcell(SWorkcell workcell) {
        applyWorkcell(workcell, true);
    }

    private void applyWorkcell(SWorkcell workcell, boolean isEdit) {
        checkTaskSettingsChanged(workcell);
        this.workcell = workcell;

        loadTaskSettings(workcell, isEdit);
        initTaskTypes();
    }

    /**
     * Must run before this.workcell is replaced. Ids are compared position by position, so the
     * same settings in another order also count as changed. This class only ever sets the flag and
     * never clears it.
     */
    private void checkTaskSettingsChanged(SWorkcell newWorkcell) {
        if (workcell != null && newWorkcell != null) {
            if (workcell.taskSettings.size() != newWorkcell.taskSettings.size()) {
                taskSettingsChanged = true;
                return;
            } else {
                for (int i = 0; i < workcell.taskSettings.size(); i++) {
                    STaskSetting old = workcell.taskSettings.get(i);
                    STaskSetting newSetting = newWorkcell.taskSettings.get(i);
                    if (old != null && !old.id.equals(newSetting.id)) {
                        taskSettingsChanged = true;
                        return;
                    }
                }
            }
        }
    }

    /**
     * A type with no settings yet goes to the picker, and free talk starts with default extend
     * configs. An existing type is edited, creating the workcell first if there is none.
     */
    public void openTaskEditor(eTaskType taskType) {
        if (!taskSettingsByType.containsKey(taskType)) {
            if (taskEditor == null) {
                return;
            }
            if (taskType == eTaskType.chatProduction) {
                List<ExtendConfig> extendConfigs = TaskSettingConfig.buildExtendConfig();
                TaskSettingConfig config = new TaskSettingConfig(taskType, extendConfigs);
                taskEditor.selectTask(config);
            } else {
                taskEditor.selectTaskType(taskType);
            }
        } else {
            if (workcell == null) {
                createWorkcell(taskSettings, response -> onTaskCreated(taskType, response));
            } else {
                EditTaskActivityPort.editTaskType(activity, workcellType, taskType,
                        workcell.workcellId, workcell.title, false, true, (resultCode, data) -> onTaskAdded(resultCode, data));
            }
        }
    }

    private void onTaskCreated(final eTaskType taskType, WorkcellResponse response) {
        setWorkcell(response.workcell);
        EditTaskActivityPort.editTaskType(activity, workcellType, taskType, workcell.workcellId, workcell.title, true, true, (resultCode, data) -> onTaskEdited(resultCode, data));
    }

    private void onTaskEdited(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            SWorkcell workcell = IntentUtils.parseResult(data, SWorkcell.class);
            setWorkcell(workcell);
            applyLoadedWorkcell(this.workcell);
        }
    }

    private void onTaskAdded(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            SWorkcell workcell = IntentUtils.parseResult(data, SWorkcell.class);
            setWorkcell(workcell);
            applyLoadedWorkcell(this.workcell);
        }
    }

    @Override
    public void onTaskSettingChanged(STaskSetting taskSetting) {

    }

    @Override
    public void onTaskSettingsChanged(List<STaskSetting> taskSettings) {
        this.taskSettings = taskSettings;
        if (workcell == null) {
            createWorkcell(taskSettings, response -> onEditWorkcellLoaded(response));
        } else {
            // The first setting's type decides which type the editor opens. It is null for an
            // empty list.
            eTaskType taskType = null;
            if (taskSettings != null && taskSettings.size() > 0) {
                taskType = taskSettings.get(0).taskType;
            }
            final eTaskType finalTaskType = taskType;
            WorkcellEditHelper.addTaskSettings(activity, workcell.workcellId, taskSettings, null, response -> onTypeWorkcellLoaded(finalTaskType, response));
        }
    }

    private void onEditWorkcellLoaded(WorkcellResponse response) {
        setWorkcell(response.workcell);

        EditTaskActivityPort.edit(activity, workcellType, workcell.workcellId,
                workcell.title, true, true, (resultCode, data) -> onEditResult(resultCode, data));
    }

    private void onEditResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            SWorkcell workcell = IntentUtils.parseResult(data, SWorkcell.class);
            setWorkcell(workcell);
            applyLoadedWorkcell(this.workcell);
        }
    }

    private void onTypeWorkcellLoaded(eTaskType taskType, WorkcellResponse response) {
        setWorkcell(response.workcell);

        EditTaskActivityPort.editTaskType(activity, workcellType, taskType, workcell.workcellId,
                workcell.title, true, true, (resultCode, data) -> onTypeEditResult(resultCode, data));
    }

    private void onTypeEditResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            SWorkcell workcell = IntentUtils.parseResult(data, SWorkcell.class);
            setWorkcell(workcell);
            applyLoadedWorkcell(this.workcell);
        }
    }

    /**
     * taskSettings becomes the workcell's own list, not a copy.
     */
    private void applyLoadedWorkcell(SWorkcell workcell) {
        taskSettings = workcell.taskSettings;
        if (listener != null) {
            listener.onTaskSettingsChanged(taskSettingsByType);
        }
    }

    /**
     * Clears the lists in place. taskSettings may be the workcell's own list or the one passed to
     * setTaskSettings, and those are emptied too.
     */
    public void release() {
        if (groupIds != null) {
            groupIds.clear();
        }
        if (taskSettings != null) {
            taskSettings.clear();
        }
        datePicker = null;
        listener = null;
        taskEditor = null;
        activity = null;
    }

}
