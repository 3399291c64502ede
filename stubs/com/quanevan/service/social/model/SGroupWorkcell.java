// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.social.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An assignment: a workcell given to one group for a date range, with one record per student.
 * status is one of ongoing, publishing (not started), done (all submitted), expired.
 */
public class SGroupWorkcell implements Serializable {
    public String id;
    public String workcellId;
    public String title;
    public eWorkcellType workcellType;
    public String groupId;
    public String groupTitle;
    public String teacherId;
    public String teacherName;
    public String startDate;
    public String endDate;
    public String createdDate;
    /** The day of the last remind, "yyyy-MM-dd"; null = never. */
    public String remindedDate;
    public String status;
    public List<Record> records = new ArrayList<>();

    /** One student's work; score is the system score (null = none yet). */
    public static class Record implements Serializable {
        public String userId;
        public String nickname;
        /** The day of a serial record; null for plan work. */
        public String date;
        public boolean submitted;
        public Integer score;
        public boolean checked;
        public boolean reviewed;
    }
}
