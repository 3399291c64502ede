package com.quanevan.tyty.common.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Server dates ("yyyy-MM-dd") and their formatting. */
public class DateUtils {

    /** The date of "yyyy-MM-dd", or null when the text is not one. */
    public static Date parse(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    /** "yyyy-MM-dd" of the calendar's day. */
    public static String formatDate(Calendar calendar) {
        return format(calendar.getTime(), "yyyy-MM-dd");
    }

    public static String currentDay() {
        return formatDate(Calendar.getInstance());
    }

    /** Whole days from today to the date (past < 0). */
    public static int daysFromToday(String date) {
        return (int) Math.round((parse(date).getTime() - parse(currentDay()).getTime()) / 86400000.0);
    }

    /** The date part of a server date or date-time. */
    public static String toDisplayString(String date) {
        return date == null || date.length() < 10 ? date : date.substring(0, 10);
    }
}
