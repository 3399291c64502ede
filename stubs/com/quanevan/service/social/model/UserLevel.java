// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.social.model;

/** A user's level; the experience values are decimal strings. */
public class UserLevel {
    public String level, levelName, currentExp, endExp;
}
