/*
 * Opens a scheduling screen for one lecture type. start stores the eLectureType in the intent
 * under "type". onCreate reads it back, titles the HeaderBar through LectureTypeFormatter and
 * shows the back control.
 */
package com.quanevan.tyty.qpinst.ui.course;

import android.content.Intent;
import android.os.Bundle;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.HeaderBar;
import com.quanevan.tyty.inst.ui.course.courselist.LectureTypeFormatter;

import java.util.List;

/**
 * Schedules a course of one lecture type, for the given classes when some are passed.
 */
public class ScheduleToCourseActivityQP extends ViewBaseActivity {

    public static void start(BaseActivity activity, eLectureType type) {
        activity.startActivity(new Intent(activity, ScheduleToCourseActivityQP.class).putExtra("type", type));
    }

    public static void start(BaseActivity activity, eLectureType type, List<SGroupInfo> groups) {
        start(activity, type);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast relies on start having stored an eLectureType under "type". Opening this
        // activity any other way leaves no type to format.
        HeaderBar header = new HeaderBar(LectureTypeFormatter.format((eLectureType) getIntent().getSerializableExtra("type")));
        setHeader(header);
        header.setBackVisible(true);
    }
}
