// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.social.model.course;

import com.quanevan.service.user.model.SUser;

import java.io.Serializable;

/** One student's attendance over a course's lessons so far. */
public class SAttendance implements Serializable {
    public SUser user;
    public int attended;
    public int leave;
    public int absent;
}
