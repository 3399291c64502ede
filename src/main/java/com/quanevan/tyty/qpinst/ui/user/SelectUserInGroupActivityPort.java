/*
 * Reuses the selected-members screen to pick among one class's members. start passes the title and
 * the class id through the intent. loadMembers replaces the parent's intent-based loading with a
 * fetch of the class's members, puts them under the class id as the only key and shows them all
 * unchecked. confirm in the parent then returns the checked members grouped under that id.
 */
package com.quanevan.tyty.qpinst.ui.user;

import android.content.Intent;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.Services;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.select.user.UserGroupList;
import com.quanevan.tyty.qpinst.ui.select.CommonSelectedMembersActivity;
import com.quanevan.tyty.qpinst.ui.select.user.SelectUserParameterQP;

import java.util.LinkedHashMap;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * Picks members of a class, none checked at first; OK hands back the checked ones as a
 * UserGroupList (RESULT_OK).
 */
public class SelectUserInGroupActivityPort extends CommonSelectedMembersActivity {

    /** selected: members to keep picked (none here); parameter: what the pick is for. */
    public static void start(BaseActivity activity, String title, String groupId, List<SUser> selected,
                             SelectUserParameterQP parameter, ActivityLauncher.ActivityResultCallback callback) {
        Intent intent = new Intent(activity, SelectUserInGroupActivityPort.class);
        intent.putExtra("title", title);
        intent.putExtra("groupId", groupId);
        activity.launchForResult(intent, callback);
    }

    @Override
    protected void loadMembers() {
        String groupId = getIntent().getStringExtra("groupId");
        Services.groupService.getGroupUsers(groupId, null, 0, 0, (response, e) -> {
            if (ResponseChecker.check(this, response, e, h.c(R.string.description_hqcy))) {
                UserGroupList members = new UserGroupList();
                members.mUsersMap = new LinkedHashMap<>();
                // The class id becomes the only key, so every row maps back to it in confirm.
                members.mUsersMap.put(groupId, response.users);
                // Because rows start unchecked, tapping OK without checking any row returns an
                // empty selection.
                showMembers(members, false);
            }
        });
    }
}
