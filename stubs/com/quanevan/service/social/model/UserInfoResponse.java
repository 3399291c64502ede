// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.user.model.SUser;

public class UserInfoResponse extends ServiceResponse {
    public SUser user;

    public boolean isNotFound() {
        return code == 404;
    }
}
