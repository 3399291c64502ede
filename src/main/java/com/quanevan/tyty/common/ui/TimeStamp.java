/*
 * Returns wall-clock time in milliseconds since the Unix epoch.
 */
package com.quanevan.tyty.common.ui;

/** The current time. */
public class TimeStamp {

    public static long now() {
        return System.currentTimeMillis();
    }
}
