/*
 * Holds one organization chart row, which is either a department or a member; isDepartment tells
 * them apart by whether department is set. The SUser constructor wraps the user in a new
 * DepartmentUser, so a row built from a user still exposes a DepartmentUser.
 */
package com.quanevan.tyty.qpinst.ui.organizationSchema.model;

import com.quanevan.service.social.model.department.Department;
import com.quanevan.service.social.model.department.DepartmentUser;
import com.quanevan.service.user.model.SUser;

/**
 * A row of the organization chart: a department or a member.
 */
public class OrganizationSchemaBean {
    public Department department;
    public DepartmentUser departmentUser;

    public OrganizationSchemaBean(Department department) {
        this.department = department;
    }

    public OrganizationSchemaBean(DepartmentUser departmentUser) {
        this.departmentUser = departmentUser;
    }

    public OrganizationSchemaBean(SUser user) {
        departmentUser = new DepartmentUser();
        departmentUser.user = user;
    }

    public boolean isDepartment() {
        return department != null;
    }

    public Department getDepartment() {
        return department;
    }

    /**
     * Returns the same object as getDepartmentUser. It is null for a row built from a Department
     * unless the public field is set later.
     */
    public DepartmentUser getUser() {
        return departmentUser;
    }

    public DepartmentUser getDepartmentUser() {
        return departmentUser;
    }
}
