// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.user.model;

import com.quanevan.service.social.model.eGroupRole;

import java.io.Serializable;

public class SUser implements Serializable {
    public String userId;
    public String nickname;
    public String photourl;
    /** "0" or "1". */
    public String gender;
    public String grade;
    public String school;
    public String homeAddress;
    public String birthday;
    public boolean isvalidate;
    /** Role in the user's institution. */
    public eGroupRole role;
    /** Set only on GlobalSettings.userSession.user. */
    public String token;

    // store-only
    public String phone;
    public String username;
    /** End of the validity period ("yyyy-MM-dd"); null = none set. */
    public String validUntil;
    public String instId;
    public String wxUsername;
    public String wxTip;
    public boolean paidMember;
    public boolean sample;
    public Remind remind;

    public String getID() {
        return userId;
    }

    /** Paid member. */
    public boolean isMember() {
        return paidMember;
    }

    public boolean isSampleStudentOrTeacher() {
        return sample;
    }
}
