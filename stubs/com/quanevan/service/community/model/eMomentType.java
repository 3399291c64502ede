// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.community.model;

/** What a post is: a notice or a moment, of the institution or of a class. */
public enum eMomentType {
    inst_notice, class_notice, class_moment, inst_moment
}
