/*
 * Removes users from the institution in one batch after a confirm dialog, or from the class one
 * user at a time through chained service calls. Either way it then refreshes the member list and
 * reports whether all went through and from where. Failures gather in deleteMessage, which each
 * deleteUsers call replaces, so getDeleteMessage describes only the latest run. release dismisses
 * the confirm dialog and drops the list, after which a finishing run no longer refreshes anything.
 */
package com.quanevan.tyty.inst.ui.group;

import android.text.TextUtils;
import android.widget.ListView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.PairCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.common.Services;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.user.model.DeleteStudentMessage;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.customView.ConfirmDialog;
import com.quanevan.tyty.common.ui.base.ListController;
import com.quanevan.tyty.inst.R;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * Takes members out of a class or out of the institution and keeps what could not be done:
 * the per-member failures, and the members whose remaining lessons block their removal.
 */
public class GroupManagerHelper {

    /**
     * Tells the done callback which kind of removal has finished.
     */
    public enum eDeleteFrom {
        eDeleteFromInst, eDeleteFromClass
    }

    private final BaseActivity activity;
    private final SGroupInfo group;
    private ListController<SUser, ListView> memberList;
    /**
     * clearSurplusCourseUsers empties this list in place, so a list already returned by
     * getSurplusCourseUsers sees the clear as well.
     */
    private final List<String> surplusCourseUsers = new ArrayList<>();
    private DeleteStudentMessage deleteMessage;
    private ConfirmDialog confirmDialog;

    /** staffList: the list shows the class's teachers and admins rather than its members. */
    public GroupManagerHelper(BaseActivity activity, SGroupInfo group, ListController<SUser, ListView> memberList, boolean staffList) {
        this.activity = activity;
        this.group = group;
        this.memberList = memberList;
    }

    /**
     * removeFromInst: after a confirm naming the institution (instName), the users leave the
     * institution; otherwise they leave the class at once. done gets (all removed, where from).
     */
    public void deleteUsers(List<SUser> users, PairCallback<Boolean, eDeleteFrom> done, boolean removeFromInst, String instName) {
        // A new message for each call starts the failure list empty; the class path appends to its
        // studentMessageList, so that list must be ready to use on a fresh DeleteStudentMessage.
        deleteMessage = new DeleteStudentMessage();
        if (!removeFromInst) {
            removeFromClass(users, 0, done);
            return;
        }
        // Ids are joined with commas into one request; for example, users u1 and u2 become u1,u2.
        List<String> ids = new ArrayList<>();
        for (SUser user : users) {
            ids.add(user.userId);
        }
        // Nothing is sent until OK is tapped, and cancelling never calls done. The message format
        // takes the user count first and then instName.
        confirmDialog = new ConfirmDialog(activity).setTitleText(h.c(R.string.title_t_shi))
                .setMessageText(String.format(h.c(R.string.message_dig_delete_users_from_inst), users.size(), instName))
                .setNegativeButton(R.string.button_q_xiao)
                .setPositiveButton(R.string.button_q_ding, v -> Services.userService.deleteUsers(TextUtils.join(",", ids), (response, e) -> {
                    // On success the server's message replaces the empty one, so its per-student
                    // failures are what getDeleteMessage returns.
                    boolean deleted = ResponseChecker.check(activity, response, e, h.c(R.string.button_plsc));
                    if (deleted) {
                        deleteMessage = response;
                    }
                    // Everything was removed only if the request passed check and the server
                    // listed no failures; && keeps the list from being read on a failed response.
                    finish(deleted && response.studentMessageList.isEmpty(), eDeleteFrom.eDeleteFromInst, done);
                }));
        confirmDialog.show();
    }

    /**
     * Each call handles users.get(index) and starts the next only when its response arrives.
     * Removals therefore run one at a time in list order, and finish runs once after the last one.
     * An empty users list finishes at once with success true.
     */
    private void removeFromClass(List<SUser> users, int index, PairCallback<Boolean, eDeleteFrom> done) {
        if (index == users.size()) {
            finish(deleteMessage.studentMessageList.isEmpty(), eDeleteFrom.eDeleteFromClass, done);
            return;
        }
        removeFromClass(group.id, users.get(index), null, (response, e) -> {
            // A non-zero response code counts as a failure, just as an exception does; the line
            // reads nickname, colon, response message, such as Ann: not found.
            if (e != null || response.code != 0) {
                DeleteStudentMessage.StudentMessage failure = new DeleteStudentMessage.StudentMessage();
                failure.failMessage = users.get(index).nickname + ": " + response.message;
                deleteMessage.studentMessageList.add(failure);
            }
            // A failure does not stop the run, and the next user is tried either way.
            removeFromClass(users, index + 1, done);
        });
    }

    private void finish(boolean success, eDeleteFrom from, PairCallback<Boolean, eDeleteFrom> done) {
        // memberList is null after release, so a run that finishes later skips the refresh but
        // still reports to done.
        if (memberList != null) {
            memberList.refresh();
        }
        done.onFinish(success, from);
    }

    /** The user leaves the class (instName: the institution they stay in). */
    public void removeFromClass(String groupId, SUser user, String instName, ServiceCallback<ServiceResponse> done) {
        // The class path calls this with the helper's own group id for each user in turn.
        Services.groupService.removeFromGroup(groupId, user.userId, done);
    }

    /** The failures of the last deletion. */
    public DeleteStudentMessage getDeleteMessage() {
        return deleteMessage;
    }

    /** Names of the members whose remaining lessons kept them in the class. */
    public List<String> getSurplusCourseUsers() {
        return surplusCourseUsers;
    }

    public void clearSurplusCourseUsers() {
        surplusCourseUsers.clear();
    }

    /**
     * A removal already in flight still reaches done after this; only the refresh is dropped.
     */
    public void release() {
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
        memberList = null;
    }
}
