/*
 * onCreate takes SplitActivityBase's clientLayout as recordContainer, parses the SArrangedCourse
 * from the intent and passes it to loadAttendanceRecord, which the subclass implements. onDestroy
 * destroys recordSubview if the subclass set one.
 */
package com.quanevan.tyty.inst.ui.course;

import android.os.Bundle;
import android.view.ViewGroup;

import com.quanevan.common.UI.SubView;
import com.quanevan.service.social.model.course.SArrangedCourse;
import com.quanevan.tyty.common.tools.IntentUtils;
import com.quanevan.tyty.common.ui.base.SplitActivityBase;

/** Attendance records of the course the intent carries; the subclass fills recordContainer. */
public abstract class AttendanceRecordActivity extends SplitActivityBase {

    protected ViewGroup recordContainer;
    protected SubView recordSubview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recordContainer = clientLayout;
        // recordContainer is assigned first, so loadAttendanceRecord can already add to it.
        loadAttendanceRecord(IntentUtils.parseResult(getIntent(), SArrangedCourse.class));
    }

    protected abstract void loadAttendanceRecord(SArrangedCourse course);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (recordSubview != null) {
            recordSubview.destroy();
        }
    }
}
