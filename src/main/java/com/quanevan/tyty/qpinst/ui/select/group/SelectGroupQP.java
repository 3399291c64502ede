/*
 * Turns class picks into the hosting activity's result. Either one class or several are wrapped in
 * a GroupList, set as RESULT_OK data, and the activity then finishes. Instances are made only
 * through listenerCreator, whose Creator builds one per launcher from that launcher's activity.
 */
package com.quanevan.tyty.qpinst.ui.select.group;

import android.app.Activity;
import android.content.Intent;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.tyty.common.tools.IntentUtils;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.inst.ui.select.group.GroupList;
import com.quanevan.tyty.inst.ui.select.group.GroupSelectListener;

import java.util.Collections;
import java.util.List;

/** The class list as a picker of classes: a pick finishes it with RESULT_OK and the picked GroupList. */
public class SelectGroupQP implements GroupSelectListener {

    private final Activity activity;

    private SelectGroupQP(Activity activity) {
        this.activity = activity;
    }

    public static iActivityListenerCreator<GroupSelectListener> listenerCreator() {
        return new Creator();
    }

    private static class Creator implements iActivityListenerCreator<GroupSelectListener> {
        @Override
        public GroupSelectListener create(ActivityLauncher launcher) {
            // The listener is bound to the launcher's activity, so that activity is the one that
            // receives the result and finishes.
            return new SelectGroupQP(launcher.getActivity());
        }
    }

    @Override
    public void onSelectGroup(SGroupInfo groupInfo) {
        // A single pick goes through the list path, so callers always receive a GroupList, in this
        // case of size one.
        onSelectGroupList(Collections.singletonList(groupInfo));
    }

    @Override
    public void onSelectGroupList(List<SGroupInfo> list) {
        Intent data = new Intent();
        IntentUtils.putObject(data, new GroupList(list));
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
