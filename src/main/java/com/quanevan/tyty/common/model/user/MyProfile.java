package com.quanevan.tyty.common.model.user;

import com.quanevan.common.app.eIndustryType;
import com.quanevan.service.social.model.eGroupRole;
import com.quanevan.service.user.model.Remind;
import com.quanevan.service.user.model.SCampus;
import com.quanevan.service.user.model.SSubject;
import com.quanevan.service.user.model.SUser;

import java.util.ArrayList;
import java.util.List;

/** The signed-in user's profile, campuses and subjects. */
public class MyProfile {

    public String userId, nickname, photourl, gender, grade, school, homeAddress, birthday;
    public eGroupRole role;
    public Remind remind;
    public List<SSubject> courses = new ArrayList<>();

    private List<SCampus> schoolsAndCoursesQP = new ArrayList<>();
    private List<SCampus> schoolsAndCoursesEducation = new ArrayList<>();

    public MyProfile(SUser user) {
        userId = user.userId;
        nickname = user.nickname;
        photourl = user.photourl;
        gender = user.gender;
        grade = user.grade;
        school = user.school;
        homeAddress = user.homeAddress;
        birthday = user.birthday;
        role = user.role;
        remind = user.remind;
    }

    public List<SCampus> getSchoolsAndCoursesQP() {
        return schoolsAndCoursesQP;
    }

    public List<SCampus> getSchoolsAndCoursesEducation() {
        return schoolsAndCoursesEducation;
    }

    /** Keeps the campus list of one industry; courses are the subjects of both lists. */
    public void setSchoolsAndCourses(eIndustryType type, List<SCampus> campuses) {
        if (type == eIndustryType.EnterpriseTraining) {
            schoolsAndCoursesQP = campuses;
        } else {
            schoolsAndCoursesEducation = campuses;
        }
        courses = new ArrayList<>();
        for (SCampus campus : schoolsAndCoursesEducation) {
            courses.addAll(campus.courses);
        }
        for (SCampus campus : schoolsAndCoursesQP) {
            courses.addAll(campus.courses);
        }
    }
}
