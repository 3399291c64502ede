/*
 * Keeps the form's values in fields. Each time names, departments or classes are set, it mirrors
 * them into text views found by id in the activity. The list setters replace the stored list
 * rather than appending to it, then rebuild the shown text by joining entries with a comma and a
 * space. Validity is only stored. Birthday, gender and email are protected fields read through
 * getters.
 */
package com.quanevan.tyty.inst.ui.manage.helper;

import android.text.TextUtils;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.department.Department;
import com.quanevan.tyty.common.model.eValidityType;
import com.quanevan.tyty.inst.R;

import java.util.ArrayList;
import java.util.List;

/**
 * What the add-member form shows and what was entered in it: names, departments, classes,
 * validity, birthday, gender and email. Names, departments and classes show in the activity's
 * form rows (layout_add_user_info) when it has them.
 */
public class AddUserViewHelper {

    protected final BaseActivity activity;
    protected String nickname;
    protected String userName;
    /**
     * These final lists are cleared and refilled, never replaced.
     */
    protected final List<Department> departments = new ArrayList<>();
    protected final List<String> classTitles = new ArrayList<>();
    protected eValidityType validityType;
    protected String endDate;
    protected String birthday;
    /**
     * gender stays 0 until something assigns it.
     */
    protected int gender;
    protected String email;

    public AddUserViewHelper(BaseActivity activity) {
        this.activity = activity;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
        show(R.id.add_user_nickname, nickname);
    }

    public void setUserName(String userName) {
        this.userName = userName;
        show(R.id.add_user_name, userName);
    }

    public void showDepartments(List<Department> departments) {
        this.departments.clear();
        // Copies the elements, so later changes to the caller's list do not reach this helper. A
        // null list throws.
        this.departments.addAll(departments);
        showDepartmentNames();
    }

    public void showDepartment(Department department) {
        departments.clear();
        departments.add(department);
        showDepartmentNames();
    }

    public void showClasses(List<SGroupInfo> groups) {
        classTitles.clear();
        for (SGroupInfo group : groups) {
            classTitles.add(group.title);
        }
        // Example: titles "A" and "B" show as "A, B", and an empty list shows an empty string.
        show(R.id.add_user_classes, TextUtils.join(", ", classTitles));
    }

    public void showClassTitle(String title) {
        classTitles.clear();
        classTitles.add(title);
        show(R.id.add_user_classes, title);
    }

    public void setValidity(eValidityType validityType, String endDate) {
        this.validityType = validityType;
        // The pair is stored as given. endDate matters only with the end-date choice, as
        // ValiditySetting shows.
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

    private void showDepartmentNames() {
        List<String> names = new ArrayList<>();
        for (Department department : departments) {
            // A null name would appear as "null" in the joined text.
            names.add(department.name);
        }
        show(R.id.add_user_departments, TextUtils.join(", ", names));
    }

    /** Hosts without the form rows show nothing. */
    private void show(int id, String text) {
        // Looked up on every call, so rows added to the activity later are still found.
        TextView view = activity.findViewById(id);
        if (view != null) {
            view.setText(text);
        }
    }
}
