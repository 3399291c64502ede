package com.quanevan.tyty.qpinst.ui.course.timetable;

import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.Services;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.course.LecturesResponse;
import com.quanevan.service.social.model.course.SLecture;
import com.quanevan.service.social.model.course.eLiveLectureType;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.model.DataReceiver;
import com.quanevan.tyty.common.model.RequestError;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.course.timetable.StuTimetableViewHolder2;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * Loads one group's lectures for a student timetable. The type filter is off and all lecture types
 * are always requested.
 */
public class StudentTimetableListLoader extends TimetableListController {

    private SGroupInfo group;

    public StudentTimetableListLoader(BaseActivity activity, SGroupInfo selectedGroup) {
        super(activity, true);
        this.group = selectedGroup;
        this.allowTypeFilter = false;
    }

    @Override
    protected void onPreLoad() {
        super.onPreLoad();
    }

    @Override
    public void onRequesterData(int page, int size, DataReceiver<SLecture> requester) {
        // Locks on the TimetableListController class object, so this serializes with any other
        // code that synchronizes on that class.
        synchronized (com.quanevan.tyty.qpinst.ui.course.timetable.TimetableListController.class) {
            showLoading();

            // The status reply's data and exception are never read. The call only makes the
            // lecture request run after it.
            Services.systemService.requestStatus((data, exception) -> requestLectures(requester, data, exception));
        }
    }

    private void requestLectures(DataReceiver<SLecture> requester, ServiceResponse data, Exception exception) {
        hideLoading();

        // The first load pins currentDate to today. Later loads keep whatever date the controller
        // has set.
        if (isFirstLoad) {
            currentDate = DateUtils.currentDay();
            isFirstLoad = false;
        }

        showLoading();
        if (!DateUtils.isSameDay(currentDate, DateUtils.currentDay())) { // 请求日期不是今天时，清空已有数据
            resetState();
            lectureCache.clear();
        }

        // group must be non-null here. The request asks for all lecture types for the selected
        // group on currentDate.
        Services.courseApi.getLectures(AppGlobals.user.profile.userId, eLiveLectureType.all, group.id, currentDate, "", (response, exception1) -> onLecturesLoaded(requester, response, exception1));
    }

    private void onLecturesLoaded(DataReceiver<SLecture> requester, LecturesResponse response, Exception e) {
        if (ResponseChecker.check(getHostActivity(), response, e, h.c(R.string.description_hqsj))) {
            List<SLecture> lectures = new ArrayList<>();
            // A null list counts as no more data. An empty list is still delivered so the
            // requester completes.
            if (response.lectures == null) {
                //没有更多数据了
                requester.receiveArray(lectures, null);
                pageState.setHasData(false);

            } else {
                // hasData below counts only what survives the trial filter, so a page made up only
                // of hidden lectures reports no data.
                for (SLecture lecture : response.lectures) {
                    // 过滤系统试听课
                    if (AppGlobals.user.isTrialFilterEnabled() && lecture.hide(AppGlobals.isCourseAdmin())) {
                        continue;
                    }

                    lectures.add(lecture);
                }

                requester.receiveArray(lectures, null);
                pageState.setHasData(lectures.size() != 0);      //记录本次请求得到的数据是否有效
            }

            // onTodayLoaded fires only when the loaded date is today.
            if (DateUtils.isSameDay(currentDate, DateUtils.currentDay())) {
                onTodayLoaded();
            }

        } else {
            // On failure the requester gets null data along with the error, and paging is marked
            // as having no data.
            requester.receiveArray(null, new RequestError(e));
            pageState.setHasData(false);
        }

        hideLoading();
    }

    @Override
    public void bindViewHolder(StuTimetableViewHolder2 holder, int pos, SLecture lecture) {
        super.bindViewHolder(holder, pos, lecture);
        holder.trialText.setVisibility(View.GONE);     // 试听文字隐藏
    }
}
