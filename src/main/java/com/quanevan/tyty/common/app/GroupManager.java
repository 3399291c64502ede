/*
 * Holds the user's group list, which stays empty until load's service answer arrives and then
 * replaces it wholesale.
 */
package com.quanevan.tyty.common.app;

import com.quanevan.service.common.Services;
import com.quanevan.service.social.model.SGroupInfo;

import java.util.ArrayList;
import java.util.List;

/** The signed-in user's classes, read from the service at load. */
public class GroupManager {

    private List<SGroupInfo> groups = new ArrayList<>();

    public List<SGroupInfo> getGroups() {
        return groups;
    }

    void load() {
        // Both paging arguments are 0. The list field is replaced when the callback runs, so
        // getGroups returns the empty starting list until then.
        Services.groupService.getMyGroups(0, 0, (response, e) -> groups = response.groups);
    }
}
