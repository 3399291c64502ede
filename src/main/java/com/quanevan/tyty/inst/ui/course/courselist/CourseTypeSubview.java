/*
 * Feeds CourseCellPage rows from courseApi.getArrangedCourses, filtered by the group's id or
 * unfiltered when the group is null. Each course fills four columns: title, lecture type through
 * LectureTypeFormatter, the teacher's display name and the class title. A tap opens
 * CourseDetailActivityPort with the course id as a string extra.
 */
package com.quanevan.tyty.inst.ui.course.courselist;

import android.content.Intent;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.Services;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.course.SArrangedCourse;
import com.quanevan.tyty.common.model.DataReceiver;
import com.quanevan.tyty.common.model.RequestError;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.qpinst.ui.course.progress.CourseCellHolder;
import com.quanevan.tyty.qpinst.ui.course.progress.CourseCellPage;
import com.quanevan.tyty.qpinst.ui.course.progress.CourseDetailActivityPort;

import solid.ren.skinlibrary.b.h;

/** Course management: the institution's (or one class's) courses; a row opens the course. */
public class CourseTypeSubview extends CourseCellPage<SArrangedCourse> {

    private final SGroupInfo group;

    /** group null = every course. */
    public CourseTypeSubview(BaseActivity activity, SGroupInfo group) {
        super(activity, R.string.column_course, R.string.column_type, R.string.column_teacher, R.string.column_class);
        this.group = group;
    }

    @Override
    public void onRequesterData(int start, int count, DataReceiver<SArrangedCourse> receiver) {
        // One call returns every course for the filter, and the result goes to the receiver in a
        // single receiveArray regardless of start and count.
        Services.courseApi.getArrangedCourses(group == null ? null : group.id, (response, e) -> {
            if (ResponseChecker.check(getActivity(), response, e, h.c(R.string.message_tst_get_arranged_lectured_info))) {
                receiver.receiveArray(response.courses, null);
            } else {
                // On failure the receiver gets a null array with a RequestError built from both
                // the response and the exception.
                receiver.receiveArray(null, new RequestError(response, e));
            }
        });
    }

    @Override
    protected void bindRow(CourseCellHolder holder, SArrangedCourse course) {
        holder.titleText.setText(course.title);
        holder.subtitleText.setText(LectureTypeFormatter.format(course.lectureType));
        holder.timeText.setText(UserNameFormatter.getDisplayName(course.teacher));
        // Reads course.group.title, so every course row needs its group set.
        holder.statusText.setText(course.group.title);
    }

    @Override
    public boolean onClickItem(int position, SArrangedCourse course) {
        startActivity(new Intent(getActivity(), CourseDetailActivityPort.class).putExtra("kArrangedCourse", String.valueOf(course.id)));
        return true;
    }
}
