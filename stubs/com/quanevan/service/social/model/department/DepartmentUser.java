// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.social.model.department;

import com.quanevan.service.user.model.SUser;

import java.io.Serializable;

/** A member of a department. */
public class DepartmentUser implements Serializable {
    public SUser user;
    public boolean canCancelSelect = true;

    // store-only
    public boolean principal;

    public boolean isPrincipal() {
        return principal;
    }
}
