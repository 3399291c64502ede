// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.social.model.course;

import java.io.Serializable;

/** One lecture of an arranged course. */
public class SLecture implements Serializable {
    public long id;
}
