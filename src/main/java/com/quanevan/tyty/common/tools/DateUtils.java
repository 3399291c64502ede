package com.quanevan.tyty.common.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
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

    /** "yyyy-MM-dd HH:mm:ss" shown as its date, "yyyy-MM-dd"; other text as it is. */
    public static String toDisplayString(String dateTime) {
        return dateTime == null || dateTime.length() < 10 ? dateTime : dateTime.substring(0, 10);
    }

    /** Whether "yyyy-MM-dd[ HH:mm:ss]" lies within the last 7 days. */
    public static boolean isRecentDate(String dateTime) throws ParseException {
        Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(dateTime);
        return System.currentTimeMillis() - date.getTime() <= 7L * 24 * 3600 * 1000;
    }
}
