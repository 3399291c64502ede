package com.quanevan.tyty.inst.ui.manage.helper;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.department.Department;
import com.quanevan.tyty.common.model.eValidityType;

import java.util.ArrayList;
import java.util.List;

/**
 * What the add-member form shows and what was entered in it: names, departments, classes,
 * validity, birthday, gender and email.
 */
public class AddUserViewHelper {

    protected final BaseActivity activity;
    protected String nickname;
    protected String userName;
    protected final List<Department> departments = new ArrayList<>();
    protected final List<String> classTitles = new ArrayList<>();
    protected eValidityType validityType;
    protected String endDate;
    protected String birthday;
    protected int gender;
    protected String email;

    public AddUserViewHelper(BaseActivity activity) {
        this.activity = activity;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void showDepartments(List<Department> departments) {
        this.departments.clear();
        this.departments.addAll(departments);
    }

    public void showDepartment(Department department) {
        departments.clear();
        departments.add(department);
    }

    public void showClasses(List<SGroupInfo> groups) {
        classTitles.clear();
        for (SGroupInfo group : groups) {
            classTitles.add(group.title);
        }
    }

    public void showClassTitle(String title) {
        classTitles.clear();
        classTitles.add(title);
    }

    public void setValidity(eValidityType validityType, String endDate) {
        this.validityType = validityType;
        this.endDate = endDate;
    }

    public String getBirthday() {
        return birthday;
    }

    public int getGender() {
        return gender;
    }

    public String getEmail() {
        return email;
    }
}
