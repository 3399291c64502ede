// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.social.model;

import com.quanevan.service.social.model.course.SArrangedCourse;
import com.quanevan.service.user.model.SUser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A class (inst_class) or a free group. */
public class SGroupInfo implements Serializable {
    public String id;
    public String title;
    public String hxGroupId;
    public String photoUrl = "http://img.quanevan.com/group/logo.png";
    public String creatorId;
    /** Number of members, as text. */
    public String userCount;
    public int studentCount;
    public int studentMaxCount;
    public eGroupType groupType;
    public SUser creator = new SUser();
    /** Left null by the store. */
    private List<SArrangedCourse> courses;

    // store-only
    public List<Member> members = new ArrayList<>();
    /** The signed-in user's role here, set on each answer; null = not a member. */
    public eGroupRole myRole;
    /** Made when first asked for. */
    public String inviteCode;

    public static class Member implements Serializable {
        public String userId;
        public eGroupRole role;
    }

    public SUser getCreator() {
        return creator;
    }

    public List<SArrangedCourse> getCourses() {
        return courses;
    }

    public void setCourses(List<SArrangedCourse> courses) {
        this.courses = courses;
    }

    public boolean isClass() {
        return groupType == eGroupType.inst_class;
    }

    public boolean amIAdmin() {
        return myRole == eGroupRole.groupAdmin;
    }

    public boolean amIGroupEducator() {
        return myRole == eGroupRole.groupTeacher;
    }

    public boolean amIGuest() {
        return myRole == null;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SGroupInfo && id != null && id.equals(((SGroupInfo) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
