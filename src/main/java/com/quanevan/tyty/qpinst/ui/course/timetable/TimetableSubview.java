/*
 * Shows one lecture and keeps two working copies of its times, startTime and endTime, taken from
 * the lecture. The start and end views open a 24-hour time picker that rewrites only the clock
 * part of the matching copy and then redraws both times. save() sends both copies to the course
 * API and, when the check passes, posts the lecture to the app notifier; handleBack() copies the
 * lecture's own times back. Every time string needs at least 16 characters, with the date in
 * characters 0 to 9, the hour in 11 to 12 and the minute in 14 to 15, or the substring calls
 * throw.
 */
package com.quanevan.tyty.qpinst.ui.course.timetable;

import android.app.TimePickerDialog;
import android.view.View;
import android.widget.TextView;

import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.DataCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.Services;
import com.quanevan.service.social.model.course.SLecture;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.inst.R;

import java.util.List;
import java.util.Locale;

import solid.ren.skinlibrary.b.h;

/**
 * One lesson's details; where it may be edited, tapping its start or end time changes it and
 * save() stores the new times.
 */
public class TimetableSubview extends BaseSubview {

    private final int position;
    private final List<String> lectureIds;
    private final SLecture lecture;
    private final boolean canEdit;
    private String startTime;
    private String endTime;

    /** lectureIds: the lessons of the list the lesson was opened from (may be null), position its place there. */
    public TimetableSubview(BaseActivity activity, int position, List<String> lectureIds, SLecture lecture, boolean canEdit) {
        super(activity, R.layout.subview_lesson_detail);
        this.position = position;
        this.lectureIds = lectureIds;
        this.lecture = lecture;
        this.canEdit = canEdit;
        startTime = lecture.startTime;
        endTime = lecture.endTime;
    }

    @Override
    protected void initView() {
        if (lectureIds != null) {
            TextView index = findView(R.id.lesson_index);
            // The index is shown counting from one: position 2 in a list of five lessons fills the
            // format with 3 and 5.
            index.setText(String.format(h.c(R.string.description_lesson_index), position + 1, lectureIds.size()));
            index.setVisibility(View.VISIBLE);
        }
        ((TextView) findView(R.id.lesson_course)).setText(lecture.courseTitle);
        ((TextView) findView(R.id.lesson_teacher)).setText(UserNameFormatter.getDisplayName(lecture.teacher));
        ((TextView) findView(R.id.lesson_status)).setText(lecture.lectureStatus.getStatusString());
        ((TextView) findView(R.id.lesson_date)).setText(startTime.substring(0, 10));
        showTimes();
        // A disabled view does not call its click listener, so the pickers set below open only
        // when canEdit is true.
        findView(R.id.lesson_start).setEnabled(canEdit);
        findView(R.id.lesson_end).setEnabled(canEdit);
        // startTime is read when the view is tapped, so the picker opens at the last chosen time,
        // not the one first loaded.
        findView(R.id.lesson_start).setOnClickListener(v -> pickTime(startTime, time -> startTime = time));
        findView(R.id.lesson_end).setOnClickListener(v -> pickTime(endTime, time -> endTime = time));
    }

    /** Stores the lesson's times. */
    public void save() {
        Services.courseApi.updateLecture(String.valueOf(lecture.id), startTime, endTime, (response, e) -> {
            if (ResponseChecker.check(getActivity(), response, e, h.c(R.string.button_b_cun), true, true)) {
                AppGlobals.app.notifier.post(41, lecture);
            }
        });
    }

    /** Leaving drops unsaved times. */
    public void handleBack() {
        startTime = lecture.startTime;
        endTime = lecture.endTime;
    }

    private void pickTime(String time, DataCallback<String> setter) {
        new TimePickerDialog(getActivity(), (view, hour, minute) -> {
            // Keeps the first 11 characters (the date and its separator) and appends the picked
            // clock time: picking 9:05 appends "09:05:00". Locale.US keeps the digits ASCII.
            setter.onFinish(time.substring(0, 11) + String.format(Locale.US, "%02d:%02d:00", hour, minute));
            showTimes();
        }, Integer.parseInt(time.substring(11, 13)), Integer.parseInt(time.substring(14, 16)), true).show();
    }

    private void showTimes() {
        ((TextView) findView(R.id.lesson_start)).setText(startTime.substring(11, 16));
        ((TextView) findView(R.id.lesson_end)).setText(endTime.substring(11, 16));
    }
}
