package com.quanevan.tyty.qpinst.ui.course;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.service.apppages.model.ePreSetType;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.course.SurplusCourseLessonResponse;
import com.quanevan.service.utils.LSLogUtils;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.app.AppRoleChecker;
import com.quanevan.tyty.common.customView.ActionSheet;
import com.quanevan.tyty.common.customView.ButtonContainer;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.ConfirmDialog;
import com.quanevan.tyty.common.customView.TabButtonHolder;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.ui.base.SubviewSplitActivity;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.nonfinance.course.NFCourseTypeSubview;
import com.quanevan.tyty.inst.ui.common.SubviewBase;
import com.quanevan.tyty.inst.ui.course.helper.CourseActionHelper;
import com.quanevan.tyty.inst.ui.course.courselist.CourseTypeSubview;
import com.quanevan.tyty.inst.ui.course.timetable.CourseChargeActivity;
import com.quanevan.tyty.qpinst.ui.course.remark.RemarkListActivity;
import com.quanevan.tyty.qpinst.ui.course.stucourse.StuCourseLessonActivity;
import com.quanevan.tyty.qpinst.ui.course.timetable.AdminTimetableSubviewQP;
import com.quanevan.tyty.qpinst.ui.course.timetable.CourseTimetableSubview;
import com.quanevan.tyty.qpinst.ui.course.timetable.MyTimetableActivityQP;

import solid.ren.skinlibrary.b.h;

/**
 * Course hub page. The extra tabs, the bottom panel and the client timetable page are chosen by
 * role, mode and the intent extras.
 */
public class CoursePortActivity extends SubviewSplitActivity {
    private CourseTimetableSubview timetableSubview;
    private SGroupInfo groupInfo = null;
    private int fromCourse;
    private TextView surplusLiveTimeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        LSLogUtils.point(ePreSetType.course.toString());

        groupInfo = (SGroupInfo) getIntent().getSerializableExtra("groupInfo");
        fromCourse = getIntent().getIntExtra("fromCourse",0);

        showLeftButtonList();
        setTitle(h.c(R.string.title_cloud_classroom));
        // Only teachers outside simple mode get the bottom panel with today's courses, the live
        // charge help and the remaining live time.
        boolean hasTodayForTch = (AppGlobals.user.isTeacher()&&!AppGlobals.isSimpleMode());
        if (hasTodayForTch){
            // The stub has to be inflated first. The panel's buttons do not exist until then, so
            // the findChildView calls below depend on this order.
            ViewStub leftViewContainer = (ViewStub) findView(R.id.bottom_layout);
            leftViewContainer.setLayoutResource(R.layout.layout_leftview_container);
            leftViewContainer.inflate();
            ColorFiltButton chargeHelpButton = (ColorFiltButton) findView(R.id.charege_note_btn);
            ImageView chargeHelpIcon = (ImageView) findView(R.id.course_wh);
            h.a(chargeHelpButton,R.string.description_ls_live_charge_help_no);
            if (!AppGlobals.user.isAssistant()&&AppGlobals.instConfig.hasLiveChargeInstruction())
                chargeHelpIcon.setVisibility(View.VISIBLE);
            else
                chargeHelpIcon.setVisibility(View.GONE);
            ColorFiltButton timetableBtn = (ColorFiltButton) findView(R.id.course_today_tea);
            h.a(timetableBtn,R.string.button_today_course);
            setButtonStyle(timetableBtn,false);
            timetableBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyTimetableActivityQP.start(getActivity());
                }
            });
            setButtonStyle(chargeHelpButton, true);
            chargeHelpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(CoursePortActivity.this, CourseChargeActivity.class));
                }
            });
            // Both charge entries react to clicks only when the institution has live charge
            // instructions.
            chargeHelpButton.setCanClickableWithoutAlpha(AppGlobals.instConfig.hasLiveChargeInstruction());
            surplusLiveTimeView = (TextView) findView(R.id.surplus_live_time_long_tv);
            setButtonStyle(surplusLiveTimeView, true);
            surplusLiveTimeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(CoursePortActivity.this, CourseChargeActivity.class));
                }
            });
            surplusLiveTimeView.setClickable(AppGlobals.instConfig.hasLiveChargeInstruction());
        }
        ButtonContainer typeParent =  (ButtonContainer)findViewById(R.id.scrollview);
        boolean canManageCourses = AppGlobals.user.isAdmin()||AppGlobals.user.isSchoolManager()||AppGlobals.user.isCourseManager();
        // The course type tab is shown only to institution admins, school managers and course
        // managers, and never when fromCourse is 1.
        if(canManageCourses&&1!=fromCourse){
            int stringId = AppGlobals.isNonFinance()?R.string.button_course_type:R.string.title_course_manage;
            addCourseTypeTab(typeParent, stringId,groupInfo);
        }
        // With a group passed in, no timetable page is set here. Otherwise admins get the admin
        // timetable, and everyone else gets the course timetable opened on today's date.
        if(groupInfo==null){
            if (AppGlobals.user.isAdmin()) {
                AdminTimetableSubviewQP adminTimetableSubview = new AdminTimetableSubviewQP(getActivity());
                setClientPage(adminTimetableSubview);
            } else {
                timetableSubview = new CourseTimetableSubview(getActivity());
                setClientPage(timetableSubview);
                timetableSubview.setDate(DateUtils.currentDay());
            }
        }
    }


    @Override
    protected void setupMenu() {
        String title = h.c(R.string.title_cloud_classroom);
        addTitleRightIcon(title, R.drawable.icon_more_vertical_portrait, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionSheet.ActionSheetBuilder builder = new ActionSheet.ActionSheetBuilder();
                builder.addItem(h.c(R.string.button_skjd), (view)->openCourseProgress(view));
                builder.addItem(h.c(R.string.button_wdkc), (view)->openTeacherCourse(view));
                // The remark list entry is left out on phone layout.
                if(!AppGlobals.isPortraitUi())
                    builder.addItem(h.c(R.string.button_khdp), (view)->openRemarkList(view));
                builder.addItem(h.c(R.string.button_stu_course_lesson), (view)->openStuCourseLesson(view));
                if (AppRoleChecker.canViewLiveTime()){
                    builder.addItem(h.c(R.string.message_live_time), (view)->openSurplusLiveTime(view));
                }
                builder.setVerticalOffset(AppGlobals.state.scaler.scaleX(5)).setWidth(com.zhy.autolayout.c.b_2.a(150)).attachTo(getActivity(),v).show();
            }
            private void openCourseProgress(View view) {
                InstCourseProgressActivity.start(getActivity());
            }
            private void openTeacherCourse(View view) {
                TeacherCourseActivity.start(getActivity());
            }
            private void openRemarkList(View view) {
                RemarkListActivity.start(getActivity());
            }
            private void openStuCourseLesson(View view) {
                StuCourseLessonActivity.start(getActivity());
            }

            private void openSurplusLiveTime(View view) {
                showSurplusLiveTime();
            }

        });
    }

    private void addCourseTypeTab(ButtonContainer typeParent, int title, SGroupInfo groupInfo) {
        TabButtonHolder tabInHolder = (TabButtonHolder) typeParent.createTextButton(this);
        SubviewBase normalCourseTypeSubview = null;
        if (AppGlobals.isNonFinance()){
            normalCourseTypeSubview = new NFCourseTypeSubview(getActivity(),groupInfo);
        }else{
            normalCourseTypeSubview = new CourseTypeSubview(getActivity(),groupInfo);
        }
        addTabPageWithTag(tabInHolder, h.c(title), normalCourseTypeSubview, "arrange_course_tag");
    }

    private void showSurplusLiveTime() {
        CourseActionHelper.getInstance().loadSurplusLiveTime(getActivity(), new ServiceCallback<SurplusCourseLessonResponse>() {
            @Override
            public void onFinish(SurplusCourseLessonResponse response, Exception e) {
                if (ResponseChecker.check(getActivity(),response,e, h.c(R.string.message_tst_get_live_time_long), false, true)) {
                    boolean lessThanZero = false;
                    // A negative balance is shown as its absolute value with a leading "-". For
                    // example, -135 becomes 135, which gives 135 / 60 = 2 hours and 135 % 60 = 15
                    // minutes. The response field itself is overwritten.
                    if (response.available<0) {
                        lessThanZero = true;
                        response.available = -response.available;
                    }
                    String hour = String.format( h.c(R.string.description_surplus_live_hour), response.available / 60);
                    String minute = String.format(h.c(R.string.description_surplus_live_minute), response.available % 60);
                    String message = h.c(R.string.description_ls_live_charge_help_no) + (lessThanZero ? "-" : "") + hour + minute;
                    ConfirmDialog diag = new ConfirmDialog(getActivity());
                    diag.setTitleText(h.c(R.string.title_live_time));
                    diag.setMessageText(message);
                    diag.setTipText(h.c(R.string.message_live_tip));
                    diag.setMessageGravity(Gravity.CENTER);
                    diag.setPositiveButton(h.c(R.string.button_q_ding), (v)->onConfirm(v));
                    diag.show();
                }
            }
            private void onConfirm(View view) {
            }
        });
    }

    @Override
    public void finishPage() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Event 42 is posted with true on every back press, before the base class handles the
        // press.
        AppGlobals.app.notifier.post(42, true);
        super.onBackPressed();
    }

}
