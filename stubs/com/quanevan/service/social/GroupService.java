// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.social;

import com.quanevan.service.common.SeedStore;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.social.model.GroupsResponse;
import com.quanevan.service.social.model.SGroupInfo;

import java.util.ArrayList;
import java.util.List;

public class GroupService {

    /** Groups the signed-in user belongs to. */
    public void getMyGroups(int start, int count, ServiceCallback<GroupsResponse> cb) {
        List<SGroupInfo> mine = new ArrayList<>();
        for (SGroupInfo g : SeedStore.list("groups", SGroupInfo.class)) {
            for (SGroupInfo.Member m : g.members) {
                if (m.userId.equals(SeedStore.myId())) {
                    mine.add(g);
                }
            }
        }
        GroupsResponse r = new GroupsResponse();
        for (SGroupInfo g : SeedStore.page(mine, start, count)) {
            r.groups.add(Answers.group(g));
        }
        SeedStore.post(cb, r);
    }
}
