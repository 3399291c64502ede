// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.social;

import com.quanevan.service.common.SeedStore;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.GroupsResponse;
import com.quanevan.service.social.model.InviteCodeResponse;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.UserListResponse;
import com.quanevan.service.social.model.eGroupRole;
import com.quanevan.service.social.model.eGroupType;
import com.quanevan.service.user.model.SUser;
import com.quanevan.service.user.model.UserIdsArgu;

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

    /** The institution's groups whose title contains keyword (null/"" = all), of that type (null = any). */
    public void getSchoolGroups(int start, int count, String keyword, eGroupType type, ServiceCallback<GroupsResponse> cb) {
        List<SGroupInfo> found = new ArrayList<>();
        for (SGroupInfo g : SeedStore.list("groups", SGroupInfo.class)) {
            if ((type == null || g.groupType == type) && (keyword == null || g.title.contains(keyword))) {
                found.add(g);
            }
        }
        GroupsResponse r = new GroupsResponse();
        for (SGroupInfo g : SeedStore.page(found, start, count)) {
            r.groups.add(Answers.group(g));
        }
        SeedStore.post(cb, r);
    }

    /** A new group of that type with the signed-in user as its first member (in their institution role); groups = [it]. */
    public void createGroup(String title, eGroupType type, ServiceCallback<GroupsResponse> cb) {
        SGroupInfo g = new SGroupInfo();
        g.id = SeedStore.newId();
        g.title = title;
        g.hxGroupId = "hx" + g.id;
        g.creatorId = SeedStore.myId();
        g.studentMaxCount = 30;
        g.groupType = type;
        SGroupInfo.Member me = new SGroupInfo.Member();
        me.userId = SeedStore.myId();
        me.role = SeedStore.user(me.userId).role;
        g.members.add(me);
        SeedStore.list("groups", SGroupInfo.class).add(g);
        GroupsResponse r = new GroupsResponse();
        r.groups.add(Answers.group(g));
        SeedStore.post(cb, r);
    }

    public void addStaffToGroup(String groupId, String userId, ServiceCallback<ServiceResponse> cb) {
        SeedStore.post(cb, addMembers(groupId, new String[]{userId}, eGroupRole.groupTeacher));
    }

    public void addUsersToGroup(UserIdsArgu argu, ServiceCallback<ServiceResponse> cb) {
        SeedStore.post(cb, addMembers(argu.groupId, argu.userIds, eGroupRole.groupMember));
    }

    /** Adds those users not yet in the group with that role. */
    private static ServiceResponse addMembers(String groupId, String[] userIds, eGroupRole role) {
        ServiceResponse r = new ServiceResponse();
        for (SGroupInfo g : SeedStore.list("groups", SGroupInfo.class)) {
            if (g.id.equals(groupId)) {
                for (String userId : userIds) {
                    if (g.members.stream().noneMatch(m -> m.userId.equals(userId))) {
                        SGroupInfo.Member m = new SGroupInfo.Member();
                        m.userId = userId;
                        m.role = role;
                        g.members.add(m);
                    }
                }
                return r;
            }
        }
        return SeedStore.fail(r, 404, "Group " + groupId + " not found");
    }

    /** The group's members whose nickname contains keyword (null/"" = all), paged; totalRecord = all matches. */
    public void getGroupUsers(String groupId, String keyword, int start, int count, ServiceCallback<UserListResponse> cb) {
        UserListResponse r = new UserListResponse();
        for (SGroupInfo g : SeedStore.list("groups", SGroupInfo.class)) {
            if (g.id.equals(groupId)) {
                for (SGroupInfo.Member m : g.members) {
                    SUser u = SeedStore.user(m.userId);
                    if (keyword == null || u.nickname.contains(keyword)) {
                        r.users.add(SeedStore.copy(u));
                    }
                }
            }
        }
        r.totalRecord = r.users.size();
        r.users = new ArrayList<>(SeedStore.page(r.users, start, count));
        SeedStore.post(cb, r);
    }

    /** Takes the user out of the group (a member leaving it too). */
    public void removeFromGroup(String groupId, String userId, ServiceCallback<ServiceResponse> cb) {
        SGroupInfo g = find(groupId);
        ServiceResponse r = new ServiceResponse();
        if (g == null || !g.members.removeIf(m -> m.userId.equals(userId))) {
            SeedStore.fail(r, -1, "Not a member of this class");
        }
        SeedStore.post(cb, r);
    }

    /** Moves the users into the other group, each with the role they had. */
    public void transferUsers(String fromId, String toId, List<String> userIds, ServiceCallback<ServiceResponse> cb) {
        SGroupInfo from = find(fromId), to = find(toId);
        ServiceResponse r = new ServiceResponse();
        if (from == null || to == null || from == to) {
            SeedStore.fail(r, -1, "Choose another class");
        } else {
            for (SGroupInfo.Member m : new ArrayList<>(from.members)) {
                if (userIds.contains(m.userId)) {
                    from.members.remove(m);
                    to.members.removeIf(t -> t.userId.equals(m.userId));
                    to.members.add(m);
                }
            }
        }
        SeedStore.post(cb, r);
    }

    public void renameGroup(String groupId, String title, ServiceCallback<ServiceResponse> cb) {
        SGroupInfo g = find(groupId);
        if (g != null) {
            g.title = title;
        }
        SeedStore.post(cb, g == null ? notFound(groupId) : new ServiceResponse());
    }

    public void setGroupPhoto(String groupId, String photoUrl, ServiceCallback<ServiceResponse> cb) {
        SGroupInfo g = find(groupId);
        if (g != null) {
            g.photoUrl = photoUrl;
        }
        SeedStore.post(cb, g == null ? notFound(groupId) : new ServiceResponse());
    }

    /** Dissolves the group. */
    public void deleteGroup(String groupId, ServiceCallback<ServiceResponse> cb) {
        boolean removed = SeedStore.list("groups", SGroupInfo.class).removeIf(g -> g.id.equals(groupId));
        SeedStore.post(cb, removed ? new ServiceResponse() : notFound(groupId));
    }

    /** The group's invite code, made (six digits) when first asked for. */
    public void getInviteCode(String groupId, ServiceCallback<InviteCodeResponse> cb) {
        answerCode(groupId, false, cb);
    }

    /** Gives the group a new invite code. */
    public void resetInviteCode(String groupId, ServiceCallback<InviteCodeResponse> cb) {
        answerCode(groupId, true, cb);
    }

    private static void answerCode(String groupId, boolean renew, ServiceCallback<InviteCodeResponse> cb) {
        InviteCodeResponse r = new InviteCodeResponse();
        SGroupInfo g = find(groupId);
        if (g == null) {
            SeedStore.fail(r, 404, "Group " + groupId + " not found");
        } else {
            if (renew || g.inviteCode == null) {
                g.inviteCode = SeedStore.newCode();
            }
            r.code = g.inviteCode;
        }
        SeedStore.post(cb, r);
    }

    static SGroupInfo find(String groupId) {
        for (SGroupInfo g : SeedStore.list("groups", SGroupInfo.class)) {
            if (g.id.equals(groupId)) {
                return g;
            }
        }
        return null;
    }

    private static ServiceResponse notFound(String groupId) {
        return SeedStore.fail(new ServiceResponse(), 404, "Group " + groupId + " not found");
    }
}
