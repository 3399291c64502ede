// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResponse;

public class SetStarResponse extends ServiceResponse {
    public boolean isScored() {
        return code == 1001;
    }

    public boolean isExceedDayLimit() {
        return code == 1002;
    }
}
