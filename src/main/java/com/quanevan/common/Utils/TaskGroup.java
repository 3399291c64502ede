/*
 * Joins asynchronous tasks under the object's lock: each newTask raises the pending count and
 * returns a callback that lowers it and ANDs its result into allOk. That callback and
 * setOnAllFinished both check whether the group is done, so the listener can be set before or
 * after the tasks end.
 */
package com.quanevan.common.Utils;

import android.os.Handler;
import android.os.Looper;

import com.quanevan.common.cominterface.ResultCallback;

/**
 * Joins several tasks: the finish listener runs once, on the main thread, when it is set and no
 * task is pending, with success when every task reported true.
 */
public class TaskGroup {

    private final String name;
    private int pending;
    private boolean allOk = true;
    private ResultCallback onAllFinished;

    public TaskGroup(String name) {
        this.name = name;
    }

    public synchronized ResultCallback newTask(String taskName) {
        pending++;
        return success -> finishTask(success);
    }

    private synchronized void finishTask(boolean success) {
        pending--;
        allOk &= success;
        fireIfDone();
    }

    public synchronized void setOnAllFinished(ResultCallback done) {
        onAllFinished = done;
        fireIfDone();
    }

    private void fireIfDone() {
        // Runs only while a synchronized caller holds the lock. Result and listener are captured
        // and the field is cleared first, so one listener fires once. With no task ever added it
        // fires at once with true; tasks reporting true then false give false.
        if (pending == 0 && onAllFinished != null) {
            ResultCallback done = onAllFinished;
            boolean ok = allOk;
            onAllFinished = null;
            new Handler(Looper.getMainLooper()).post(() -> done.onFinish(ok));
        }
    }
}
