// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.social.model.department;

import com.quanevan.service.common.ServiceResponse;

/** A department's join code. */
public class DepartmentCodeResponse extends ServiceResponse {
    public String code;
}
