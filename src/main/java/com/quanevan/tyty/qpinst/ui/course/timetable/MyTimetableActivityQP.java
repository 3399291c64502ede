package com.quanevan.tyty.qpinst.ui.course.timetable;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.quanevan.common.UI.ViewController;
import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.app.eLan;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.social.model.course.eLiveLectureType;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.customView.ActionSheet;
import com.quanevan.tyty.common.customView.ConfirmDialog;
import com.quanevan.tyty.common.customView.LSSheetMenu;
import com.quanevan.tyty.common.customView.ReminderDialog;
import com.quanevan.tyty.common.customView.SheetMenuControllerView;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.ui.ButtonStateUtils;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.MyCourseDetailAcivity;
import com.quanevan.tyty.inst.activity.permission.ClassPermissionChecker;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.action.StartLiveBar;
import com.quanevan.tyty.inst.ui.common.header.HeaderBar;
import com.quanevan.tyty.inst.ui.course.helper.CourseActionHelper;
import com.quanevan.tyty.inst.ui.user.info.ShowUserInfoActivity;
import com.quanevan.tyty.qpinst.ui.common.QpHeaderContainer;
import com.quanevan.tyty.qpinst.ui.course.courselist.LiveNowDialogQP;
import com.quanevan.tyty.qpinst.ui.course.dialog.SelectStartLiveDialogFragment;

import solid.ren.skinlibrary.b.h;

/**
 * Timetable screen. It builds either the qp layout or the header-bar layout, hosts a
 * TimetableListController and passes the host lifecycle events on to it.
 */
public class MyTimetableActivityQP extends ViewBaseActivity {

    /**
     * Declared as ViewController but always created as a TimetableListController, which every cast
     * in this class relies on. It is set to null in onDestroy, so callbacks that can arrive late
     * check for null first.
     */
    ViewController timetableController;

    public static void start(Activity act){
        Intent intent = new Intent(act, MyTimetableActivityQP.class);
        act.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (ClassPermissionChecker.check(this) == false) {
            finish();
            return;
        }

        // The qp layout builds its own header and its own list. The return keeps the header-bar
        // path below from running too and attaching a second controller.
        if (AppGlobals.isPortraitUi()) {
            initQpContent();
            return;
        }

        HeaderBar headerBar = new HeaderBar(h.c(R.string.title_jrkc));
        addHeader(headerBar, AppGlobals.state.scaler.scaleX(95));

        // 谁的课程
        if (AppGlobals.user.isTeacher() && (!AppGlobals.user.isLectureTypeHidden()) ) {
            // Only teachers whose lecture type is not hidden get this menu. The handlers cast
            // timetableController, which is assigned at the end of onCreate, before any tap can
            // reach them.
            final SheetMenuControllerView menuView = headerBar.addSheetMenu(false, R.dimen.spinner_4_length_w);
            // Chinese uses font_text_t4 and every other language uses font_text_t5.
            menuView.setTextSize(AppGlobals.settings.language == eLan.ch? R.dimen.font_text_t4: R.dimen.font_text_t5);

            // The menu starts with the teacher-lecture label selected. The controller's lecture
            // type only changes on a tap, so the label and the list type match only while they
            // start out the same.
            new ActionSheet.ActionSheetBuilder()
                    .addItem(h.c(R.string.button_course_s_ke), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            menuView.setText(h.c(R.string.button_course_s_ke));
                            ((TimetableListController)timetableController).setLectureType(eLiveLectureType.teacherLecture);
                        }
                    })
                    .addItem(h.c(R.string.button_course_x_ke), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            menuView.setText(h.c(R.string.button_course_x_ke));
                            ((TimetableListController)timetableController).setLectureType(eLiveLectureType.patrolLecture);
                        }
                    })
                    .addItem(h.c(R.string.button_course_q_bu), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            menuView.setText(h.c(R.string.button_course_q_bu));
                            ((TimetableListController)timetableController).setLectureType(eLiveLectureType.all);
                        }
                    })
                    .setVerticalOffset(AppGlobals.state.scaler.scaleX(5))
                    .setSelectedText(h.c(R.string.button_course_s_ke))
                    .setShowSelected(true)
                    .attachTo(getActivity(), menuView)
                    .build();
        }

        // Header buttons are added in this order: class style tip, live now, then all courses or
        // my courses, then the whole schedule.
        if (AppGlobals.user.isTeacher()) {
            TextView btnClassStyle = headerBar.addDimenButton(h.c(R.string.description_how_jsbj), R.dimen.spinner_5_length_w);
            btnClassStyle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTipDialog();
                }
            });
        }

        if(AppGlobals.user.isTeacher()) {
            TextView liveNowButton = headerBar.addDimenButton(h.c(R.string.button_live_now), R.dimen.spinner_5_length_w);
            liveNowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLiveNowClick();
                }
            });
        }

        if (AppGlobals.user.isTeacher()) {
            // 有 “我的课” Title
            if (!AppGlobals.user.hasMyCourseTitle()) {
                // Teachers get the all-courses button only when they have no "my course" title.
                final TextView textView = headerBar.addDimenButton(h.c(R.string.button_all_course), R.dimen.spinner_6_length_w);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyCourseDetailAcivity.start(MyTimetableActivityQP.this);
                    }
                });
            }

        } else {
            // For non-teachers, course admins open the course detail and everyone else opens their
            // own student info page.
            final TextView textView = headerBar.addDimenButton(h.c(R.string.button_wdkc), R.dimen.spinner_6_length_w);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(AppGlobals.isCourseAdmin()){
                        MyCourseDetailAcivity.start(MyTimetableActivityQP.this );
                    }else{
                        ShowUserInfoActivity.start(getActivity(), AppGlobals.user.profile.userId);
                    }
                }
            });
        }

        // k_biao
        TextView btnWholeSchedule = headerBar.addDimenButton(h.c(R.string.button_k_biao), R.dimen.spinner_2_length_w);
        // resetState runs right after the launch, before the schedule screen returns. The result
        // callback reloads from today, and it checks for null because it can arrive after
        // onDestroy has cleared the controller.
        btnWholeSchedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AllMyTimetableActivityQP.startForResult(getLauncher(), new ActivityLauncher.ActivityResultCallback() {
                    @Override
                    public void onActivityForResult(int requestCode, Intent result) {
                        if (timetableController != null) {
                            ((TimetableListController)timetableController).reloadFrom(DateUtils.currentDay());
                        }
                    }
                });

                if (timetableController != null) {
                    ((TimetableListController)timetableController).resetState();
                }
            }
        });

        // Content margins come from full_screen_margin_left and full_screen_margin_right, with top
        // and bottom set to zero.
        timetableController = new TimetableListController(getActivity(), false);
        View timeTableView = AppGlobals.isPortraitUi()? getContentContainer(): createMarginContent(ButtonStateUtils.dimenPx(getActivity(), R.dimen.full_screen_margin_left), 0, ButtonStateUtils.dimenPx(getActivity(), R.dimen.full_screen_margin_right), 0);
        timetableController.attachView(timeTableView);
    }

    /**
     * Qp variant. The header views already exist in the QpHeaderContainer layout and are only made
     * visible and wired up here. The header's left view is hidden.
     */
    private void initQpContent() {
        HeaderBar headerBar = new HeaderBar(h.c(R.string.title_jrkc));
        setHeader(headerBar);
        headerBar.getLeftView().setVisibility(View.GONE);
        headerBar.applyQpStyle();

        QpHeaderContainer baseContainer = new QpHeaderContainer();
        setHeaderContainer(baseContainer);

        // 谁的课程
        if (AppGlobals.user.isTeacher() && (!AppGlobals.user.isLectureTypeHidden()) ) {
            // The menu comes from the container layout instead of being added to the header bar.
            final SheetMenuControllerView menuView = (SheetMenuControllerView) baseContainer.rootView.findViewById(R.id.course_status_view);
            menuView.setVisibility(View.VISIBLE);

            menuView.setTextSize(AppGlobals.settings.language == eLan.ch? R.dimen.font_text_t4: R.dimen.font_text_t5);

            new ActionSheet.ActionSheetBuilder()
                    .addItem(h.c(R.string.button_course_s_ke), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            menuView.setText(h.c(R.string.button_course_s_ke));
                            ((TimetableListController)timetableController).setLectureType(eLiveLectureType.teacherLecture);
                        }
                    })
                    .addItem(h.c(R.string.button_course_x_ke), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            menuView.setText(h.c(R.string.button_course_x_ke));
                            ((TimetableListController)timetableController).setLectureType(eLiveLectureType.patrolLecture);
                        }
                    })
                    .addItem(h.c(R.string.button_course_q_bu), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            menuView.setText(h.c(R.string.button_course_q_bu));
                            ((TimetableListController)timetableController).setLectureType(eLiveLectureType.all);
                        }
                    })
                    .setVerticalOffset(AppGlobals.state.scaler.scaleX(5))
                    .setSelectedText(h.c(R.string.button_course_s_ke))
                    .setShowSelected(true)
                    .setWidth(-1).setItemHeight(com.zhy.autolayout.c.b_2.d(60))
                    .setTextGravity(LSSheetMenu.PopwindowTextGravity.Left)
                    .setShowDivider(false)
                    .setDismissOnClick(true)
                    .attachTo(getActivity(), menuView)
                    .build();
        }

        // Item indices 0 to 2 must follow the order of TimetableListController.timeFilterTitles. A
        // new title needs a matching item here, and index 0 is shown as selected at the start.
        SheetMenuControllerView filterView = baseContainer.rootView.findViewById(R.id.time_filter_view);
        filterView.setVisibility(View.VISIBLE);
        new ActionSheet.ActionSheetBuilder()
                .addItem(TimetableListController.timeFilterTitles[0], false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((TimetableListController)timetableController).setTimeFilter(0);
                    }
                })
                .addItem(TimetableListController.timeFilterTitles[1], false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((TimetableListController)timetableController).setTimeFilter(1);
                    }
                })
                .addItem(TimetableListController.timeFilterTitles[2], false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((TimetableListController)timetableController).setTimeFilter(2);
                    }
                })
                .setSelectedText(TimetableListController.timeFilterTitles[0])
                .setShowSelected(true)
                .setWidth(-1).setItemHeight(com.zhy.autolayout.c.b_2.d(50))
                .setTextGravity(LSSheetMenu.PopwindowTextGravity.Left)
                .setDismissOnClick(true)
                .setShowDivider(false)
                .attachTo(getActivity(), filterView)
                .build();

        // teacher class style
        if (AppGlobals.user.isTeacher() && (!AppGlobals.isLiteMode())) {
            // Unlike the header-bar path, this tip button is also hidden in lite mode.
            View tipButton = baseContainer.rootView.findViewById(R.id.course_style_btn);
            tipButton.setVisibility(View.VISIBLE);
            tipButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTipDialog();
                }
            });
        }

        if (AppGlobals.user.isTeacher()) {
            // 开始直播
            if(!AppGlobals.user.settings.hasProhibitLive) {
                // The start-live bar exists only when live is not disabled for the user, so the
                // bottom bar stays empty otherwise.
                StartLiveBar actionView = new StartLiveBar();
                setBottomBar(actionView);
                actionView.getStartButton().setOnClickListener(this::onStartLiveClick);
            }

            // 有 “我的课” Title
            if (!AppGlobals.user.hasMyCourseTitle()) {
                View myCourseButton = baseContainer.rootView.findViewById(R.id.all_course_btn);
                myCourseButton.setVisibility(View.VISIBLE);
                myCourseButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyCourseDetailAcivity.start(MyTimetableActivityQP.this);
                    }
                });
            }

        } else {
            View myCourseButton = baseContainer.rootView.findViewById(R.id.my_course_btn);
            myCourseButton.setVisibility(View.VISIBLE);
            myCourseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(AppGlobals.isCourseAdmin()){
                        MyCourseDetailAcivity.start(MyTimetableActivityQP.this );
                    }else{
                        ShowUserInfoActivity.start(getActivity(), AppGlobals.user.profile.userId);
                    }
                }
            });
        }

        // all timetable
        View allButton = baseContainer.rootView.findViewById(R.id.detail);
        // Opens the whole schedule the same way the header-bar path does.
        allButton.setVisibility(View.VISIBLE);
        allButton.setOnClickListener(this::onAllTimetableClick);

        // history
        if(!AppGlobals.isLiteMode()){
            // The history entry is hidden in lite mode.
            View historyContainer = baseContainer.rootView.findViewById(R.id.history_lecture_container);
            historyContainer.setVisibility(View.VISIBLE);
            historyContainer.setOnClickListener(this::onHistoryClick);
        }

        // Created after every view is wired. Same margins as the header-bar path, but through the
        // qp content container.
        timetableController = new TimetableListController(getActivity(), false);
        View timeTableView = createMarginContent(ButtonStateUtils.dimenPx(getActivity(), R.dimen.full_screen_margin_left),
                0, ButtonStateUtils.dimenPx(getActivity(), R.dimen.full_screen_margin_right), 0);
        timetableController.attachView(timeTableView);

    }

    private void onStartLiveClick(View view) {
        showStartLiveDialog();
    }

    private void onAllTimetableClick(View view) {
        AllMyTimetableActivityQP.startForResult(getLauncher(), new ActivityLauncher.ActivityResultCallback() {
            @Override
            public void onActivityForResult(int requestCode, Intent result) {
                if (timetableController != null) {
                    ((TimetableListController)timetableController).reloadFrom(DateUtils.currentDay());
                }
            }
        });

        if (timetableController != null) {
            ((TimetableListController)timetableController).resetState();
        }
    }

    private void onHistoryClick(View view) {
        if (timetableController != null) {
            ((TimetableListController)timetableController).showHistory();
        }
    }

    /**
     * Looks for an existing fragment by its class-name tag and shows it only if it is not already
     * added, so repeated taps never stack two dialogs.
     */
    private void showStartLiveDialog() {
        SelectStartLiveDialogFragment startLiveDialogFragment = (SelectStartLiveDialogFragment) getActivity().getSupportFragmentManager().findFragmentByTag(SelectStartLiveDialogFragment.class.getName());
        if (startLiveDialogFragment == null) {
            startLiveDialogFragment = new SelectStartLiveDialogFragment(getActivity());
        }
        if (!startLiveDialogFragment.isAdded()) {
            startLiveDialogFragment.show(getActivity().getSupportFragmentManager(), SelectStartLiveDialogFragment.class.getName());
        }
    }

    /**
     * Lifecycle calls are passed on only while the controller exists, since onDestroy sets it to
     * null.
     */
    @Override
    protected void onRestart() {
        super.onRestart();

        if (timetableController != null) {
            timetableController.onHostRestart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (timetableController != null) {
            timetableController.onHostResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (timetableController != null) {
            timetableController.onHostStop();
        }
    }

    @Override
    public void backPressed() {
        this.onBackPressed();
    }

    /**
     * resetState comes before refresh so the list reloads from its initial paging state.
     */
    @Override
    protected void refreshData() {
        super.refreshData();
        AppGlobals.app.notifier.post(42, true);

        if (timetableController != null) {
            ((TimetableListController)timetableController).resetState();
            ((TimetableListController)timetableController).refresh();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The controller is destroyed and cleared before super.onDestroy, so any later callback sees
     * null and skips its work.
     */
    @Override
    protected void onDestroy() {
        if (timetableController != null) {
            timetableController.onHostDestroy();
            timetableController = null;
        }

        super.onDestroy();
    }

    /**
     * If "paramShowLiveNowAgain" is true, the live-now dialog opens directly. Otherwise a reminder
     * comes first, and confirming it opens the live-now dialog.
     */
    private void onLiveNowClick() {
        boolean showNow = AppGlobals.settings.getBooleanValueByKey("paramShowLiveNowAgain");

        if (showNow) {
            showLiveNowDialog();

        } else {
            final ReminderDialog dialog = new ReminderDialog(getActivity());
            dialog.setMessage(h.c(R.string.description_live_immediately_remind));
            dialog.setConfirmText(h.c(R.string.button_zdl));
            dialog.setCheckBoxVisible(true);
            dialog.show();
            dialog.setChecked(false);

            // The listener is attached after setChecked(false), so that initial reset is never
            // written to settings. Checking the box makes later taps skip the reminder.
            dialog.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    saveLiveNowReminder(compoundButton, b);
                }
            });

            dialog.setOnConfirmListener(() -> showLiveNowDialog());
        }
    }

    /**
     * Stores the checkbox state as given. Checked skips the reminder next time, and unchecked
     * brings it back.
     */
    private static void saveLiveNowReminder(CompoundButton compoundButton, boolean isChecked) {
        AppGlobals.settings.saveByKey("paramShowLiveNowAgain", isChecked);
    }

    /**
     * The dialog opens only if checkCanStartLive reports success. A failure shows nothing from
     * here. The second format argument is wrapped in parentheses.
     */
    private void showLiveNowDialog() {
        CourseActionHelper.getInstance().checkLiveAvailable(getActivity(), false, new ResultCallback() {
            @Override
            public void onFinish(boolean success) {
                if (success) {
                    LiveNowDialogQP.show(getActivity(), String.format(h.c(R.string.description_tea_live_course_enq_s),
                            UserNameFormatter.getDisplayName(AppGlobals.user.profile.toSUser()), "(" + DateUtils.getTimeZoneText() + ")"), null);
                }
            }
        });
    }

    /**
     * Always shows the tip. The stored "doNotShowAgain" value is only reflected in and written
     * from the checkbox, and is never used to skip the dialog.
     */
    private void showTipDialog() {
        final ReminderDialog dialog = new ReminderDialog(getActivity());
        dialog.setMessage(h.c(R.string.message_layout_tip_show));
        dialog.setConfirmText(h.c(R.string.button_zdl));
        dialog.setMessageGravity(Gravity.LEFT);
        dialog.setOnButtonClickListener(new ConfirmDialog.DialogClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCheckBoxVisible(true);
        dialog.show();

        // The checkbox is set before its listener is attached, so showing the stored value does
        // not save it again.
        dialog.setChecked(AppGlobals.settings.getBooleanValueByKey("doNotShowAgain"));

        dialog.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                AppGlobals.settings.saveByKey("doNotShowAgain", b);
            }
        });
    }
}
