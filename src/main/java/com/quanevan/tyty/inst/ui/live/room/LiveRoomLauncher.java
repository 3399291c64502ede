/*
 * Builds the room's intent with the lecture's course title. It then chooses a plain start or a
 * result-tracking launch depending on whether onReturn is given.
 */
package com.quanevan.tyty.inst.ui.live.room;

import android.content.Intent;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.course.SLecture;

/** Enters a lesson's live room; onReturn (may be null) is told when the user comes back. */
public class LiveRoomLauncher {

    public static void enter(BaseActivity activity, SLecture lecture, ActivityLauncher.ActivityResultCallback onReturn) {
        Intent intent = new Intent(activity, LiveRoomActivity.class).putExtra(LiveRoomActivity.EXTRA_TITLE, lecture.courseTitle);
        // With no callback there is nothing to report back, so a plain start is used.
        if (onReturn == null) {
            activity.startActivity(intent);
        } else {
            activity.launchForResult(intent, onReturn);
        }
    }
}
