// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.social.model.course;

import java.io.Serializable;

/** What a course being scheduled allows when picking its classes. */
public class SCourseArgu implements Serializable {
    public boolean canBatchSelect;
    public boolean hasLiveBroadcast;
}
