package com.quanevan.tyty.common.ui;

import android.text.TextUtils;

import com.quanevan.service.user.model.SUser;

public class UserNameFormatter {

    /** The nickname, else the user id. */
    public static String getDisplayName(SUser user) {
        return TextUtils.isEmpty(user.nickname) ? user.userId : user.nickname;
    }
}
