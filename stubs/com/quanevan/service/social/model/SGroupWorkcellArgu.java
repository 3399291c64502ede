// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.social.model;

import java.util.List;

/** A workcell given to one group; dates "yyyy-MM-dd". */
public class SGroupWorkcellArgu {
    public String workcellId;
    public String title;
    public String startDate;
    public String endDate;
    public String groupId;
    public List<String> userIds;
}
