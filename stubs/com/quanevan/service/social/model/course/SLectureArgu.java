// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.social.model.course;

import java.io.Serializable;

/** New lectures for a course: one per slot. */
public class SLectureArgu implements Serializable {
    public long arrangeCourseId;
    public ArrangeTime[] arrangeTimes;
    public String teacherId;
    public String title;
    public boolean needRecord;
}
