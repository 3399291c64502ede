/*
 * Shows the subview_no_records layout through BaseSubview, whatever user id or provider is passed
 * in.
 */
package com.quanevan.tyty.inst.ui.user.info.study;

import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.user.info.UserProvider;

/** A user's study results; the stand-in keeps none, so the page shows its empty state. */
public class StudyStatusSubview extends BaseSubview {

    public StudyStatusSubview(BaseActivity activity, String userId, UserProvider userProvider) {
        super(activity, R.layout.subview_no_records);
    }
}
