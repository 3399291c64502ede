/*
 * A one-value enum whose only constant is employee.
 */
package com.quanevan.tyty.inst.ui.manage;

/**
 * Who is being managed.
 */
public enum eManageType {
    employee
}
