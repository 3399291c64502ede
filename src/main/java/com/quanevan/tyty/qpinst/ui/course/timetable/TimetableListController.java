/*
 * Loads and shows the signed-in user's lessons one day at a time. onRequesterData picks the day,
 * then either serves it from lectureCache or fetches it. deliver filters by time of day, fills the
 * list and toggles the empty text through pageState; for today it also scrolls to the first lesson
 * not yet over. refresh clears the cache before reloading, so a type or day change fetches again,
 * while setTimeFilter only reloads and refilters. attachView must run first, since it creates the
 * list that the other methods use.
 */
package com.quanevan.tyty.qpinst.ui.course.timetable;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.ViewController;
import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.Services;
import com.quanevan.service.social.model.course.SLecture;
import com.quanevan.service.social.model.course.eLiveLectureType;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.model.DataReceiver;
import com.quanevan.tyty.common.model.DataRequester;
import com.quanevan.tyty.common.model.RequestError;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.common.ui.base.CellAdapter;
import com.quanevan.tyty.common.ui.base.ListController;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.course.timetable.StuTimetableViewHolder2;
import com.quanevan.tyty.qpinst.ui.course.CourseLessonDetailActivityQP;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import solid.ren.skinlibrary.b.h;

/**
 * The signed-in user's lessons of one day (today at first), filtered by whose lessons they are
 * and by the time of day. A row opens the lesson.
 */
public class TimetableListController extends ViewController implements DataRequester<SLecture>, CellAdapter<SLecture> {

    /** The time filters, in setTimeFilter's order: the whole day, mornings, afternoons. */
    public static String[] timeFilterTitles = {h.c(R.string.description_all_day), h.c(R.string.description_morning),
            h.c(R.string.description_afternoon)};

    /**
     * The activity that owns the views and shows the loading indicator.
     */
    private final BaseActivity host;
    /** Lessons open for viewing only (a class's timetable), else editable by teachers. */
    private final boolean readOnly;
    /**
     * When false, every request asks for all lecture types and lectureType is ignored.
     */
    protected boolean allowTypeFilter = true;
    /**
     * True until the first load sets currentDate to today. reloadFrom clears it so a chosen day is
     * not overwritten.
     */
    protected boolean isFirstLoad = true;
    /**
     * The day being shown; it stays null until the first load or reloadFrom.
     */
    protected String currentDate;
    /** Lessons loaded per day. */
    protected final Map<String, List<SLecture>> lectureCache = new HashMap<>();
    /**
     * Created with the controller, but it only touches emptyText once attachView has made it.
     */
    protected final PageState pageState = new PageState();
    /**
     * Teachers start with their own lessons, other users with every type.
     */
    private eLiveLectureType lectureType = AppGlobals.user.isTeacher() ? eLiveLectureType.teacherLecture : eLiveLectureType.all;
    /**
     * 0, 1 or 2 as in setTimeFilter; it starts at 0, the whole day.
     */
    private int timeFilter;
    private ListController<SLecture, ListView> list;
    private PullToRefreshListView listView;
    private TextView emptyText;

    public TimetableListController(BaseActivity activity, boolean readOnly) {
        this.host = activity;
        this.readOnly = readOnly;
    }

    @Override
    public void attachView(View container) {
        // The list and the empty text both go into container with FrameLayout params, the text
        // centered over the list. container must be a ViewGroup.
        listView = new PullToRefreshListView(host);
        emptyText = new TextView(host);
        emptyText.setText(h.c(R.string.description_no_lessons));
        emptyText.setVisibility(View.GONE);
        ((ViewGroup) container).addView(listView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((ViewGroup) container).addView(emptyText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        list = new ListController<>(host, this, this, listView, 0);
        // A tap opens the lesson, editable only for teachers on a list that is not readOnly. Any
        // result from that screen refreshes the day.
        list.setOnItemClickListener((position, lecture) -> {
            CourseLessonDetailActivityQP.launch(new ActivityLauncher(host), lecture, !readOnly && AppGlobals.user.isTeacher(), (code, data) -> refresh());
            return true;
        });
        // The first load runs as soon as the views exist.
        refresh();
    }

    /** Before each load. */
    protected void onPreLoad() {
    }

    public void refresh() {
        // Clearing the cache first makes the reload fetch from the service again.
        lectureCache.clear();
        onPreLoad();
        list.refresh();
    }

    @Override
    public void onRequesterData(int start, int count, DataReceiver<SLecture> receiver) {
        // currentDate is set here rather than in the constructor, so it stays null until the first
        // load.
        if (isFirstLoad) {
            currentDate = DateUtils.currentDay();
            isFirstLoad = false;
        }
        // The day is copied before the request, so the response is cached under the day it was
        // asked for even if currentDate changes meanwhile.
        String day = currentDate;
        // A cached day is delivered with no loading indicator and no request.
        if (lectureCache.containsKey(day)) {
            deliver(receiver, lectureCache.get(day));
            return;
        }
        showLoading();
        // start and count are unused; the whole day comes in one request.
        Services.courseApi.getLectures(AppGlobals.user.profile.userId, allowTypeFilter ? lectureType : eLiveLectureType.all, "", day, "", (response, e) -> {
            hideLoading();
            if (ResponseChecker.check(host, response, e, h.c(R.string.description_hqsj))) {
                // Only successful responses are cached, so a failed day is requested again on the
                // next load.
                lectureCache.put(day, response.lectures);
                deliver(receiver, response.lectures);
            } else {
                receiver.receiveArray(null, new RequestError(response, e));
                // A failed load shows the empty text.
                pageState.setHasData(false);
            }
        });
    }

    private void deliver(DataReceiver<SLecture> receiver, List<SLecture> lectures) {
        List<SLecture> shown = new ArrayList<>();
        for (SLecture lecture : lectures) {
            // Characters 11 to 13 of startTime are read as the hour, so startTime must be at least
            // 13 characters long with digits there.
            int hour = Integer.parseInt(lecture.startTime.substring(11, 13));
            // Filter 0 passes every lesson. Otherwise a lesson passes when "filter is 1" equals
            // "starts before noon". A lesson at hour 12 shows under 2 but not under 1, and one at
            // hour 9 shows under 1 only. Any index other than 0 or 1 acts as 2.
            if (timeFilter == 0 || (timeFilter == 1) == (hour < 12)) {
                shown.add(lecture);
            }
        }
        receiver.receiveArray(shown, null);
        // An empty filtered result shows the empty text even when the day has lessons outside the
        // filter.
        pageState.setHasData(!shown.isEmpty());
        // Runs after receiveArray, because onTodayLoaded reads the rows back from the list.
        if (DateUtils.isSameDay(currentDate, DateUtils.currentDay())) {
            onTodayLoaded();
        }
    }

    /** Today's list shows from the first lesson that has not ended. */
    public void onTodayLoaded() {
        // Selects the row of the first lesson whose endTime is still ahead. If every lesson has
        // ended, the position is left as it is.
        List<SLecture> rows = list.getData();
        for (int i = 0; i < rows.size(); i++) {
            if (DateUtils.millisUntil(rows.get(i).endTime) > 0) {
                listView.getRefreshableView().setSelection(i);
                return;
            }
        }
    }

    public void showLoading() {
        host.showLoading();
    }

    public void hideLoading() {
        host.hideLoading();
    }

    public BaseActivity getHostActivity() {
        return host;
    }

    /** Back to the first page state; the day and the loaded lessons stay. */
    public void resetState() {
        // Only the empty text is hidden; nothing is reloaded.
        pageState.setHasData(true);
    }

    public void setLectureType(eLiveLectureType type) {
        // A new type changes what the service returns, hence the full refresh with an emptied
        // cache.
        lectureType = type;
        refresh();
    }

    /** 0 the whole day, 1 lessons starting before noon, 2 from noon on. */
    public void setTimeFilter(int index) {
        timeFilter = index;
        // Unlike refresh, this keeps the cache, so a cached day is served from it and only
        // refiltered.
        list.refresh();
    }

    public void reloadFrom(String day) {
        // Setting isFirstLoad to false stops onRequesterData from resetting the day to today.
        currentDate = day;
        isFirstLoad = false;
        refresh();
    }

    /** The day before the one shown. */
    public void showHistory() {
        // Each call steps one more day back from the day shown.
        reloadFrom(DateUtils.addDays(currentDate, -1));
    }

    public String getCurrentDate() {
        return currentDate;
    }

    @Override
    public Class<?> getCellClass() {
        return StuTimetableViewHolder2.class;
    }

    @Override
    public View createCellView(ViewGroup parent) {
        return StuTimetableViewHolder2.inflate(LayoutInflater.from(host), parent);
    }

    @Override
    public void bindCell(int position, View cellView, SLecture lecture) {
        // The holder comes from the view's tag, which StuTimetableViewHolder2.inflate is relied on
        // to set.
        bindViewHolder((StuTimetableViewHolder2) cellView.getTag(), position, lecture);
    }

    @Override
    public void setCellVisible(View cellView, boolean visible) {
    }

    public void bindViewHolder(StuTimetableViewHolder2 holder, int pos, SLecture lecture) {
        holder.timeText.setText(DateUtils.formatLectureTime(lecture.startTime, lecture.endTime, false));
        holder.titleText.setText(lecture.courseTitle);
        holder.teacherText.setText(UserNameFormatter.getDisplayName(lecture.teacher));
        // Shows the user's own status for the lesson, not the lesson's overall status.
        holder.statusText.setText(lecture.lectureUserStatus.getStatusString());
        // trialText shows only when lecture.hide(false) returns true.
        holder.trialText.setVisibility(lecture.hide(false) ? View.VISIBLE : View.GONE);
    }

    /** Whether the last load brought lessons; the "no lessons" line shows otherwise. */
    public class PageState {
        public void setHasData(boolean hasData) {
            // Before attachView emptyText is null and the call does nothing.
            if (emptyText != null) {
                emptyText.setVisibility(hasData ? View.GONE : View.VISIBLE);
            }
        }
    }
}
