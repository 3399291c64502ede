// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.social.model.course;

import com.quanevan.service.user.model.SUser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** One lesson of an arranged course. Times are "yyyy-MM-dd HH:mm:ss". */
public class SLecture implements Serializable {
    public long id;
    public long courseId;
    public long sourceCourseId;
    public String groupId;
    public String courseTitle;
    public String startTime;
    public String endTime;
    /** The lesson's start as the signed-in student sees it. */
    public String studentLectureTime;
    /** Minutes before the start until which leave may be asked. */
    public String leaveDuration;
    public String assignType;
    public int lessonIndex;
    public int attendanceNumber;
    public int sdutentNumber;
    public SUser teacher;
    public SUser assistant;
    public eLectureType lectureType;
    public eLectureStatus lectureStatus;
    /** The signed-in user's status: leave once asked, else the lecture's. */
    public eLectureStatus lectureUserStatus;
    public eCourseOpenType openType;
    public List<Record> records = new ArrayList<>();

    // store-only
    /** A trial lesson not yet published. */
    public boolean hidden;
    public boolean filtered;
    public List<String> leaves = new ArrayList<>();
    public List<String> attendees = new ArrayList<>();

    public static class Record implements Serializable {
        public String videoUrl;
    }

    public eCourseOpenType getOpenType() {
        return openType;
    }

    public boolean hasRecordVideo() {
        return records != null && !records.isEmpty();
    }

    public boolean hasFiltered() {
        return filtered;
    }

    public boolean isOnline() {
        return lectureType.isLive();
    }

    public boolean isSeriesCourses() {
        return openType == eCourseOpenType.seriesCourses;
    }

    /** Hidden from everyone but course admins while unpublished. */
    public boolean hide(boolean isCourseAdmin) {
        return hidden && !isCourseAdmin;
    }
}
