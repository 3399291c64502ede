/*
 * Wraps the cause of a failed load so that receivers get one object whatever went wrong.
 * getMessage turns it into text for display.
 */
package com.quanevan.tyty.common.model;

import com.quanevan.service.common.ServiceResponse;

/**
 * A failed load: the service's answer, the exception, or both.
 */
public class RequestError {

    private final ServiceResponse response;
    private final Exception exception;

    public RequestError(Exception e) {
        this(null, e);
    }

    public RequestError(ServiceResponse response) {
        this(response, null);
    }

    public RequestError(ServiceResponse response, Exception e) {
        this.response = response;
        this.exception = e;
    }

    /**
     * Uses the service's message first and the exception's second. It returns an empty string
     * rather than null, so callers can show the result directly.
     */
    public String getMessage() {
        if (response != null && response.message != null) {
            return response.message;
        }
        if (exception != null && exception.getMessage() != null) {
            return exception.getMessage();
        }
        return "";
    }
}
