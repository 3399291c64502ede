/*
 * Reuses CourseTimetableSubview unchanged: same columns, same request, same day handling and same
 * row clicks.
 */
package com.quanevan.tyty.qpinst.ui.course.timetable;

import com.quanevan.common.UI.activity.BaseActivity;

/** The cloud classroom's day of lessons for admins: every lesson of the institution (the service answers admins so). */
public class AdminTimetableSubviewQP extends CourseTimetableSubview {

    public AdminTimetableSubviewQP(BaseActivity activity) {
        super(activity);
    }
}
