/*
 * Shows the lesson's title in the header and a centred note that fills the content area. The back
 * control returns to whoever launched it.
 */
package com.quanevan.tyty.inst.ui.live.room;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.HeaderBar;

import solid.ren.skinlibrary.b.h;

/**
 * Plain stand-in for the live room (the outside live-class engine, which this build does not
 * have): a screen titled with the lesson that says so; back leaves the room and returns to the
 * caller as the real room does.
 */
public class LiveRoomActivity extends ViewBaseActivity {

    /**
     * This key is shared with LiveRoomLauncher, which writes the lecture's course title under it.
     * It is package-private, so only this package sees it.
     */
    static final String EXTRA_TITLE = "kLiveTitle";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HeaderBar header = new HeaderBar(getIntent().getStringExtra(EXTRA_TITLE));
        setHeader(header);
        header.setBackVisible(true);
        TextView note = new TextView(this);
        note.setText(h.c(R.string.description_live_room_stand_in));
        note.setGravity(Gravity.CENTER);
        // MATCH_PARENT in both directions, together with centre gravity, puts the note in the
        // middle of the content container.
        getContentContainer().addView(note, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }
}
