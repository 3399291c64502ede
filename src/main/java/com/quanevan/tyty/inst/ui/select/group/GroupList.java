/*
 * Wraps the list of picked SGroupInfo objects, keeping the list it was given, and extracts their
 * ids in list order.
 */
package com.quanevan.tyty.inst.ui.select.group;

import com.quanevan.service.social.model.SGroupInfo;

import java.util.ArrayList;
import java.util.List;

/** Classes picked in the class list. */
public class GroupList {
    public List<SGroupInfo> groupInfoList;

    public GroupList(List<SGroupInfo> groupInfoList) {
        this.groupInfoList = groupInfoList;
    }

    /** A new list, so the caller may change it. */
    public List<String> getGroupIds() {
        List<String> ids = new ArrayList<>();
        // Each id is copied as it is; a null groupInfoList throws NullPointerException here.
        for (SGroupInfo g : groupInfoList) {
            ids.add(g.id);
        }
        return ids;
    }
}
