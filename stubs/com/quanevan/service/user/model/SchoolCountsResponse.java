// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.user.model;

import com.quanevan.service.common.ServiceResponse;

import java.util.ArrayList;
import java.util.List;

public class SchoolCountsResponse extends ServiceResponse {
    public List<SSchoolCount> data = new ArrayList<>();
}
