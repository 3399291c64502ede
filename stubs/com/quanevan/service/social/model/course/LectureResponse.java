// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.social.model.course;

import com.quanevan.service.common.ServiceResponse;

public class LectureResponse extends ServiceResponse {
    public SLecture lecture;
}
