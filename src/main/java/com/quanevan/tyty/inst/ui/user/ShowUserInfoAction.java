/*
 * Binds an activity and a user when created, and when executed opens the user details screen for
 * that user's id through ShowUserInfoActivity.start.
 */
package com.quanevan.tyty.inst.ui.user;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.inst.ui.user.info.ShowUserInfoActivity;

/** Opens a user's details. */
public class ShowUserInfoAction {

    private final BaseActivity activity;
    private final SUser user;

    private ShowUserInfoAction(BaseActivity activity, SUser user) {
        this.activity = activity;
        this.user = user;
    }

    /**
     * The constructor is private, so this factory is the only way to build one.
     */
    public static ShowUserInfoAction create(BaseActivity activity, SUser user) {
        return new ShowUserInfoAction(activity, user);
    }

    public void execute() {
        ShowUserInfoActivity.start(activity, user.userId);
    }
}
