/*
 * Logs the chat client in under the display name of the app's current user, read from
 * AppGlobals.user, which must already be loaded.
 */
package com.quanevan.tyty.qpinst.ui.group;

import com.hyphenate.chat.ChatClient;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.ui.UserNameFormatter;

/** Readies what a group's pages use: the chat service signed in as the current user. */
public final class GroupPageSetup {

    private GroupPageSetup() {
    }

    public static void init() {
        ChatClient.login(UserNameFormatter.getDisplayName(AppGlobals.user.profile.toSUser()));
    }
}
