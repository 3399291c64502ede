/*
 * Fills a CourseCellPage with one row per student from the course's attendance summary. When the
 * page asks onRequesterData for data, one service call fetches the summary for the whole course.
 * bindRow then writes a student's name and three counts into the row's four text views.
 */
package com.quanevan.tyty.inst.ui.course.progress;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.Services;
import com.quanevan.service.social.model.course.SAttendance;
import com.quanevan.tyty.common.model.DataReceiver;
import com.quanevan.tyty.common.model.RequestError;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.qpinst.ui.course.progress.CourseCellHolder;
import com.quanevan.tyty.qpinst.ui.course.progress.CourseCellPage;

import solid.ren.skinlibrary.b.h;

/** A course's attendance summary: per student, lessons attended, on leave and missed. */
public class CourseAttendanceList extends CourseCellPage<SAttendance> {

    private final long courseId;

    public CourseAttendanceList(BaseActivity activity, long courseId) {
        // Column titles run student, attended, absent, on leave, the same order in which bindRow
        // fills titleText, subtitleText, timeText and statusText.
        super(activity, R.string.column_student, R.string.column_attended, R.string.column_absent, R.string.column_on_leave);
        this.courseId = courseId;
    }

    @Override
    public void onRequesterData(int start, int count, DataReceiver<SAttendance> receiver) {
        // A single call returns every student's summary for the course.
        Services.courseApi.getAttendanceSummary(String.valueOf(courseId), (response, e) -> {
            if (ResponseChecker.check(getActivity(), response, e, h.c(R.string.title_cqhz))) {
                // Success hands over the items with a null error; failure hands over a null array
                // with a RequestError built from the response and exception, so the page can tell
                // the two apart.
                receiver.receiveArray(response.items, null);
            } else {
                receiver.receiveArray(null, new RequestError(response, e));
            }
        });
    }

    @Override
    protected void bindRow(CourseCellHolder holder, SAttendance item) {
        holder.titleText.setText(UserNameFormatter.getDisplayName(item.user));
        // Counts are shown as plain numbers: the third column is absent and the fourth is leave,
        // as in the titles.
        holder.subtitleText.setText(String.valueOf(item.attended));
        holder.timeText.setText(String.valueOf(item.absent));
        holder.statusText.setText(String.valueOf(item.leave));
    }
}
