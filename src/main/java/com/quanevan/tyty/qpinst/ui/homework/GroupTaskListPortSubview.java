/*
 * Portrait form of the class homework list. It passes its arguments unchanged to
 * GroupTaskListSubview, so loading, row text and taps behave the same.
 */
package com.quanevan.tyty.qpinst.ui.homework;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.eWorkcellType;

/** Portrait twin of GroupTaskListSubview. */
public class GroupTaskListPortSubview extends GroupTaskListSubview {

    public GroupTaskListPortSubview(BaseActivity activity, eWorkcellType workcellType, SGroupInfo groupInfo, String status) {
        super(activity, workcellType, groupInfo, status);
    }
}
