// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.social;

import com.quanevan.service.common.SeedStore;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.CheckWorkcellResponse;
import com.quanevan.service.social.model.GetAchievementResponse;
import com.quanevan.service.social.model.GroupWorkcellsResponse;
import com.quanevan.service.social.model.GroupsResponse;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.SGroupWorkcell;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.SStarArgu;
import com.quanevan.service.social.model.SetStarResponse;
import com.quanevan.service.social.model.SUserUsageRecord;
import com.quanevan.service.social.model.UserRecordResponse;
import com.quanevan.service.social.model.eWorkcellType;

import java.util.ArrayList;
import java.util.List;

/** Users' achievements and study records; homework given to groups (assignments). */
public class SocialService {

    /** That user's level and scores; none -> 404. */
    public void getAchievement(String userId, ServiceCallback<GetAchievementResponse> cb) {
        GetAchievementResponse r = null;
        for (GetAchievementResponse a : SeedStore.list("achievements", GetAchievementResponse.class)) {
            if (userId.equals(a.userId)) {
                r = SeedStore.copy(a);
            }
        }
        SeedStore.post(cb, r != null ? r : SeedStore.fail(new GetAchievementResponse(), 404, "No achievement of user " + userId));
    }

    /** That user's usage records, newest first, paged. */
    public void getUserRecords(String userId, int start, int count, ServiceCallback<UserRecordResponse> cb) {
        List<SUserUsageRecord> mine = new ArrayList<>();
        for (SUserUsageRecord r : SeedStore.list("usageRecords", SUserUsageRecord.class)) {
            if (r.userId.equals(userId)) {
                mine.add(r);
            }
        }
        mine.sort((a, b) -> b.date.compareTo(a.date));
        UserRecordResponse response = new UserRecordResponse();
        response.records = SeedStore.copyAll(SeedStore.page(mine, start, count));
        SeedStore.post(cb, response);
    }

    /** Deletes all usage records of that user. */
    public void clearUserRecords(String userId, ServiceCallback<ServiceResponse> cb) {
        SeedStore.list("usageRecords", SUserUsageRecord.class).removeIf(r -> r.userId.equals(userId));
        SeedStore.post(cb, new ServiceResponse());
    }

    /**
     * Submitted records (of that date when non-null) with a system score become checked;
     * recordCount = submitted ones still without a score.
     */
    public void checkWorkcell(String assignmentId, String date, ServiceCallback<CheckWorkcellResponse> cb) {
        CheckWorkcellResponse r = new CheckWorkcellResponse();
        SGroupWorkcell a = Answers.assignment(assignmentId);
        if (a == null) {
            SeedStore.post(cb, SeedStore.fail(r, 404, "Homework not found"));
            return;
        }
        int waiting = 0;
        for (SGroupWorkcell.Record record : a.records) {
            if (record.submitted && (date == null || date.equals(record.date))) {
                record.checked |= record.score != null;
                waiting += record.score == null ? 1 : 0;
            }
        }
        r.recordCount = String.valueOf(waiting);
        SeedStore.post(cb, r);
    }

    /** Stamps the assignment reminded today; the message counts the students who have not submitted. */
    public void remindWorkcell(String assignmentId, String date, ServiceCallback<ServiceResponse> cb) {
        ServiceResponse r = new ServiceResponse();
        SGroupWorkcell a = Answers.assignment(assignmentId);
        if (a == null) {
            SeedStore.post(cb, SeedStore.fail(r, 404, "Homework not found"));
            return;
        }
        a.remindedDate = SeedStore.day(0, null);
        r.message = "Reminded " + a.records.stream().filter(record -> !record.submitted).count() + " students";
        SeedStore.post(cb, r);
    }

    /** The group's assignments of that type (null = any) in that status (null = any), newest first. */
    public void getGroupWorkcells(String groupId, eWorkcellType type, String status, ServiceCallback<GroupWorkcellsResponse> cb) {
        GroupWorkcellsResponse r = new GroupWorkcellsResponse();
        for (SGroupWorkcell a : SeedStore.list("groupWorkcells", SGroupWorkcell.class)) {
            if (a.groupId.equals(groupId) && (type == null || a.workcellType == type)) {
                r.workcells.add(Answers.assignment(a, null));
            }
        }
        SeedStore.post(cb, filter(r, status));
    }

    /**
     * The assignments the user teaches or has a record in (all of the user's institution with
     * includeAll), in that status for the user (null = any), running on that day (null = any).
     */
    public void getUserWorkcells(String userId, String status, String date, boolean includeAll,
                                 ServiceCallback<GroupWorkcellsResponse> cb) {
        GroupWorkcellsResponse r = new GroupWorkcellsResponse();
        for (SGroupWorkcell a : SeedStore.list("groupWorkcells", SGroupWorkcell.class)) {
            boolean his = includeAll || a.teacherId.equals(userId) || a.records.stream().anyMatch(record -> record.userId.equals(userId));
            if (his && (date == null || a.startDate.compareTo(date) <= 0 && a.endDate.compareTo(date) >= 0)) {
                r.workcells.add(Answers.assignment(a, userId));
            }
        }
        SeedStore.post(cb, filter(r, status));
    }

    /** workcells = [that assignment]; unknown id -> 404. */
    public void getGroupWorkcell(String assignmentId, ServiceCallback<GroupWorkcellsResponse> cb) {
        GroupWorkcellsResponse r = new GroupWorkcellsResponse();
        SGroupWorkcell a = Answers.assignment(assignmentId);
        if (a != null) {
            r.workcells.add(Answers.assignment(a, null));
        }
        SeedStore.post(cb, a != null ? r : SeedStore.fail(r, 404, "Homework not found"));
    }

    private static GroupWorkcellsResponse filter(GroupWorkcellsResponse r, String status) {
        r.workcells.removeIf(a -> status != null && !status.equals(a.status));
        r.workcells.sort((x, y) -> y.startDate.compareTo(x.startDate));
        return r;
    }

    /** The first award per user, kind and target adds its stars; a repeat -> 1001; the 11th award of a day -> 1002. */
    public void setStar(SStarArgu argu, ServiceCallback<SetStarResponse> cb) {
        SetStarResponse r = new SetStarResponse();
        String me = SeedStore.myId();
        String today = SeedStore.day(0, null);
        List<SStarArgu> awards = SeedStore.list("starAwards", SStarArgu.class);
        int todays = 0;
        for (SStarArgu a : awards) {
            if (me.equals(a.userId) && a.kind.equals(argu.kind) && String.valueOf(a.targetId).equals(String.valueOf(argu.targetId))) {
                SeedStore.post(cb, SeedStore.fail(r, 1001, "Stars already given for this"));
                return;
            }
            todays += me.equals(a.userId) && today.equals(a.day) ? 1 : 0;
        }
        if (todays >= 10) {
            SeedStore.post(cb, SeedStore.fail(r, 1002, "Today's star limit is reached"));
            return;
        }
        SStarArgu award = SeedStore.copy(argu);
        award.userId = me;
        award.day = today;
        awards.add(award);
        for (GetAchievementResponse a : SeedStore.list("achievements", GetAchievementResponse.class)) {
            if (me.equals(a.userId)) {
                a.star += argu.stars();
            }
        }
        SeedStore.post(cb, r);
    }

    /** Stores the machine score on that work or record. */
    public void setSystemScore(String contentId, eContentType type, int score, ServiceCallback<ServiceResponse> cb) {
        ServiceResponse r = new ServiceResponse();
        for (Paper p : SeedStore.list("papers", Paper.class)) {
            if (p.contentId.equals(contentId)) {
                p.systemScore = score;
                SeedStore.post(cb, r);
                return;
            }
        }
        SeedStore.post(cb, SeedStore.fail(r, 404, "Content " + contentId + " not found"));
    }

    /** groups = [that group, with fresh counts]. */
    public void getGroupInfo(String groupId, ServiceCallback<GroupsResponse> cb) {
        SGroupInfo g = GroupService.find(groupId);
        GroupsResponse r = new GroupsResponse();
        if (g == null) {
            SeedStore.fail(r, 404, "Group " + groupId + " not found");
        } else {
            r.groups.add(Answers.group(g));
        }
        SeedStore.post(cb, r);
    }
}
