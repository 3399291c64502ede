package com.quanevan.tyty.qpinst.ui.course;

import android.content.Intent;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.course.SArrangedCourse;
import com.quanevan.tyty.common.tools.IntentUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.course.AttendanceRecordActivity;

import solid.ren.skinlibrary.b.h;

public class AttendanceRecordPortActivity extends AttendanceRecordActivity {

    /** The attendance records of the whole course. */
    public static void start(BaseActivity activity, SArrangedCourse course) {
        Intent intent = new Intent(activity, AttendanceRecordPortActivity.class);
        IntentUtils.putObject(intent, course);
        activity.startActivity(intent);
    }

    @Override
    protected void loadAttendanceRecord(SArrangedCourse course) {
        setTitle(h.c(R.string.button_skjl));
        hideLeftLayout();
        // The user id comes only from the "userId" intent extra and is null when the launching
        // intent did not set it.
        recordSubview = new AttendanceRecordSubview(getActivity(), getIntent().getStringExtra("userId"), course);
        recordSubview.attachTo(recordContainer);
    }
}
