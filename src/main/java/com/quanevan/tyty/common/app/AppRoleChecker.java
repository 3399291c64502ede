/*
 * Answers permission questions from the signed-in user's roles, or from the institution config for
 * favourites, so it gives valid answers only after AppGlobals.load has run.
 */
package com.quanevan.tyty.common.app;

/**
 * What the signed-in user may do.
 */
public class AppRoleChecker {

    public static boolean canManageAllClasses() {
        return AppGlobals.user.isAdmin();
    }

    public static boolean canAddContent() {
        return AppGlobals.user.isTeacher() || AppGlobals.user.isAdmin();
    }

    public static boolean canDelete() {
        return AppGlobals.user.isTeacher() || AppGlobals.user.isAdmin();
    }

    public static boolean canShare() {
        return AppGlobals.user.isTeacher() || AppGlobals.user.isAdmin();
    }

    public static boolean canAddLecture() {
        return AppGlobals.user.isAdmin();
    }

    /** The institution's remaining live time. */
    public static boolean canViewLiveTime() {
        return AppGlobals.user.isAdmin();
    }

    public static boolean canViewAttendance(String teacherUserId) {
        // Admins may view anyone's attendance; otherwise only when the teacher is the signed-in
        // user.
        return AppGlobals.user.isAdmin() || AppGlobals.user.isSelf(teacherUserId);
    }

    public static boolean canFavorite() {
        // Depends on the institution config, not the user's role.
        return AppGlobals.instConfig.hasFavContent;
    }
}
