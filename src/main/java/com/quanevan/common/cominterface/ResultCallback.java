package com.quanevan.common.cominterface;

/**
 * Reports whether an operation succeeded.
 */
public interface ResultCallback {
    /**
     * TaskGroup hands out one per task and calls one when all have finished.
     */
    void onFinish(boolean success);
}
