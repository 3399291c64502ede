// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.user.model;

/** A user's validity: a duration ("day"/"month"/"year" units) or an end date ("yyyy-MM-dd"). */
public class SUserTimeArgu {
    public String userId;
    public String timeDurType;
    public int duration;
    public String endDate;

    public SUserTimeArgu(String userId) {
        this.userId = userId;
    }

    public void setActiveDay(String timeDurType, int duration) {
        this.timeDurType = timeDurType;
        this.duration = duration;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
