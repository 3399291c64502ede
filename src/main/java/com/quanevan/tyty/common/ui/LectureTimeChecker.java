/*
 * Tells whether a lesson's start time is still ahead: a positive DateUtils.millisUntil means
 * upcoming, and zero or less does not.
 */
package com.quanevan.tyty.common.ui;

import com.quanevan.tyty.common.tools.DateUtils;

public class LectureTimeChecker {

    /** The lesson starts later than now ("yyyy-MM-dd HH:mm:ss"). */
    public static boolean isUpcoming(String startTime) {
        return DateUtils.millisUntil(startTime) > 0;
    }
}
