/*
 * Parses, compares and formats the server's day and date-time strings. Every call builds its own
 * SimpleDateFormat with Locale.US, so no formatter is shared between threads and results do not
 * depend on the device locale. Day helpers work at local midnight, while time helpers work in
 * epoch milliseconds. Helpers that use substring need the full layout in their input.
 */
package com.quanevan.tyty.common.tools;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** Server dates ("yyyy-MM-dd"), times ("yyyy-MM-dd HH:mm:ss") and their formatting. */
public class DateUtils {

    private static final String DAY = "yyyy-MM-dd";
    private static final String TIME = "yyyy-MM-dd HH:mm:ss";

    /** The date of "yyyy-MM-dd", or null when the text is not one. */
    public static Date parse(String text) {
        try {
            // parse reads from the start and ignores trailing text, so a full date-time gives
            // local midnight of its day.
            return new SimpleDateFormat(DAY, Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    /** "yyyy-MM-dd" of the calendar's day. */
    public static String formatDate(Calendar calendar) {
        return format(calendar.getTime(), DAY);
    }

    public static String currentDay() {
        return formatDate(Calendar.getInstance());
    }

    /** Whole days from today to the date (past < 0). */
    public static int daysFromToday(String date) {
        // Both ends are local midnights. Rounding absorbs 23- or 25-hour days, for example
        // 82,800,000 / 86,400,000 = 0.958, which gives 1. The date must be "yyyy-MM-dd", because
        // parse yields null otherwise.
        return (int) Math.round((parse(date).getTime() - parse(currentDay()).getTime()) / 86400000.0);
    }

    /** The date part of a server date or date-time. */
    public static String toDisplayString(String date) {
        // Null or strings shorter than 10 characters come back unchanged. Longer ones keep the
        // first 10, the "yyyy-MM-dd" part.
        return date == null || date.length() < 10 ? date : date.substring(0, 10);
    }

    /** The "yyyy-MM-dd" day that many days after day. */
    public static String addDays(String day, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parse(day));
        // Calendar rolls over month and year ends, and a negative count goes back in time.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return format(calendar.getTime(), DAY);
    }

    /** Whether two dates or times fall on the same day. */
    public static boolean isSameDay(String a, String b) {
        // Compares the first 10 characters only, so a day and a date-time on the same day match.
        // Both strings need at least 10 characters.
        return a.substring(0, DAY.length()).equals(b.substring(0, DAY.length()));
    }

    /** Now, "yyyy-MM-dd HH:mm:ss". */
    public static String now() {
        return format(new Date(), TIME);
    }

    /** Epoch milliseconds of a "yyyy-MM-dd HH:mm:ss" time. */
    public static long getMillis(String time) {
        try {
            return new SimpleDateFormat(TIME, Locale.US).parse(time).getTime();
        } catch (ParseException e) {
            // Keeps the text as the message, so the failing value shows in the error.
            throw new IllegalArgumentException(time, e);
        }
    }

    /** a - b in milliseconds. */
    public static long diffMillis(String a, String b) {
        return getMillis(a) - getMillis(b);
    }

    public static long millisUntil(String time) {
        // Negative once the time has passed.
        return getMillis(time) - System.currentTimeMillis();
    }

    public static boolean isBefore(String a, String b) {
        return getMillis(a) < getMillis(b);
    }

    public static boolean isBeforeOrEqual(String a, String b) {
        return getMillis(a) <= getMillis(b);
    }

    public static String getCurrentDateText() {
        return currentDay();
    }

    /** The device's time zone, e.g. "GMT+08:00". */
    public static String getTimeZoneText() {
        return TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT, Locale.US);
    }

    /** Short weekday name of 1..7 = Monday..Sunday. */
    public static String getWeekdayText(int weekday) {
        // Maps Monday=1 to Calendar.MONDAY=2 and Sunday=7 to 7 % 7 + 1 = 1, Calendar.SUNDAY. The
        // array's index 0 is unused.
        return new DateFormatSymbols(Locale.getDefault()).getShortWeekdays()[weekday % 7 + 1];
    }

    /** "prefix HH:mm-HH:mm" (without the prefix when withPrefix is false). */
    public static String formatTimeRange(String prefix, String start, String end, boolean withPrefix) throws ParseException {
        SimpleDateFormat in = new SimpleDateFormat(TIME, Locale.US);
        // start and end must both be full "yyyy-MM-dd HH:mm:ss" times, or ParseException is
        // thrown.
        String range = format(in.parse(start), "HH:mm") + "-" + format(in.parse(end), "HH:mm");
        return withPrefix ? prefix + " " + range : range;
    }

    /** "yyyy-MM-dd HH:mm-HH:mm", or "HH:mm-HH:mm" without the date. */
    public static String formatLectureTime(String start, String end, boolean withDate) {
        // Characters 11 to 15 of "yyyy-MM-dd HH:mm:ss" are HH:mm, so both strings need at least 16
        // characters.
        String range = start.substring(11, 16) + "-" + end.substring(11, 16);
        return withDate ? start.substring(0, DAY.length()) + " " + range : range;
    }

    /** Whether "yyyy-MM-dd[ HH:mm:ss]" lies within the last 7 days. */
    public static boolean isRecentDate(String dateTime) throws ParseException {
        Date date = new SimpleDateFormat(DAY, Locale.US).parse(dateTime);
        // 7 days is 604,800,000 ms, measured back from now to the date's midnight. Future dates
        // give a negative difference and so also count as recent.
        return System.currentTimeMillis() - date.getTime() <= 7L * 24 * 3600 * 1000;
    }
}
