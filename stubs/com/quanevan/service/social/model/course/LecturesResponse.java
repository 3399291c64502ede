// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.social.model.course;

import com.quanevan.service.common.ServiceResponse;

import java.util.ArrayList;
import java.util.List;

public class LecturesResponse extends ServiceResponse {
    public List<SLecture> lectures = new ArrayList<>();
}
