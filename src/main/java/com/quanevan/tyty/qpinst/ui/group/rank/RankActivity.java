/*
 * Opens a class leaderboard screen. start launches it, and onCreate puts up a header with the
 * leaderboard title and a back button.
 */
package com.quanevan.tyty.qpinst.ui.group.rank;

import android.content.Intent;
import android.os.Bundle;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.HeaderBar;

import solid.ren.skinlibrary.b.h;

/**
 * A class's leaderboard.
 */
public class RankActivity extends ViewBaseActivity {

    /**
     * A plain launch; no result comes back to the caller.
     */
    public static void start(BaseActivity activity, SGroupInfo groupInfo) {
        activity.startActivity(new Intent(activity, RankActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base setup runs first, so the header is built and set on a ready activity.
        super.onCreate(savedInstanceState);
        HeaderBar header = new HeaderBar(h.c(R.string.button_phb));
        setHeader(header);
        header.setBackVisible(true);
    }
}
