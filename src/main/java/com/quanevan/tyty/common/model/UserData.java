/*
 * Holds the signed-in user's state and answers role and permission questions from it. Most role
 * checks reduce to the profile's group role, so nearly every manager-style check means admin.
 * Other answers are fixed. Group checks read AppGlobals.app.groupManager at call time. The two
 * load methods store a service result in this object or in AppGlobals before they forward the
 * callback.
 */
package com.quanevan.tyty.common.model;

import com.quanevan.common.app.AppContext;
import com.quanevan.common.cominterface.PairCallback;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.common.Services;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.eGroupRole;
import com.quanevan.service.social.model.eGroupType;
import com.quanevan.service.user.model.SInstitution;
import com.quanevan.service.user.model.SUser;
import com.quanevan.service.user.model.eTokenType;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.model.user.MyProfile;

import java.util.ArrayList;
import java.util.List;

/** The signed-in user: profile, role, institution and token. */
public class UserData {

    public MyProfile profile;
    public SInstitution institution = new SInstitution();
    /** Null when signed out. */
    public Token token;
    public AnnualReport annualReport = new AnnualReport();
    public HomePage homePage = new HomePage();
    public ServerConfig serverConfig = new ServerConfig();
    public Settings settings = new Settings();
    public ContentNotifier contentNotifier = new ContentNotifier();

    /**
     * Always creates a token, so a new instance counts as logged in. tokenType stays null, so
     * isVisitor is false until it is set.
     */
    public UserData(SUser user) {
        token = new Token();
        token.token = user.token;
        profile = new MyProfile(user);
        // Needs AppContext.instance to be set up before any UserData is built.
        annualReport.title = AppContext.instance.getString(R.string.description_annual_report);
        homePage.id = profile.userId;
    }

    /**
     * Admin, teacher and student each test a different role value, so at most one of the three is
     * true.
     */
    public boolean isAdmin() {
        return profile.role == eGroupRole.groupAdmin;
    }

    public boolean isTeacher() {
        return profile.role == eGroupRole.groupTeacher;
    }

    public boolean isStudent() {
        return profile.role == eGroupRole.groupMember;
    }

    /** No purchases in the stand-in. */
    public boolean isVipUser() {
        return false;
    }

    /** The stand-in keeps no friend requests. */
    public boolean hasFriendRequest() {
        return false;
    }

    public boolean isScienceAccount() {
        return AppGlobals.instConfig.isScienceClassify();
    }

    /**
     * The owner, manager, principal, school, campus and course checks all follow isAdmin, so
     * changing the admin role changes all of them.
     */
    public boolean isOwner() {
        return isAdmin();
    }

    public boolean isManager() {
        return isAdmin();
    }

    public boolean isPrincipal() {
        return isAdmin();
    }

    public boolean isSchoolManager() {
        return isAdmin();
    }

    public boolean isSchoolAdmin() {
        return isAdmin();
    }

    /** No operator role in this build. */
    public boolean isOperator() {
        return false;
    }

    public boolean isCampusManager() {
        return isAdmin();
    }

    public boolean isCourseManager() {
        return isAdmin();
    }

    /**
     * profile.userId must not be null. A null argument simply gives false.
     */
    public boolean isSelf(String userId) {
        return profile.userId.equals(userId);
    }

    /** Assistant teachers are not switched on for courses. */
    public boolean isAssistantEnabled() {
        return false;
    }

    public boolean hasMyCourseTitle() {
        return false;
    }

    public boolean isLectureTypeHidden() {
        return false;
    }

    public boolean isTrialFilterEnabled() {
        return false;
    }

    /** No assistant role in this build. */
    public boolean isAssistant() {
        return false;
    }

    /**
     * Only a null token means signed out. The constructor always sets a token, so signing out
     * needs the field set to null.
     */
    public boolean isLoggedIn() {
        return token != null;
    }

    /**
     * Scans the group manager's current groups each time it is called. Any group of type
     * inst_class makes the user count as in a class.
     */
    public boolean isInClass() {
        for (SGroupInfo group : AppGlobals.app.groupManager.getGroups()) {
            if (group.groupType == eGroupType.inst_class) {
                return true;
            }
        }
        return false;
    }

    public boolean isInGroup() {
        return !AppGlobals.app.groupManager.getGroups().isEmpty();
    }

    /** No parent role in this build. */
    public boolean isParent() {
        return false;
    }

    public boolean isVisitor() {
        // Checks token for null first, so a signed-out user is never a visitor.
        return token != null && token.tokenType == eTokenType.username2;
    }

    /** Reads the institution again, then calls back. */
    public void loadInstitution(ServiceCallback<ServiceResponse> cb) {
        // Stores the returned institution before forwarding, so the callback already sees the new
        // value through this object.
        Services.instService.getInstitution((response, e) -> {
            institution = response.institution;
            cb.onFinish(response, e);
        });
    }

    /** Reads the institution's root department into AppGlobals.rootDepartment, then calls back. */
    public void loadOrganization(ServiceCallback cb) {
        Services.departmentService.getMyDepartment((response, e) -> {
            // On a null response the previous root department stays. The callback gets the same
            // response and error either way.
            if (response != null) {
                AppGlobals.rootDepartment = response.department;
            }
            cb.onFinish(response, e);
        });
    }

    /**
     * Only the token string is filled by the constructor.
     */
    public static class Token {
        public String token;
        public eTokenType tokenType;
    }

    public static class HomePage {
        public String id;
    }

    public static class Settings {
        public boolean showMyContent;
        public boolean hasProhibitLive;
    }

    public static class AnnualReport {
        public String title;
    }

    /**
     * Viewing everything, removing from a class and creating content are all tied to roles, not to
     * separate settings.
     */
    public boolean canViewAll() {
        return isAdmin();
    }

    public boolean hasArtPhotoLimit() {
        return isStudent();
    }

    public boolean isCreativeUser() {
        return isTeacher() || isAdmin();
    }

    /** Tells its listeners of each content the user creates, with the user's creation limit. */
    public static class ContentNotifier {
        /**
         * Public, so callers add and remove listeners directly. No listener may be added or
         * removed inside a callback, because the for-each loop in notifyCreated would then throw
         * ConcurrentModificationException.
         */
        public final List<PairCallback<String, Integer>> listeners = new ArrayList<>();

        public void notifyCreated(String contentId, int limit) {
            // Calls listeners in the order they were added, with the same id and limit for each.
            for (PairCallback<String, Integer> l : listeners) {
                l.onFinish(contentId, limit);
            }
        }
    }

    public boolean canRemoveFromClass(SUser u) {
        // The user passed in is not consulted; only the caller's admin role decides.
        return isAdmin();
    }
}
