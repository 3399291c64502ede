/*
 * Builds a tab with two header rows above a list run by StudentTimetableListLoader. One row shows
 * the current date; the other holds previous-day and next-day buttons. showDay moves the date
 * title and the loader's day together. The host's stop, restart and destroy are forwarded to the
 * loader, and the host must call onActivityStop and onActivityRestart itself.
 */
package com.quanevan.tyty.inst.ui.course.timetable;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.SubviewBase;
import com.quanevan.tyty.inst.ui.common.header.HeaderBar;
import com.quanevan.tyty.qpinst.ui.course.timetable.StudentTimetableListLoader;

import solid.ren.skinlibrary.b.h;

/**
 * A class's Courses tab: the class's lessons of one day (today at first) with buttons to the day
 * before and after; a row opens the lesson.
 */
public class TimetablePage extends SubviewBase {

    private final SGroupInfo group;
    private StudentTimetableListLoader loader;
    private HeaderBar dayBar;

    /** subTabIndex: the page has one list, so no sub tab to select. */
    public TimetablePage(BaseActivity activity, SGroupInfo group, int subTabIndex) {
        super(activity);
        this.group = group;
    }

    @Override
    protected void initView() {
        // The title starts at today's date and is set before the loader exists.
        dayBar = new HeaderBar(DateUtils.currentDay());
        addHeader(dayBar);
        // The day buttons get a row of their own, so a narrow page still shows the whole date.
        HeaderBar dayButtons = new HeaderBar();
        addHeader(dayButtons);
        dayButtons.addColorButton(h.c(R.string.button_previous_day)).setOnClickListener(v -> showDay(-1));
        dayButtons.addColorButton(h.c(R.string.button_next_day)).setOnClickListener(v -> showDay(1));
        // loader is created here, so onActivityStop, onActivityRestart and onDestroy must not run
        // before initView, or they hit a null loader.
        loader = new StudentTimetableListLoader(getActivity(), group);
        loader.attachView(findView(R.id.subview_base_content));
    }

    private void showDay(int offset) {
        // The new date comes from the loader's current date, not from the title, so the loader
        // stays the single source of the day; an offset of -1 or 1 moves one day back or forward.
        String date = DateUtils.addDays(loader.getCurrentDate(), offset);
        dayBar.setTitle(date);
        // The title changes before the reload starts, so it shows the new day while the data
        // loads.
        loader.reloadFrom(date);
    }

    public void onActivityStop() {
        loader.onHostStop();
    }

    public void onActivityRestart() {
        loader.onHostRestart();
    }

    @Override
    public void onDestroy() {
        loader.onHostDestroy();
    }
}
