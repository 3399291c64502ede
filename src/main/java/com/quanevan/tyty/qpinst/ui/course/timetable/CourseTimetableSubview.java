/*
 * Shows one day's lessons for the signed-in user as a five-column table on CourseCellPage: course,
 * teacher, time, class and status. date picks the day for every load, and setDate changes it and
 * reloads. onRequesterData fetches that day's lessons of every type in one request. A tapped row
 * opens the detail screen of the lesson's course.
 */
package com.quanevan.tyty.qpinst.ui.course.timetable;

import android.content.Intent;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.Services;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.course.SLecture;
import com.quanevan.service.social.model.course.eLiveLectureType;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.model.DataReceiver;
import com.quanevan.tyty.common.model.RequestError;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.qpinst.ui.course.progress.CourseCellHolder;
import com.quanevan.tyty.qpinst.ui.course.progress.CourseCellPage;
import com.quanevan.tyty.qpinst.ui.course.progress.CourseDetailActivityPort;

import solid.ren.skinlibrary.b.h;

/** The cloud classroom's lessons of one day (today at first); a row opens the lesson's course. */
public class CourseTimetableSubview extends CourseCellPage<SLecture> {

    /**
     * Today until setDate is called. A date set before initView is the one the first load uses.
     */
    private String date = DateUtils.currentDay();

    public CourseTimetableSubview(BaseActivity activity) {
        // Five titles, so valueText shows, and bindRow puts the lesson status there.
        super(activity, R.string.column_course, R.string.column_teacher, R.string.column_time, R.string.column_class, R.string.description_z_tai);
    }

    /** Shows the lessons of that day ("yyyy-MM-dd"). */
    public void setDate(String date) {
        this.date = date;
        // Before initView there is no list yet; the new date simply waits for the first load.
        if (list != null) {
            list.refresh();
        }
    }

    @Override
    public void onRequesterData(int start, int count, DataReceiver<SLecture> receiver) {
        // start and count are unused. All lesson types of the day come in one request for the
        // signed-in user.
        Services.courseApi.getLectures(AppGlobals.user.profile.userId, eLiveLectureType.all, "", date, "", (response, e) -> {
            if (ResponseChecker.check(getActivity(), response, e, h.c(R.string.description_hqsj))) {
                receiver.receiveArray(response.lectures, null);
            } else {
                receiver.receiveArray(null, new RequestError(response, e));
            }
        });
    }

    @Override
    protected void bindRow(CourseCellHolder holder, SLecture lecture) {
        holder.titleText.setText(lecture.courseTitle);
        holder.subtitleText.setText(UserNameFormatter.getDisplayName(lecture.teacher));
        // A break is allowed after the dash, so a narrow column wraps the range between its times.
        holder.timeText.setText(DateUtils.formatLectureTime(lecture.startTime, lecture.endTime, false).replace("-", "-\u200B"));
        // The class title is looked up among the locally known classes, not taken from the lesson.
        holder.statusText.setText(className(lecture.groupId));
        holder.valueText.setText(lecture.lectureStatus.getStatusString());
    }

    @Override
    public boolean onClickItem(int position, SLecture lecture) {
        // Opens the course, not the single lesson, passing its courseId as a string under
        // "kArrangedCourse". Returning true marks the click as handled.
        startActivity(new Intent(getActivity(), CourseDetailActivityPort.class).putExtra("kArrangedCourse", String.valueOf(lecture.courseId)));
        return true;
    }

    /** The title of one of the user's classes, or "". */
    private static String className(String groupId) {
        // A linear scan over the classes from groupManager. A null or unknown groupId matches none
        // and gives "".
        for (SGroupInfo group : AppGlobals.app.groupManager.getGroups()) {
            if (group.id.equals(groupId)) {
                return group.title;
            }
        }
        return "";
    }
}
