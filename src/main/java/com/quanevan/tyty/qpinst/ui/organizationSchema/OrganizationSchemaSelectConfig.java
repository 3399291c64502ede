package com.quanevan.tyty.qpinst.ui.organizationSchema;

import com.quanevan.tyty.inst.ui.manage.validily.AddToQPInst;

import java.io.Serializable;

/**
 * What the organization picker picks, and what starts picked.
 */
public class OrganizationSchemaSelectConfig implements Serializable {
    public eSelectType selectType;
    public AddToQPInst.DepartmentItems defaultSelectedDepartments;

    public enum eSelectType {
        department
    }
}
