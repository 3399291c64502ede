// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.user.model;

import com.quanevan.service.common.ServiceResponse;

/** Whether an account may join the institution: 2001 already in it, 2002 in another one. */
public class ApplicantResponse extends ServiceResponse {

    public boolean inMyInst() {
        return code == 2001;
    }

    public boolean inOtherInst() {
        return code == 2002;
    }
}
