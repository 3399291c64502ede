/*
 * Pairs the text shown on an action-sheet row with the action type that decides which listener
 * method a tap calls.
 */
package com.quanevan.tyty.qpinst.ui.organizationSchema.dialog;

/**
 * One entry of the organization chart's action sheet.
 */
public class OrganizationSchemaItem {
    public final String title;
    public final eOrganizationSchemaActionType type;

    public OrganizationSchemaItem(String title, eOrganizationSchemaActionType type) {
        this.title = title;
        this.type = type;
    }
}
