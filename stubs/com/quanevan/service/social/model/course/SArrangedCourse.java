// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.social.model.course;

import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.user.model.SUser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A course arranged for a class, with its lectures. */
public class SArrangedCourse implements Serializable {
    public long id;
    public String title;
    public SUser teacher;
    public SUser assistant;
    public SGroupInfo group;
    public eLectureType lectureType;
    /** null = a normal course. */
    public eCourseOpenType openType;
    public eArrangeTimeType arrangeTimeType;
    public List<ArrangeTime> arrangeTimes = new ArrayList<>();
    public List<SLecture> lectures = new ArrayList<>();
    public boolean needRecord;

    // store-only
    public String teacherId;
    public String assistantId;
    public String groupId;
    /** Copied into each lecture's leaveDuration. */
    public String leaveDuration;
}
