/*
 * Lists the actions the organization chart's sheet can offer;
 * OrganizationSchemaBottomDialogFragment maps each one to a listener method.
 */
package com.quanevan.tyty.qpinst.ui.organizationSchema.dialog;

/**
 * The entries of the organization chart's action sheet.
 */
public enum eOrganizationSchemaActionType {
    addUserForMobile, departmentCode, addUserForList, editDepartment, batchTransfer, batchDelUser,
    batchRemoveUserInDepartment, delDepartment
}
