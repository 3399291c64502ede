package com.quanevan.tyty.qpinst.ui.course.progress;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.UI.subview.OnSubviewSelectListener;
import com.quanevan.service.social.model.course.SArrangedCourse;
import com.quanevan.service.social.model.course.eCourseOpenType;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.app.AppRoleChecker;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.ReminderDialog;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.course.progress.CourseAttendanceList;
import com.quanevan.tyty.qpinst.ui.common.CourseListBasePage;
import com.quanevan.tyty.qpinst.ui.course.AttendanceRecordPortActivity;

import solid.ren.skinlibrary.b.h;

/**
 * Course page with a lecture list tab, plus an attendance tab when the role allows.
 */
public class CourseProgressPage extends CourseListBasePage {

    private final SArrangedCourse arrangedCourse;
    private CourseLectureList lectureList;
    private ColorFiltButton deleteButton;
    private ColorFiltButton addButton;

    public CourseProgressPage(BaseActivity baseActivity, SArrangedCourse arrangedCourse) {
        super(baseActivity);
        this.arrangedCourse = arrangedCourse;
    }

    @Override
    public void createTabs() {
        getTabMenu().setIndicatorMode(true);

        lectureList = new CourseLectureList(activity, arrangedCourse);
        lectureList.setLectureNumberListener((number) -> updateCountTitle(number));

        // Delete is offered to managers and to the course's own teacher outside simple mode.
        // arrangedCourse.teacher must be non-null for this page.
        if ((AppGlobals.user.isManager() || AppGlobals.user.isSelf(arrangedCourse.teacher.userId)) && !AppGlobals.isSimpleMode()) {

            deleteButton = addTitleButton(R.string.button_s_chu);
            h.a(deleteButton, R.string.button_s_chu);

            deleteButton.setOnClickListener(v -> onDeleteClick(v));
        }

        if (isAddable(arrangedCourse) && !AppGlobals.isSimpleMode()) {
            // The null check keeps a repeated populateContent from adding a second add button.
            if (addButton == null) {
                addButton = addTopButton(lectureList, R.string.button_x_zeng);
                addButton.setOnClickListener(lectureList.createAddClickListener(arrangedCourse.lectureType.isLive()));
            }
        }

        // The lecture list is added first, so it is tab index 0 in updateCountTitle.
        addTab(h.c(R.string.title_kjlb), lectureList);

        if (AppRoleChecker.canViewAttendance(arrangedCourse.teacher.userId)) {
            String title = h.c(R.string.title_cqhz);
            CourseAttendanceList attendanceList = new CourseAttendanceList(activity, arrangedCourse.id);
            addTab(title, attendanceList);
            View btnAttend;
            // In simple mode the attendance button is still created and wired, only hidden.
            if (AppGlobals.isSimpleMode()) {
                btnAttend = addBottomButton(attendanceList, R.string.button_cqb);
                btnAttend.setVisibility(View.GONE);
            } else {
                btnAttend = addTopButton(attendanceList, R.string.button_cqb);
            }
            btnAttend.setOnClickListener(v -> onAttendClick(v));
        }


        setOnSubviewSelectListener(new OnSubviewSelectListener() {

            @Override
            public void onSelected(View titleView, BaseSubview subviewHolder) {
                if (deleteButton != null) {
                    // Delete is visible only while the lecture list tab is selected.
                    deleteButton.setVisibility(subviewHolder instanceof CourseLectureList ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onUnselected(View titleView, BaseSubview subviewHolder) {

            }
        });

    }

    private void updateCountTitle(int number) {
        // Zero or negative counts leave the tab title untouched.
        if (number > 0) {
            TextView headerView = (TextView) getTabMenu().getTabView(0);

            headerView.setText(String.format("%s%s", h.c(R.string.title_kjlb), String.format(h.c(R.string.title_course_list_count), number)));

            ViewGroup.LayoutParams layoutParams = headerView.getLayoutParams();
            // WRAP_CONTENT lets the header widen to fit the appended count.
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            headerView.setLayoutParams(layoutParams);
        }
    }

    private void onDeleteClick(View button) {
        showDeleteDialog();
    }

    private void onAttendClick(View button) {
        AttendanceRecordPortActivity.start(activity, lectureList.getCourse());
    }

    private boolean isAddable(SArrangedCourse course) {
        // Series courses never accept new lectures, whatever the role.
        if (course.openType == eCourseOpenType.seriesCourses) {
            return false;
        }
        return AppRoleChecker.canAddLecture();
    }

    private void showDeleteDialog() {

        // A true value, saved through the dialog checkbox, skips the tip and toggles delete mode
        // directly.
        boolean skipReminder = AppGlobals.settings.getBooleanValueByKey("paramDelCourseNotAgain");

        if (!skipReminder) {
            ReminderDialog rDialog = new ReminderDialog(getActivity());
            rDialog.setTitle(h.c(R.string.title_t_shi));
            rDialog.setMessage(h.c(R.string.desc_delete_lesson_tip));
            rDialog.setConfirmText(h.c(R.string.button_zdl));
            rDialog.setCheckBoxVisible(true);

            rDialog.show();

            rDialog.showTitleView();
            rDialog.hideCloseIcon();

            rDialog.setCancelButtonVisible(false);
            rDialog.setOnCheckedChangeListener((compoundButton, checked) -> saveDeleteRemindFlag(compoundButton, checked));
            rDialog.setOnConfirmListener(() -> refreshDeleteButton());
        } else {
            refreshDeleteButton();
        }

    }

    private static void saveDeleteRemindFlag(CompoundButton v, boolean isChecked) {
        AppGlobals.settings.saveByKey("paramDelCourseNotAgain", isChecked);
    }

    private void refreshDeleteButton() {
        lectureList.toggleDeleteButtons();
        // The label is picked after toggling so it matches the new mode: cancel while delete
        // buttons show, delete otherwise.
        h.a(deleteButton, lectureList.showDeleteButtons ? R.string.button_q_xiao : R.string.button_s_chu);
    }

}
