// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.social.model;

import java.io.Serializable;

public class SShareStudyClockRecord implements Serializable {
    public String id;
    public String title;
    public String description;
    public String snapshotUrl;

    // store-only
    public String userId;
    /** The part appended to a GlobalSettings.UrlKey prefix, e.g. "?id=9001". */
    public String url;
}
