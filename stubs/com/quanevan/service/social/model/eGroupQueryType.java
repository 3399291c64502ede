// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.social.model;

/** Which people of a group a list shows: its members, or its teachers and admins. */
public enum eGroupQueryType {
    groupMember, adminAndTeacher
}
