/*
 * A GroupListPanel preset for picking a class. Its class type comes from the user's admin flag,
 * and its presenter is a GroupListPresenter. Callers plug in a GroupSelectListener to receive the
 * picked class.
 */
package com.quanevan.tyty.inst.ui.group.list;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.inst.ui.group.eClassType;
import com.quanevan.tyty.inst.ui.select.group.GroupSelectListener;
import com.quanevan.tyty.qpinst.ui.group.list.GroupListPanel;
import com.quanevan.tyty.qpinst.ui.group.list.GroupListPresenter;

/**
 * The classes to pick content from: the institution's for an admin, the user's own otherwise. A
 * row tap hands the class to the listener.
 */
public class GroupListView extends GroupListPanel {

    public GroupListView(BaseActivity activity) {
        // The type is chosen once, here. A later change to the admin flag does not change this
        // list.
        super(activity, AppGlobals.user.isAdmin() ? eClassType.all : eClassType.mine, new GroupListPresenter(activity, false),
                false, null, null, false, null);
    }

    public void setOnGroupSelectListener(GroupSelectListener listener) {
        groupSelectListener = listener;
    }
}
