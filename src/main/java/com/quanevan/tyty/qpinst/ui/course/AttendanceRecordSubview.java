/*
 * Lists the lessons of one arranged course for a user as a four-column table on CourseCellPage:
 * date, lesson time, attendance count and the user's status. onRequesterData fetches all records
 * of the course in one request and passes them, or the error, to the receiver. bindRow then fills
 * each row.
 */
package com.quanevan.tyty.qpinst.ui.course;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.Services;
import com.quanevan.service.social.model.course.SArrangedCourse;
import com.quanevan.service.social.model.course.SLecture;
import com.quanevan.tyty.common.model.DataReceiver;
import com.quanevan.tyty.common.model.RequestError;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.qpinst.ui.course.progress.CourseCellHolder;
import com.quanevan.tyty.qpinst.ui.course.progress.CourseCellPage;

import solid.ren.skinlibrary.b.h;

/**
 * A course's attendance sheet: each lesson that has begun with its status and attendance; the
 * status is userId's (null: the signed-in user's).
 */
public class AttendanceRecordSubview extends CourseCellPage<SLecture> {

    /**
     * Forwarded unchanged to getAttendanceRecords on every load.
     */
    private final String userId;
    private final SArrangedCourse course;

    public AttendanceRecordSubview(BaseActivity activity, String userId, SArrangedCourse course) {
        // Four titles, so CourseCellPage hides the fifth column (valueText) in every row.
        super(activity, R.string.column_date, R.string.description_sksj, R.string.description_cql, R.string.description_z_tai);
        this.userId = userId;
        this.course = course;
    }

    @Override
    public void onRequesterData(int start, int count, DataReceiver<SLecture> receiver) {
        // start and count are unused: every record of the course comes in one request, keyed by
        // the course id as a string.
        Services.courseApi.getAttendanceRecords(String.valueOf(course.id), userId, (response, e) -> {
            // ResponseChecker.check picks the branch. On failure the receiver gets no list and a
            // RequestError that wraps both the response and the exception.
            if (ResponseChecker.check(getActivity(), response, e, h.c(R.string.button_cqb))) {
                receiver.receiveArray(response.lectures, null);
            } else {
                receiver.receiveArray(null, new RequestError(response, e));
            }
        });
    }

    @Override
    protected void bindRow(CourseCellHolder holder, SLecture lecture) {
        // Takes the first ten characters of startTime, so startTime must be at least that long.
        holder.titleText.setText(lecture.startTime.substring(0, 10));
        holder.subtitleText.setText(DateUtils.formatLectureTime(lecture.startTime, lecture.endTime, false));
        // Attended over enrolled: 18 attended out of 20 shows "18/20".
        holder.timeText.setText(lecture.attendanceNumber + "/" + lecture.sdutentNumber);
        holder.statusText.setText(lecture.lectureUserStatus.getStatusString());
    }
}
