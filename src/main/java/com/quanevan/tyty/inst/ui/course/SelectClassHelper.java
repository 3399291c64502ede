/*
 * Opens the class list activity for a result, with class creation turned off, and reads the picked
 * class from the returned ScheduleCourseParam.
 */
package com.quanevan.tyty.inst.ui.course;

import android.app.Activity;
import android.content.Intent;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.DataCallback;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.tyty.inst.ui.course.model.ScheduleCourseParam;
import com.quanevan.tyty.qpinst.ui.course.courselist.model.ParamForGroupQP;
import com.quanevan.tyty.qpinst.ui.group.list.GroupListActivityNewPort;

/** Picks one class from the class list; null when nothing was picked. */
public class SelectClassHelper {

    private final BaseActivity activity;

    public SelectClassHelper(BaseActivity activity) {
        this.activity = activity;
    }

    /** current: the class shown now. */
    public void selectClass(SGroupInfo current, DataCallback<SGroupInfo> picked) {
        Intent intent = new Intent(activity, GroupListActivityNewPort.class);
        intent.putExtra("mCanCreateClass", false);
        intent.putExtra("kActivityLisstenerCreator", ParamForGroupQP.createListenerCreator(null, null));
        // On RESULT_OK the first entry of mGroupInfoLists is taken, so the result must carry at
        // least one class; any other result code gives null.
        activity.launchForResult(intent, (resultCode, data) -> picked.onFinish(resultCode == Activity.RESULT_OK
                ? ((ScheduleCourseParam) data.getSerializableExtra("paramGetGroupList")).mGroupInfoLists.get(0) : null));
    }
}
