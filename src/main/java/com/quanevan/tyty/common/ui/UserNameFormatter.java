/*
 * Picks the name to show for a user: the nickname when it has text, otherwise the username.
 */
package com.quanevan.tyty.common.ui;

import android.text.TextUtils;

import com.quanevan.service.user.model.SUser;

/**
 * The name a user is shown by.
 */
public class UserNameFormatter {

    /** The nickname, else the user name. */
    public static String getDisplayName(SUser user) {
        return TextUtils.isEmpty(user.nickname) ? user.username : user.nickname;
    }
}
