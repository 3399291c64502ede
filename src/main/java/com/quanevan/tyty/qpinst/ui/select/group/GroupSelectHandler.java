/*
 * Reacts to a single class pick by opening that class's main screen from the stored activity; a
 * pick of several classes does nothing.
 */
package com.quanevan.tyty.qpinst.ui.select.group;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.tyty.inst.ui.select.group.GroupSelectListener;
import com.quanevan.tyty.qpinst.ui.group.GroupMainActivityQP;

import java.util.List;

/**
 * What a class row of the plain class list does: open that class's screen.
 */
public class GroupSelectHandler implements GroupSelectListener {

    private final BaseActivity activity;

    public GroupSelectHandler(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelectGroup(SGroupInfo groupInfo) {
        GroupMainActivityQP.start(activity, groupInfo);
    }

    @Override
    public void onSelectGroupList(List<SGroupInfo> list) {
    }
}
