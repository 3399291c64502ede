/*
 * Reuses the group homework list for the signed-in user's own tasks. It replaces the list's source
 * with a UserTaskSource for the current user id. Right after the super call, which gets null for
 * its two middle arguments, the status and the include-all flag are copied onto that source.
 */
package com.quanevan.tyty.qpinst.ui.mine.list;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.inst.ui.mine.data.UserTaskSource;
import com.quanevan.tyty.qpinst.ui.homework.GroupTaskListSubview;

/** The signed-in user's homework of one status (the whole institution's with showAll). */
public class MyTaskListSubview extends GroupTaskListSubview {

    public MyTaskListSubview(BaseActivity activity, String status, boolean showAll) {
        super(activity, null, null, status);
        userSource = new UserTaskSource(AppGlobals.user.profile.userId);
        userSource.status = status;
        userSource.includeAll = showAll;
    }
}
