// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.user;

import com.quanevan.common.app.eIndustryType;
import com.quanevan.service.common.SeedStore;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.common.global.GlobalSettings;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.UserInfoResponse;
import com.quanevan.service.social.model.department.Department;
import com.quanevan.service.user.model.ApplicantResponse;
import com.quanevan.service.user.model.AuthResponse;
import com.quanevan.service.user.model.DeleteStudentMessage;
import com.quanevan.service.user.model.ProfileResponse;
import com.quanevan.service.user.model.RegisterOption;
import com.quanevan.service.user.model.SCampus;
import com.quanevan.service.user.model.SSubject;
import com.quanevan.service.user.model.SUser;

import java.util.List;

public class UserService {

    public enum eUpdateProfileKey {
        birthday, gender, grade, homeAddress, nickname, school, wxTip, wxUsername
    }

    /** The account's campuses with the subjects of that industry (itemType 0 EnterpriseTraining, 1 otherwise); empty campuses dropped. */
    public void getMyProfile(eIndustryType type, ServiceCallback<ProfileResponse> cb) {
        int itemType = type == eIndustryType.EnterpriseTraining ? 0 : 1;
        ProfileResponse r = new ProfileResponse();
        for (SCampus c : SeedStore.list("campuses", SCampus.class)) {
            SCampus campus = SeedStore.copy(c);
            campus.courses.removeIf(s -> s.itemType != itemType);
            if (!campus.courses.isEmpty()) {
                r.schoolsAndCourses.add(campus);
            }
        }
        SeedStore.post(cb, r);
    }

    /** Switches subject: signs in to that institution as the seed user linked to its subject. */
    public void loginSubject(String domain, String instId, String serverId, ServiceCallback<AuthResponse> cb) {
        AuthResponse r = new AuthResponse();
        SSubject subject = null;
        for (SCampus c : SeedStore.list("campuses", SCampus.class)) {
            for (SSubject s : c.courses) {
                if (s.instId.equals(instId)) {
                    subject = s;
                }
            }
        }
        SUser signed = subject == null ? null : GlobalSettings.UserSession.signIn(subject.userId);
        if (signed == null) {
            SeedStore.post(cb, SeedStore.fail(r, -1, "No subject of institution " + instId));
            return;
        }
        signed.instId = subject.instId;
        GlobalSettings.userSession.user = signed;
        r.token = signed.token;
        r.user = SeedStore.copy(signed);
        SeedStore.post(cb, r);
    }

    /** The user with that phone number; none -> 404. */
    public void queryUser(String phone, ServiceCallback<UserInfoResponse> cb) {
        UserInfoResponse r = new UserInfoResponse();
        for (SUser u : SeedStore.list("users", SUser.class)) {
            if (u.phone != null && u.phone.equals(phone)) {
                r.user = SeedStore.copy(u);
            }
        }
        SeedStore.post(cb, r.user == null ? SeedStore.fail(r, 404, "No user with phone " + phone) : r);
    }

    /** A new user of the signed-in user's institution, in the given departments; a taken phone or user name fails. */
    public void register(RegisterOption option, ServiceCallback<AuthResponse> cb) {
        AuthResponse r = new AuthResponse();
        List<SUser> users = SeedStore.list("users", SUser.class);
        for (SUser u : users) {
            if ((option.mobile != null && option.mobile.equals(u.phone)) || (option.username != null && option.username.equals(u.username))) {
                SeedStore.post(cb, SeedStore.fail(r, -1, "Phone number or user name already registered"));
                return;
            }
        }
        SUser user = new SUser();
        user.userId = SeedStore.newId();
        user.username = option.username;
        user.nickname = option.nickname;
        user.phone = option.mobile;
        user.role = option.role;
        user.gender = String.valueOf(option.gender);
        user.birthday = option.birthday;
        user.instId = GlobalSettings.userSession.user.instId;
        users.add(user);
        for (Department d : SeedStore.list("departments", Department.class)) {
            if (option.deptIds != null && option.deptIds.contains(d.id)) {
                d.memberIds.add(user.userId);
            }
        }
        r.token = SeedStore.newToken(user.userId);
        r.user = SeedStore.copy(user);
        SeedStore.post(cb, r);
    }

    /** Sets one profile field of the signed-in user (wxUsername and wxTip are kept by the store only). */
    public void updateProfile(eUpdateProfileKey key, String value, ServiceCallback<ServiceResponse> cb) {
        SUser u = SeedStore.user(SeedStore.myId());
        switch (key) {
            case birthday: u.birthday = value; break;
            case gender: u.gender = value; break;
            case grade: u.grade = value; break;
            case homeAddress: u.homeAddress = value; break;
            case nickname: u.nickname = value; break;
            case school: u.school = value; break;
            case wxTip: u.wxTip = value; break;
            case wxUsername: u.wxUsername = value; break;
        }
        SeedStore.post(cb, new ServiceResponse());
    }

    /** Whether the phone or account name may join the current institution: 2001 already in it, 2002 in another one. */
    public void checkApplicant(String phoneOrName, ServiceCallback<ApplicantResponse> cb) {
        ApplicantResponse r = new ApplicantResponse();
        String instId = GlobalSettings.userSession.user.instId;
        for (SUser u : SeedStore.list("users", SUser.class)) {
            if (u.instId != null && (phoneOrName.equals(u.phone) || phoneOrName.equals(u.username))) {
                boolean mine = u.instId.equals(instId);
                SeedStore.fail(r, mine ? 2001 : 2002, mine ? "Already in this institution" : "In another institution");
            }
        }
        SeedStore.post(cb, r);
    }

    /**
     * Takes each user out of the institution, its departments and groups; a principal of one of the institution's
     * departments stays and is reported. Empty ids are skipped.
     */
    public void deleteUsers(String commaIds, ServiceCallback<DeleteStudentMessage> cb) {
        DeleteStudentMessage r = new DeleteStudentMessage();
        List<Department> departments = SeedStore.list("departments", Department.class);
        for (String id : commaIds.split(",")) {
            SUser u = SeedStore.user(id);
            if (u == null) {
                continue;
            }
            if (departments.stream().anyMatch(d -> d.instId.equals(GlobalSettings.userSession.user.instId) && d.principalIds.contains(id))) {
                DeleteStudentMessage.StudentMessage m = new DeleteStudentMessage.StudentMessage();
                m.failMessage = u.nickname + " is a department principal";
                r.studentMessageList.add(m);
                continue;
            }
            u.instId = null;
            for (Department d : departments) {
                d.memberIds.remove(id);
            }
            for (SGroupInfo g : SeedStore.list("groups", SGroupInfo.class)) {
                g.members.removeIf(m -> m.userId.equals(id));
            }
        }
        SeedStore.post(cb, r);
    }
}
