/*
 * A single logger for the whole process, created on the first getInstance. onEvent writes the
 * event key to Logcat at info level under the tag EventLogger. The context argument isn't used.
 */
package com.quanevan.common.Utils;

import android.content.Context;
import android.util.Log;

/**
 * Analytics events, written to the log.
 */
public class EventLogger {

    private static EventLogger instance;

    public static EventLogger getInstance(Context context) {
        if (instance == null) {
            instance = new EventLogger();
        }
        return instance;
    }

    public void onEvent(String key) {
        Log.i("EventLogger", key);
    }
}
