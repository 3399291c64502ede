/*
 * Screen for setting the points where a song turns the pages of a work. It has three entry points
 * that take different song, photo, title and audio arguments. All three launch the same activity
 * for a result. onCreate gives it a header with a back button.
 */
package com.quanevan.tyty.inst.activity;

import android.content.Intent;
import android.os.Bundle;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SAgcAudio;
import com.quanevan.service.user.model.SongModel;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.HeaderBar;

import solid.ren.skinlibrary.b.h;

/** Setting where a song turns the pages of a work (name spelling kept). */
public class PageTurningPointActivty extends ViewBaseActivity {

    /**
     * Launches through launchForResult, so cb is called when the screen finishes.
     */
    public static void startSimple(BaseActivity activity, SongModel song, String photosJson, boolean flag, ActivityLauncher.ActivityResultCallback cb) {
        activity.launchForResult(new Intent(activity, PageTurningPointActivty.class), cb);
    }

    /**
     * Same launch as startSimple, for callers that hold a course name and a title.
     */
    public static void startWithTitle(BaseActivity activity, SongModel song, String photosJson, String courseName, String title,
                                      ActivityLauncher.ActivityResultCallback cb) {
        activity.launchForResult(new Intent(activity, PageTurningPointActivty.class), cb);
    }

    /**
     * Same launch again, for callers that hold an SAgcAudio and a single-task flag.
     */
    public static void startWithAudio(BaseActivity activity, SongModel song, String photosJson, boolean isSingleTask, SAgcAudio audio,
                                      String title, ActivityLauncher.ActivityResultCallback cb) {
        activity.launchForResult(new Intent(activity, PageTurningPointActivty.class), cb);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The header title is the same whichever entry point opened the screen.
        HeaderBar header = new HeaderBar(h.c(R.string.button_set_point_of_page_turning));
        setHeader(header);
        header.setBackVisible(true);
    }
}
