// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.common;

public interface ServiceCallback<T> {
    void onFinish(T response, Exception e);
}
