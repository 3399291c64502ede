// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.social;

import com.quanevan.service.common.SeedStore;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.SGroupWorkcell;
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

    /** The stored assignment with that id, or null. */
    static SGroupWorkcell assignment(String id) {
        for (SGroupWorkcell a : SeedStore.list("groupWorkcells", SGroupWorkcell.class)) {
            if (a.id.equals(id)) {
                return a;
            }
        }
        return null;
    }

    /**
     * publishing before its start day; done when every record (the user's own, when the user has
     * one) is submitted; else expired after its end day; else ongoing.
     */
    static String status(SGroupWorkcell a, String userId) {
        String today = SeedStore.day(0, null);
        if (a.startDate.compareTo(today) > 0) {
            return "publishing";
        }
        boolean mine = a.records.stream().anyMatch(r -> r.userId.equals(userId));
        boolean allSubmitted = !a.records.isEmpty()
                && a.records.stream().allMatch(r -> r.submitted || mine && !r.userId.equals(userId));
        return allSubmitted ? "done" : a.endDate.compareTo(today) < 0 ? "expired" : "ongoing";
    }

    /** A copy with the group's title, the teacher's and students' names and the status for that user (null = the group's). */
    static SGroupWorkcell assignment(SGroupWorkcell a, String userId) {
        SGroupWorkcell copy = SeedStore.copy(a);
        copy.status = status(a, userId);
        copy.teacherName = SeedStore.user(a.teacherId).nickname;
        for (SGroupInfo g : SeedStore.list("groups", SGroupInfo.class)) {
            if (g.id.equals(a.groupId)) {
                copy.groupTitle = g.title;
            }
        }
        for (SGroupWorkcell.Record r : copy.records) {
            r.nickname = SeedStore.user(r.userId).nickname;
        }
        return copy;
    }
}
