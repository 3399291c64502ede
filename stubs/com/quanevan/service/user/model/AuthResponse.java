// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.user.model;

import com.quanevan.service.common.ServiceResponse;

public class AuthResponse extends ServiceResponse {
    public String token;
    public SUser user;
}
