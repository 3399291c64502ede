/*
 * Serializable so the whole config can travel in one intent extra to the picker activity.
 * selectType chooses between departments and users, and isMultSelect allows more than one pick.
 */
package com.quanevan.tyty.qpinst.ui.organizationSchema;

import com.quanevan.tyty.inst.ui.manage.validily.AddToQPInst;

import java.io.Serializable;

/**
 * What the organization picker picks, its title (empty: the department's name), and what starts
 * picked. exitPortraitConfig is 1 on portrait screens, else 2.
 */
public class OrganizationSchemaSelectConfig implements Serializable {
    public String title;
    public eSelectType selectType;
    public int exitPortraitConfig;
    public boolean isMultSelect;
    public AddToQPInst.DepartmentItems defaultSelectedDepartments;
    public AddToQPInst.UserItems defaultSelectedUsers;
    public boolean canCancelDefaultSelected;

    public enum eSelectType {
        department, user
    }
}
