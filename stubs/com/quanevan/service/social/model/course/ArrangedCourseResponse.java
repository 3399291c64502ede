// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.social.model.course;

import com.quanevan.service.common.ServiceResponse;

/** A course with (a page of) its lectures; total = all its lectures. */
public class ArrangedCourseResponse extends ServiceResponse {
    public SArrangedCourse course;
    public int total;
}
