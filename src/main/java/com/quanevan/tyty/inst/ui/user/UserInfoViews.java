/*
 * Holds typed references to the views of one user info page, so callers can fill them without
 * repeated lookups; every field stays null until bind has run against a page that has that layout.
 */
package com.quanevan.tyty.inst.ui.user;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.BaseSubview;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.HomeDisguiseImageView;

/** The views of subview_user_info, each found by the id of its name. */
public class UserInfoViews {

    public HomeDisguiseImageView avatarView;
    public View profileHeader, cardEntryView, levelLayout;
    public TextView nicknameView, genderView, usernameView, cityView, birthdayView, mobileView;
    public TextView addressTitleView, addressView, ageTitleView, ageView, gradeTitleView, gradeView;
    public TextView schoolTitleView, schoolView, homeAddressView;
    public TextView levelView, levelNameView, expView;
    public ProgressBar levelProgress;
    public PullToRefreshListView listView;

    /**
     * Looks each view up through the page's generic findView, so each field's declared type must
     * match its view in the layout, or the assignment throws ClassCastException. Call it once the
     * page's layout exists and before any field is read; calling it again rebinds every field to
     * the given page.
     */
    public void bind(BaseSubview page) {
        avatarView = page.findView(R.id.avatarView);
        profileHeader = page.findView(R.id.profileHeader);
        nicknameView = page.findView(R.id.nicknameView);
        genderView = page.findView(R.id.genderView);
        usernameView = page.findView(R.id.usernameView);
        cityView = page.findView(R.id.cityView);
        birthdayView = page.findView(R.id.birthdayView);
        mobileView = page.findView(R.id.mobileView);
        addressTitleView = page.findView(R.id.addressTitleView);
        addressView = page.findView(R.id.addressView);
        ageTitleView = page.findView(R.id.ageTitleView);
        ageView = page.findView(R.id.ageView);
        gradeTitleView = page.findView(R.id.gradeTitleView);
        gradeView = page.findView(R.id.gradeView);
        schoolTitleView = page.findView(R.id.schoolTitleView);
        schoolView = page.findView(R.id.schoolView);
        homeAddressView = page.findView(R.id.homeAddressView);
        cardEntryView = page.findView(R.id.cardEntryView);
        levelLayout = page.findView(R.id.levelLayout);
        levelView = page.findView(R.id.levelView);
        levelNameView = page.findView(R.id.levelNameView);
        levelProgress = page.findView(R.id.levelProgress);
        expView = page.findView(R.id.expView);
        listView = page.findView(R.id.listView);
    }
}
