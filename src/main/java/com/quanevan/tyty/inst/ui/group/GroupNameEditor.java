/*
 * Wraps the group service calls for one group behind dialogs and the gallery picker, and sends
 * every response through check so failures are reported under typeName. The dialog field holds
 * whichever input or confirm dialog was opened last, and release dismisses it. A rename updates
 * the group object in place and posts a change event; a dissolve posts its own event and finishes
 * the activity.
 */
package com.quanevan.tyty.inst.ui.group;

import android.app.Activity;
import android.app.Dialog;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.GalleryPicker;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.common.downloader.DownloadCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.Services;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.storage.StorageService;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.customView.ConfirmDialog;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.model.event.EventIds;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

/**
 * Renames a group, changes its photo, dissolves or leaves it through the group service. typeName
 * ("Class", "Group") names the action in the service's messages.
 */
public class GroupNameEditor {
    /**
     * Offsets from RESULT_FIRST_USER keep these codes apart from the platform's RESULT_OK and
     * RESULT_CANCELED.
     */
    public static final int RESULT_NAME_CHANGED = Activity.RESULT_FIRST_USER + 1;
    public static final int RESULT_DELETED = Activity.RESULT_FIRST_USER + 2;

    private final BaseActivity activity;
    private final String typeName;
    private final SGroupInfo group;
    private String newName;
    private Dialog dialog;

    /**
     * Private, so instances come only from create.
     */
    private GroupNameEditor(BaseActivity activity, String typeName, SGroupInfo group) {
        this.activity = activity;
        this.typeName = typeName;
        this.group = group;
    }

    public static GroupNameEditor create(BaseActivity activity, String typeName, SGroupInfo group) {
        return new GroupNameEditor(activity, typeName, group);
    }

    /** Asks for a name of 1 to maxLength characters; a rename that worked is posted as GROUP_INFO_CHANGED. */
    public void editName(SGroupInfo group, int maxLength, ResultCallback done, String hint) {
        // The group passed here, not the field, is renamed and updated, so editName can act on a
        // group other than the one given to create.
        dialog = new InputDialog(activity, group.title, hint, name -> {
            // newName is stored as soon as the user confirms, before the service answers, so
            // getNewName returns it even when the rename fails.
            newName = name;
            Services.groupService.renameGroup(group.id, name, (response, e) -> {
                boolean renamed = check(response, e);
                if (renamed) {
                    // The local title changes only after the service accepts the rename, and the
                    // same object goes out with the event, so listeners see the new title.
                    group.title = name;
                    AppGlobals.app.notifier.post(EventIds.GROUP_INFO_CHANGED, group);
                }
                done.onFinish(renamed);
            });
        }).setMaxLength(maxLength).setMinLength(1).setShowCounter(true);
        dialog.show();
    }

    /** The name last entered. */
    public String getNewName() {
        return newName;
    }

    /** A picture from the gallery becomes the group's photo; done gets its url. */
    public void changePhoto(DownloadCallback<String> done) {
        // Works in two steps: upload the picked file to storage under group, then store the
        // returned url as the group photo. A failed upload reports false with a null url and skips
        // the second call. A failed photo update reports false but still passes the url.
        GalleryPicker.pick(activity, path -> new StorageService().upload("group", path, (uploaded, url) -> {
            if (!uploaded) {
                done.onFinish(false, null);
                return;
            }
            Services.groupService.setGroupPhoto(group.id, url, (response, e) -> done.onFinish(check(response, e), url));
        }));
    }

    /** Asks with confirmText, then dissolves the group and closes its screen; done (may be null) learns the outcome. */
    public void deleteGroup(String confirmText, ResultCallback done) {
        dialog = new ConfirmDialog(activity).setTitleText(h.c(R.string.title_t_shi)).setMessageText(confirmText)
                .setNegativeButton(R.string.button_q_xiao)
                .setPositiveButton(R.string.button_q_ding, v -> deleteClass(deleted -> {
                    if (deleted) {
                        // The event is posted before the activity finishes, so listeners hear of
                        // the dissolve while the screen still exists.
                        AppGlobals.app.notifier.post(69, null);
                        activity.finish();
                    }
                    // done is optional here, unlike in deleteClass, which calls it without a null
                    // check.
                    if (done != null) {
                        done.onFinish(deleted);
                    }
                }));
        dialog.show();
    }

    public void deleteClass(ResultCallback done) {
        // Dissolves without asking; deleteGroup puts the confirm dialog in front of this call.
        Services.groupService.deleteGroup(group.id, (response, e) -> done.onFinish(check(response, e)));
    }

    /** The user leaves the group. */
    public void exitGroup(ResultCallback done, SUser user) {
        // Uses the same removal call as GroupManagerHelper.removeFromClass, applied to this
        // editor's group and the given user.
        Services.groupService.removeFromGroup(group.id, user.userId, (response, e) -> done.onFinish(check(response, e)));
    }

    private boolean check(ServiceResponse response, Exception e) {
        return ResponseChecker.check(activity, response, e, typeName);
    }

    /** Closes a dialog still open. */
    public void release() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
