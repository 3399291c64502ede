// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.social.model.course;

import java.io.Serializable;

public class SLectureLeaveArgu implements Serializable {
    public long lectureId;
    public String reason;
}
