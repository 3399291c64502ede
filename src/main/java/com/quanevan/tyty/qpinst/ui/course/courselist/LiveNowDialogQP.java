/*
 * Shows an InputDialog prefilled with teacherWords that accepts a title of at least one character.
 * With that title it builds a one-to-many live lecture already marked doing and hands it to
 * LiveRoomLauncher.enter.
 */
package com.quanevan.tyty.qpinst.ui.course.courselist;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.course.SLecture;
import com.quanevan.service.social.model.course.eLectureStatus;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.live.room.LiveRoomLauncher;

import solid.ren.skinlibrary.b.h;

/** Starts a live class now: the teacher confirms its title (teacherWords at first), then enters its room. */
public class LiveNowDialogQP {

    /** group: the class the live class is for, or null. */
    public static void show(BaseActivity activity, String teacherWords, SGroupInfo group) {
        new InputDialog(activity, teacherWords, h.c(R.string.button_live_now), title -> {
            SLecture lecture = new SLecture();
            lecture.courseTitle = title;
            // A null group gives a lecture with no groupId instead of failing.
            lecture.groupId = group == null ? null : group.id;
            lecture.lectureType = eLectureType.one_to_many_live;
            lecture.lectureStatus = eLectureStatus.doing;
            // No id or times are set here; the lecture carries only its title, class, type and
            // status into the room.
            LiveRoomLauncher.enter(activity, lecture, null);
        }).setTitleText(h.c(R.string.button_live_now)).setMinLength(1).show();
    }
}
