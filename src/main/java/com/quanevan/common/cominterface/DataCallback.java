package com.quanevan.common.cominterface;

/** A one-value callback. */
public interface DataCallback<T> {
    void onFinish(T data);
}
