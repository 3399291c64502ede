/*
 * A course types page that only forwards its activity and group to CourseTypeSubview and changes
 * none of its behaviour, so all it shows comes from the parent class.
 */
package com.quanevan.tyty.inst.nonfinance.course;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.tyty.inst.ui.course.courselist.CourseTypeSubview;

/** The course types page of a non-finance institution; this build is a finance one, so it adds nothing. */
public class NFCourseTypeSubview extends CourseTypeSubview {

    public NFCourseTypeSubview(BaseActivity activity, SGroupInfo group) {
        super(activity, group);
    }
}
