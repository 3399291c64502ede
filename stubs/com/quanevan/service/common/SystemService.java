// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.common;

public class SystemService {

    /** The server's status: always up here. */
    public void requestStatus(ServiceCallback<ServiceResponse> cb) {
        SeedStore.post(cb, new ServiceResponse());
    }
}
