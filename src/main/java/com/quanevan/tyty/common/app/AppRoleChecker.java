package com.quanevan.tyty.common.app;

/**
 * What the signed-in user may do.
 */
public class AppRoleChecker {

    public static boolean canManageAllClasses() {
        return AppGlobals.user.isAdmin();
    }
}
