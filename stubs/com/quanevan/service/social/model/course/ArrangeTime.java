// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.social.model.course;

import java.io.Serializable;

/** A weekly slot: weekday 1..7 = Monday..Sunday, times "HH:mm:ss". */
public class ArrangeTime implements Serializable {
    public int weekday;
    public String startTime;
    public String endTime;
}
