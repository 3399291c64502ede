// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.social.model.course;

import com.quanevan.service.common.ServiceResponse;

/** The institution's remaining live time in minutes; negative once overdrawn. */
public class SurplusCourseLessonResponse extends ServiceResponse {
    public int available;
}
