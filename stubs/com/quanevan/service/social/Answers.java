// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.social;

import com.quanevan.service.common.SeedStore;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.eGroupRole;

/** Copies of store objects as the services answer them. */
final class Answers {
    private Answers() {
    }

    /** A copy with fresh counts, its creator and the signed-in user's role. */
    static SGroupInfo group(SGroupInfo g) {
        SGroupInfo copy = SeedStore.copy(g);
        copy.creator = SeedStore.copy(SeedStore.user(g.creatorId));
        copy.userCount = String.valueOf(g.members.size());
        copy.studentCount = 0;
        copy.myRole = null;
        for (SGroupInfo.Member m : g.members) {
            if (m.role == eGroupRole.groupMember) {
                copy.studentCount++;
            }
            if (m.userId.equals(SeedStore.myId())) {
                copy.myRole = m.role;
            }
        }
        return copy;
    }

    /** A copy carrying its owner (null for a book nobody owns). */
    static Paper paper(Paper p) {
        Paper copy = SeedStore.copy(p);
        copy.user = p.ownerId == null ? null : SeedStore.copy(SeedStore.user(p.ownerId));
        return copy;
    }
}
