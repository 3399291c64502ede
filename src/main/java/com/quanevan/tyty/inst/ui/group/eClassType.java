/*
 * GroupListView picks all when the user is an admin, and mine otherwise.
 */
package com.quanevan.tyty.inst.ui.group;

/**
 * Which classes a class list shows: the institution's or the user's own.
 */
public enum eClassType {
    all, mine
}
