package com.quanevan.common.cominterface;

/**
 * Hands over one value when an operation ends (null when it failed).
 */
public interface DataCallback<T> {
    /**
     * Generic in T, so one interface serves every kind of result.
     */
    void onFinish(T data);
}
