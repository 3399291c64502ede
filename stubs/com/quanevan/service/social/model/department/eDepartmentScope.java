// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.social.model.department;

/** How far below a department a search looks. */
public enum eDepartmentScope {
    all
}
