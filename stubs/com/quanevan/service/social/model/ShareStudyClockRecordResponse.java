// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResponse;

public class ShareStudyClockRecordResponse extends ServiceResponse {
    /** Null when the user has no record. */
    public SShareStudyClockRecord dataInfo;
    public String url;
}
