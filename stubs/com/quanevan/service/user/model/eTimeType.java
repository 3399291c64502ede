// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.user.model;

/** How a validity period is given: a number of days/months/years from activation (active_day), else an end date. */
public enum eTimeType {
    active_day
}
