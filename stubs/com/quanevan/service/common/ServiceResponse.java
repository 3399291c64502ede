// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.common;

import java.io.Serializable;

/** Base of every answer: code 0 = ok, otherwise failed with an English message. */
public class ServiceResponse implements Serializable {
    public int code;
    public String message;

    public boolean isSucess() {
        return code == 0;
    }
}
