/*
 * Decides from global user state alone: true only when AppGlobals.user has a token and isVisitor()
 * returns false.
 */
package com.quanevan.tyty.inst.activity.permission;

import android.app.Activity;

import com.quanevan.tyty.common.app.AppGlobals;

/**
 * Whether the signed-in user may open the class list: anyone signed in who is not a visitor.
 */
public class ClassPermissionChecker {

    public static boolean check(Activity activity) {
        // A null token gives false before isVisitor() is called.
        return AppGlobals.user.token != null && !AppGlobals.user.isVisitor();
    }
}
