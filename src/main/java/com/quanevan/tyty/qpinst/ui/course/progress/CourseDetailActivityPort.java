package com.quanevan.tyty.qpinst.ui.course.progress;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.quanevan.common.message.MessageListener;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.social.model.course.ArrangeTime;
import com.quanevan.service.social.model.course.ArrangedCourseResponse;
import com.quanevan.service.social.model.course.SArrangedCourse;
import com.quanevan.service.social.model.course.eArrangeTimeType;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.common.ui.base.SubviewSplitActivity;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.course.courselist.LectureTypeFormatter;
import com.zhy.autolayout.AutoLinearLayout;

import java.text.ParseException;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * Shows one arranged course. A left info panel appears unless simple mode is on, and a progress
 * page is set as client content.
 */
public class CourseDetailActivityPort extends SubviewSplitActivity {

    /**
     * The extra stored under this key is the course id string, not the course object.
     */
    static String arrangedCourseKey = "kArrangedCourse";
    private static String canAddKey = "kCanAdd";

    private TextView lectureTypeLabel;
    private TextView lectureTypeValue;
    private TextView titleLabel;
    private TextView titleValue;
    private TextView teacherLabel;
    private TextView teacherValue;
    private TextView classroomLabel;
    private TextView classroomValue;
    private TextView scheduleLabel;
    private TextView scheduleValue;
    private TextView assistantLabel;
    private TextView assistantValue;
    private SArrangedCourse arrangedCourse;
    private String courseId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        courseId = getIntent().getStringExtra(arrangedCourseKey);
        // A missing or empty id closes the activity before any request is made.
        if (TextUtils.isEmpty(courseId)) {
            finish();
            return;
        }

        // The loading indicator is cleared first thing in onCourseLoaded, whatever the outcome.
        getActivity().showLoading();
        com.quanevan.service.common.Services.courseApi.getArrangedCourse(courseId,
                (response, ex) -> onCourseLoaded(response, ex));

        setTitle(h.c(R.string.description_x_qing));
    }

    private void onCourseLoaded(ArrangedCourseResponse response, Exception ex) {
        getActivity().hideLoading();

        // On failure the checker receives this message text, arrangedCourse stays null and no page
        // is set.
        if (ResponseChecker.check(this, response, ex, h.c(R.string.message_tst_get_arranged_lectured_info))) {
            arrangedCourse = response.course;
            // In simple mode initLeftInfoViews never runs, so the TextViews stay null and no
            // update listener is registered.
            if (!AppGlobals.isSimpleMode()) {
                showLeftButtonList();
                initLeftInfoViews();
            } else {
                hideLeftLayout();
            }
            setClientPage(new CourseProgressPage(this, arrangedCourse));
        }
    }

    private void initLeftInfoViews() {
        ViewStub viewStubAuto = (ViewStub) findView(R.id.snapShot_auto);
        viewStubAuto.setLayoutResource(R.layout.view_left_course_detail_view);
        // A ViewStub can be inflated only once, so this method must run at most once per activity.
        View view = viewStubAuto.inflate();

        lectureTypeLabel = (TextView) view.findViewById(R.id.view_left_one_title);
        lectureTypeValue = (TextView) view.findViewById(R.id.view_left_one);
        titleLabel = (TextView) view.findViewById(R.id.view_left_two_title);
        titleValue = (TextView) view.findViewById(R.id.view_left_two);
        teacherLabel = (TextView) view.findViewById(R.id.view_left_three_title);
        teacherValue = (TextView) view.findViewById(R.id.view_left_three);
        assistantLabel = (TextView) view.findViewById(R.id.view_left_four_title);
        assistantValue = (TextView) view.findViewById(R.id.view_left_four);
        classroomLabel = (TextView) view.findViewById(R.id.view_left_five_title);
        classroomValue = (TextView) view.findViewById(R.id.view_left_five);
        scheduleLabel = (TextView) view.findViewById(R.id.view_left_six_title);
        scheduleValue = (TextView) view.findViewById(R.id.view_left_six);

        h.a(lectureTypeLabel, R.string.description_kclx_sub);
        h.a(titleLabel, R.string.description_kcmc_sub);
        h.a(teacherLabel, R.string.description_zjls_sub);
        h.a(assistantLabel, R.string.description_assistteacher_sub);
        h.a(classroomLabel, R.string.description_kcbj);
        h.a(scheduleLabel, R.string.description_title_classroom);

        titleValue.setText(arrangedCourse.title);
        // A missing teacher shows blank and a missing assistant shows the "none" string. The
        // update listener below repeats the same rule.
        teacherValue.setText(arrangedCourse.teacher == null ? "" : UserNameFormatter.getDisplayName(arrangedCourse.teacher));
        lectureTypeValue.setText(LectureTypeFormatter.format(arrangedCourse.lectureType));
        classroomValue.setText(arrangedCourse.group != null ? arrangedCourse.group.title : "");
        assistantValue.setText(arrangedCourse.assistant == null ? h.c(R.string.description_wu) : UserNameFormatter.getDisplayName(arrangedCourse.assistant));

        AutoLinearLayout scheduleContainer = (AutoLinearLayout) view.findViewById(R.id.view_left_six_container);
        AutoLinearLayout assistantContainer = (AutoLinearLayout) view.findViewById(R.id.view_left_four_container);
        // Assistant row visibility is decided here only and is not recomputed when an update
        // arrives.
        assistantContainer.setVisibility(shouldHideAssistant() ? View.GONE : View.VISIBLE);
        // On ParseException the container keeps its inflated visibility and scheduleValue keeps
        // its layout text.
        try {
            String schedule = formatArrangeTime(arrangedCourse);
            // Empty text, meaning no arrange times, hides the whole container.
            scheduleContainer.setVisibility(!TextUtils.isEmpty(schedule) ? View.VISIBLE : View.GONE);
            scheduleValue.setText(schedule);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // refresh teacher and assistant when an updated course is posted
        addMessageListener(41, new MessageListener() {

            @Override
            public void onNotifyMessage(int messageType, Object content) {
                if(content != null && content instanceof SArrangedCourse){
                    // This local shadows the field, so the field keeps the course loaded at start.
                    SArrangedCourse arrangedCourse = (SArrangedCourse)content;
                    teacherValue.setText(arrangedCourse.teacher == null ? "" : UserNameFormatter.getDisplayName(arrangedCourse.teacher));
                    assistantValue.setText(arrangedCourse.assistant == null ? h.c(R.string.description_wu) : UserNameFormatter.getDisplayName(arrangedCourse.assistant));
                }

            }
        });
    }

    /**
     * With assistants enabled, the row shows only for a non one-to-one course that has an
     * assistant. Otherwise only one-to-one courses hide it. Example: enabled, one-to-many, no
     * assistant gives hidden; disabled, one-to-many gives shown.
     */
    private boolean shouldHideAssistant() {
        boolean assistantEnabled = AppGlobals.user.isAssistantEnabled();
        return assistantEnabled ?
                !(arrangedCourse.lectureType != eLectureType.one_to_one_live && arrangedCourse.assistant != null) :
                arrangedCourse.lectureType == eLectureType.one_to_one_live;
    }

    private String formatArrangeTime(SArrangedCourse course) throws ParseException {
        eArrangeTimeType arrangeTimeType = course.arrangeTimeType;
        List<ArrangeTime> arrangeTimes = course.arrangeTimes;

        // A null or empty list gives "", which hides the schedule row.
        if (arrangeTimes == null || arrangeTimes.size() == 0) {
            return "";
        }

        StringBuilder schedule = new StringBuilder("");

        // Each entry gets the same fixed date before its start and end time, so only weekday and
        // time of day vary. Results are appended with no separator.
        for (ArrangeTime arrangeTime : arrangeTimes) {
            if (arrangeTimeType == eArrangeTimeType.cycle_day) {
                schedule.append(DateUtils.formatTimeRange(
                        DateUtils.getWeekdayText(arrangeTime.weekday),
                        String.format("%s %s", "2099-12-31", arrangeTime.startTime),
                        String.format("%s %s", "2099-12-31", arrangeTime.endTime), true));
            } else if (arrangeTimeType == eArrangeTimeType.cycle_week) {
                schedule.append(DateUtils.formatTimeRange(
                        DateUtils.getWeekdayText(arrangeTime.weekday),
                        String.format("%s %s", "2099-12-31", arrangeTime.startTime),
                        String.format("%s %s", "2099-12-31", arrangeTime.endTime), true));
            } else {
                schedule.append(DateUtils.formatTimeRange(
                        DateUtils.getWeekdayText(arrangeTime.weekday),
                        String.format("%s %s", "2099-12-31", arrangeTime.startTime),
                        String.format("%s %s", "2099-12-31", arrangeTime.endTime), true));
            }
        }

        return schedule.toString();
    }

}
