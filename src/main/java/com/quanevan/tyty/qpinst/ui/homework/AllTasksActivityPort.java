package com.quanevan.tyty.qpinst.ui.homework;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.tools.IntentUtils;
import com.quanevan.tyty.commonqp.layout.LayoutResolver;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.LSCalendarView;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.group.homework.list.HomeworkListView;
import com.quanevan.tyty.inst.ui.mine.data.UserTaskSource;

/**
 * Shows one user's tasks, with a week calendar that picks the date to list. The user is read from
 * the launching intent.
 */
public class AllTasksActivityPort extends ViewBaseActivity {

    private SUser user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent must carry an SUser; initHomeworkList reads user.userId and has no null
        // check.
        user = IntentUtils.parseResult(getIntent(), SUser.class);

        setHeader(LayoutResolver.pick(R.layout.header_homeworklist, R.layout.header_homeworklist_port));
        final TextView today = (TextView) findViewById(R.id.homeworklist_backtoday);
        today.setText(R.string.button_j_ri);
        today.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // calendarView is assigned further down in onCreate. The listener reads the field
                // only when clicked, so by then it holds the view.
                calendarView.goToToday();
            }
        });
        findView(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // taskList is created here, before the calendar listener is registered, so a date click
        // always finds the list.
        initHomeworkList();

        View lastWeekBtn = findViewById(R.id.homeworklist_lastweek_btn);
        View nextWeekBtn = findViewById(R.id.homeworklist_next_week_btn);
        lastWeekBtn.setOnClickListener(this::showLastWeek);
        nextWeekBtn.setOnClickListener(this::showNextWeek);

        calendarView = (LSCalendarView) findViewById(R.id.homeworklist_calendar_view);
        calendarView.setAdapter(new LSCalendarView.Adapter(getActivity()));
        calendarView.setOnClickItemListener(new LSCalendarView.OnClickItemListener() {
            @Override
            public void onClick(String date, int position) {
                // Clicks that carry no date are ignored, so selectDate never receives null.
                if (date == null) return;
                taskList.selectDate(date);
            }
        });

    }


    private HomeworkListView taskList;
    private LSCalendarView calendarView;

    private void showLastWeek(View clickedview) {
        calendarView.previousWeek();
    }

    private void showNextWeek(View clickedview) {
        calendarView.nextWeek();
    }

    private void initHomeworkList() {
        HomeworkListView.Builder scheduleParamBuilder = new HomeworkListView.Builder().init();
        // Accounts that can view all get includeAll on the builder before the list view is built
        // from it.
        if (AppGlobals.user.canViewAll()){
            scheduleParamBuilder.includeAll();
        }
        taskList = new HomeworkListView(getActivity(), solid.ren.skinlibrary.b.h.c(R.string.title_jrzy),
                new UserTaskSource(user.userId), user, scheduleParamBuilder);
        // The list starts loading before it is attached to the content layout.
        taskList.load();
        taskList.attachTo(getContentContainer());
    }

}
