// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.user.model;

import java.io.Serializable;

/** Member counts of one subject (institution), as text. */
public class SSchoolCount implements Serializable {
    public String instId, studentCount, employCount, classCount;
}
