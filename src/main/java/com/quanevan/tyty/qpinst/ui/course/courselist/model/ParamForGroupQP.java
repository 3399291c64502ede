/*
 * Supplies the GroupSelectListener used while picking classes for a course. create builds a
 * listener bound to the picker's activity. Both selection callbacks end in onSelectGroupList,
 * which returns the classes as that activity's result and closes it.
 */
package com.quanevan.tyty.qpinst.ui.course.courselist.model;

import android.app.Activity;
import android.content.Intent;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.course.SCourseArgu;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.inst.ui.course.model.ScheduleCourseParam;
import com.quanevan.tyty.inst.ui.select.group.GroupSelectListener;

import java.util.Collections;
import java.util.List;

/**
 * Picks the classes of a course being scheduled: the class list hands them back as a
 * ScheduleCourseParam under "paramGetGroupList" and closes.
 */
public class ParamForGroupQP implements iActivityListenerCreator<GroupSelectListener> {

    public static iActivityListenerCreator<GroupSelectListener> createListenerCreator(SCourseArgu courseArgu, List<SGroupInfo> selected) {
        return new ParamForGroupQP();
    }

    @Override
    public GroupSelectListener create(ActivityLauncher context) {
        // Captured once so the listener can later set the result on this activity and finish it.
        Activity activity = context.getActivity();
        return new GroupSelectListener() {
            @Override
            public void onSelectGroup(SGroupInfo groupInfo) {
                // A single pick is wrapped in a one-element list, so both callbacks return the
                // same result shape.
                onSelectGroupList(Collections.singletonList(groupInfo));
            }

            @Override
            public void onSelectGroupList(List<SGroupInfo> list) {
                ScheduleCourseParam param = new ScheduleCourseParam();
                param.mGroupInfoLists = list;
                // The result is set before finish so the caller receives it. The classes travel in
                // ScheduleCourseParam.mGroupInfoLists.
                activity.setResult(Activity.RESULT_OK, new Intent().putExtra("paramGetGroupList", param));
                activity.finish();
            }
        };
    }
}
