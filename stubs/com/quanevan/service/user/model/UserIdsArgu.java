// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.user.model;

public class UserIdsArgu {
    public String groupId;
    public String[] userIds;

    public UserIdsArgu(String groupId, String[] userIds) {
        this.groupId = groupId;
        this.userIds = userIds;
    }
}
