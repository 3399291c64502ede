// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.community.model;

/** Where a post goes: a group (class). */
public enum eTargetType {
    group
}
