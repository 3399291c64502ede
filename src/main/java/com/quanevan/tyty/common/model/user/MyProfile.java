/*
 * Copies the service user into editable fields and keeps the campus lists of the two industry
 * kinds. setSchoolsAndCourses rebuilds the flat course list from both lists. getCurrentSubject and
 * getCurrentCampus find the entry of the institution in AppGlobals.user. save writes the edited
 * fields back into GlobalSettings.userSession.user.
 */
package com.quanevan.tyty.common.model.user;

import com.quanevan.common.app.eIndustryType;
import com.quanevan.service.common.global.GlobalSettings;
import com.quanevan.service.social.model.GetAchievementResponse;
import com.quanevan.service.social.model.eGroupRole;
import com.quanevan.service.user.model.Remind;
import com.quanevan.service.user.model.SCampus;
import com.quanevan.service.user.model.SLocation;
import com.quanevan.service.user.model.SSubject;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.tools.DateUtils;

import java.util.ArrayList;
import java.util.List;

/** The signed-in user's profile, campuses and subjects. */
public class MyProfile {

    public String userId, nickname, photourl, gender, grade, school, homeAddress, birthday, username, mobile;
    /** Not carried by the signed-in user of the stand-in: stay null. */
    public String receiveAddress, province, city, district, wxUsername, wxTip;
    /**
     * The constructor does not set the location, dress, achievement or any field declared after
     * role except remind.
     */
    public SLocation location;
    public Dress dress;
    public GetAchievementResponse userAchievement;
    public eGroupRole role;
    public Remind remind;
    public List<SSubject> courses = new ArrayList<>();

    /**
     * Both lists start empty and are replaced, not copied, by setSchoolsAndCourses. Later changes
     * to the caller's list show up here.
     */
    private List<SCampus> schoolsAndCoursesQP = new ArrayList<>();
    private List<SCampus> schoolsAndCoursesEducation = new ArrayList<>();
    /**
     * Fixed at construction, so a change to the end date needs a new profile.
     */
    private final String validUntil;

    public MyProfile(SUser user) {
        userId = user.userId;
        nickname = user.nickname;
        photourl = user.photourl;
        gender = user.gender;
        grade = user.grade;
        school = user.school;
        homeAddress = user.homeAddress;
        birthday = user.birthday;
        username = user.username;
        // The service field is named phone; here it is mobile.
        mobile = user.phone;
        validUntil = user.validUntil;
        role = user.role;
        remind = user.remind;
    }

    /** A service user of the same-named fields. */
    public SUser toSUser() {
        // Copies only the identity and personal fields plus role. username, mobile and validUntil
        // are left unset.
        SUser user = new SUser();
        user.userId = userId;
        user.nickname = nickname;
        user.photourl = photourl;
        user.gender = gender;
        user.grade = grade;
        user.school = school;
        user.homeAddress = homeAddress;
        user.birthday = birthday;
        user.role = role;
        return user;
    }

    /** The account's end date ("yyyy-MM-dd"); "" when none is set. */
    public String getValidityMessage() {
        return validUntil == null ? "" : validUntil;
    }

    /** Due once the account's end date has come. */
    public boolean needRemindUserExpire() {
        String end = getValidityMessage();
        // A plain string comparison is enough because zero-padded "yyyy-MM-dd" sorts like the
        // dates themselves. Today's date already counts as due.
        return !end.isEmpty() && end.compareTo(DateUtils.currentDay()) <= 0;
    }

    /** Copies the edited fields into the service's signed-in user, so a later load keeps them. */
    public void save() {
        // Needs a signed-in session. Username, mobile and role are not written back.
        SUser user = GlobalSettings.userSession.user;
        user.nickname = nickname;
        user.gender = gender;
        user.birthday = birthday;
        user.grade = grade;
        user.school = school;
        user.homeAddress = homeAddress;
        user.wxUsername = wxUsername;
        user.wxTip = wxTip;
    }

    public List<SCampus> getSchoolsAndCoursesQP() {
        return schoolsAndCoursesQP;
    }

    public List<SCampus> getSchoolsAndCoursesEducation() {
        return schoolsAndCoursesEducation;
    }

    /** Keeps the campus list of one industry; courses are the subjects of both lists. */
    public void setSchoolsAndCourses(eIndustryType type, List<SCampus> campuses) {
        // Every industry type other than EnterpriseTraining goes to the education list.
        if (type == eIndustryType.EnterpriseTraining) {
            schoolsAndCoursesQP = campuses;
        } else {
            schoolsAndCoursesEducation = campuses;
        }
        // Rebuilt as a new list, education subjects first, then QP. For example, 2 education
        // subjects and 1 QP subject give 3 courses. A subject found in both lists appears twice.
        courses = new ArrayList<>();
        for (SCampus campus : schoolsAndCoursesEducation) {
            courses.addAll(campus.courses);
        }
        for (SCampus campus : schoolsAndCoursesQP) {
            courses.addAll(campus.courses);
        }
    }

    /** The subject of the signed-in institution; null when none. */
    public SSubject getCurrentSubject() {
        for (SSubject subject : courses) {
            // Returns the first subject whose instId matches the signed-in institution's id. Every
            // subject needs a non-null instId.
            if (subject.instId.equals(AppGlobals.user.institution.id)) {
                return subject;
            }
        }
        return null;
    }

    public String getSubjectName() {
        SSubject subject = getCurrentSubject();
        return subject == null ? "" : subject.courseName;
    }

    public boolean subjectCountMoreThanOne() {
        // Counts entries, so one subject listed twice also makes this true.
        return courses.size() > 1;
    }

    public boolean hasEduSubjects() {
        return !schoolsAndCoursesEducation.isEmpty();
    }

    /** The campus that holds the current subject; null when none. */
    public SCampus getCurrentCampus() {
        // Education campuses come first, so an education campus wins when both kinds hold the
        // subject.
        List<SCampus> campuses = new ArrayList<>(schoolsAndCoursesEducation);
        campuses.addAll(schoolsAndCoursesQP);
        for (SCampus campus : campuses) {
            // getCurrentSubject runs again for every campus. With no current subject it looks for
            // a null entry, so the result is normally null.
            if (campus.courses.contains(getCurrentSubject())) {
                return campus;
            }
        }
        return null;
    }

    public static class Dress {
        public String headPendant;
    }
}
