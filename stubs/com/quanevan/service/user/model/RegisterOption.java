// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.user.model;

import com.quanevan.service.social.model.eGroupRole;

import java.util.List;

/** A new account of the current institution. */
public class RegisterOption {
    public String username;
    public String password;
    public String repassword;
    public String mobile;
    public String nickname;
    public String smsCode;
    public String startDate;
    public String endDate;
    public String birthday;
    public String email;
    public String timeDurType;
    public eRegisterType registerType;
    public eTimeType timeType;
    public int duration;
    public int gender;
    public eGroupRole role;
    public List<String> deptIds;
}
