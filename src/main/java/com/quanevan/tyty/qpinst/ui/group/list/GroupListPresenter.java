/*
 * Loads classes for the list panel in one of two ways. For the all tab it asks the server for the
 * school's groups with the keyword and type filter; otherwise it fetches the user's groups and
 * filters them locally. Results reach the caller's callback only when ResponseChecker.check
 * passes, so a failed load leaves the caller's rows unchanged. createClass asks for a name in an
 * input dialog and creates an institution class with it.
 */
package com.quanevan.tyty.qpinst.ui.group.list;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.DataCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.Services;
import com.quanevan.service.social.model.Campuses;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.eGroupType;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.group.eClassType;
import com.quanevan.tyty.inst.ui.group.list.SelectClassConfig;
import com.quanevan.tyty.inst.ui.select.group.GroupSelectListener;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * The class list's data and actions: loads the institution's or the user's classes, creates a
 * class, and holds what a picked class goes to.
 */
public class GroupListPresenter {

    private final BaseActivity activity;
    /**
     * Applied on the server for the all tab, and through group.isClass() for the user's own
     * groups.
     */
    private final boolean classesOnly;
    private SelectClassConfig selectClassConfig;
    private GroupSelectListener groupSelectListener;

    /** classesOnly: list classes, not free groups. */
    public GroupListPresenter(BaseActivity activity, boolean classesOnly) {
        this.activity = activity;
        this.classesOnly = classesOnly;
    }

    public void setSelectClassConfig(SelectClassConfig selectClassConfig) {
        this.selectClassConfig = selectClassConfig;
    }

    public void setGroupSelectListener(GroupSelectListener groupSelectListener) {
        this.groupSelectListener = groupSelectListener;
    }

    public GroupSelectListener getGroupSelectListener() {
        return groupSelectListener;
    }

    /** The config's empty-list message, or null for the default one. */
    public String getNoDataMessage() {
        // Without a config, the panel keeps its layout's own text.
        return selectClassConfig == null ? null : selectClassConfig.getNoDataMessage();
    }

    /** The classes whose title contains keyword (null = all). */
    public void loadGroups(eClassType classType, String keyword, DataCallback<List<SGroupInfo>> callback) {
        if (classType == eClassType.all) {
            // A null type is sent when classesOnly is false.
            Services.groupService.getSchoolGroups(0, 0, keyword, classesOnly ? eGroupType.inst_class : null, (response, e) -> {
                if (ResponseChecker.check(activity, response, e, "")) {
                    callback.onFinish(response.groups);
                }
            });
            return;
        }
        // Asks with 0, 0 and filters whatever comes back here.
        Services.groupService.getMyGroups(0, 0, (response, e) -> {
            if (ResponseChecker.check(activity, response, e, "")) {
                List<SGroupInfo> groups = new ArrayList<>();
                for (SGroupInfo group : response.groups) {
                    // contains is a case-sensitive substring match: keyword "3" keeps a class
                    // titled "Grade 3A".
                    if ((!classesOnly || group.isClass()) && (keyword == null || group.title.contains(keyword))) {
                        groups.add(group);
                    }
                }
                callback.onFinish(groups);
            }
        });
    }

    /**
     * Asks for a name and creates the class; the callback gets it, or null when creating failed.
     * The campus is not asked for here (null).
     */
    public void createClass(DataCallback<SGroupInfo> callback, Campuses campuses) {
        // The name must be 1 to 30 characters long. On success the first group of the response is
        // passed on; when the check fails, null is passed.
        new InputDialog(activity, "", h.c(R.string.description_qsrbjmc), title ->
                Services.groupService.createGroup(title, eGroupType.inst_class, (response, e) ->
                        callback.onFinish(ResponseChecker.check(activity, response, e, h.c(R.string.button_create_class)) ? response.groups.get(0) : null)))
                .setMinLength(1).setMaxLength(30).show();
    }
}
