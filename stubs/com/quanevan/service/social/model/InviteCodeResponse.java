// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResponse;

/** A class's invite code. */
public class InviteCodeResponse extends ServiceResponse {
    public String code;
}
