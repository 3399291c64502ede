/*
 * Sends one request that adds a list of user ids to a class through the group service, and reports
 * the outcome to a callback.
 */
package com.quanevan.tyty.inst.ui.group.addUser;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.Services;
import com.quanevan.service.user.model.UserIdsArgu;
import com.quanevan.tyty.inst.R;

import java.util.List;

import solid.ren.skinlibrary.b.h;

/** Adds users to a class as members. */
public class AddGroupUserHelper {

    private final BaseActivity activity;

    public AddGroupUserHelper(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * The ids are copied into an array for UserIdsArgu. done receives the boolean that
     * ResponseChecker.check returns for the response, with the activity and a label string passed
     * to that check.
     */
    public void addUsers(String groupId, List<String> userIds, ResultCallback done) {
        Services.groupService.addUsersToGroup(new UserIdsArgu(groupId, userIds.toArray(new String[0])), (response, e) ->
                done.onFinish(ResponseChecker.check(activity, response, e, h.c(R.string.button_tjcy), true, true)));
    }
}
