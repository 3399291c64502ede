// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.social.model.department;

import com.quanevan.service.common.ServiceResponse;

import java.util.ArrayList;
import java.util.List;

public class DepartmentsResponse extends ServiceResponse {
    public List<Department> departments = new ArrayList<>();
    public List<DepartmentUser> users = new ArrayList<>();
    public int deptTotalPersonCount;
}
