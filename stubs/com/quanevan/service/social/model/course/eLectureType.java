// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.social.model.course;

public enum eLectureType {
    one_to_one_live, one_to_many_live, public_course, offline;

    /** Every type but offline takes place in a live room. */
    public boolean isLive() {
        return this != offline;
    }
}
