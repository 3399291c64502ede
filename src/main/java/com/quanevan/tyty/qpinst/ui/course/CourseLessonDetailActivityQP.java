package com.quanevan.tyty.qpinst.ui.course;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.app.eLan;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.Services;
import com.quanevan.service.social.model.course.LectureResponse;
import com.quanevan.service.social.model.course.SLecture;
import com.quanevan.service.social.model.course.SLectureLeaveArgu;
import com.quanevan.service.social.model.course.eLectureStatus;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.customView.ActionSheet;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.ConfirmDialog;
import com.quanevan.tyty.common.customView.LSSheetMenu;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.tools.IntentUtils;
import com.quanevan.tyty.common.ui.LectureTimeChecker;
import com.quanevan.tyty.common.ui.ButtonStateUtils;
import com.quanevan.tyty.common.ui.UrlUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.InstApp;
import com.quanevan.tyty.inst.ui.util.LectureTypeUtils;
import com.quanevan.tyty.inst.ui.common.HeaderBarBuilder;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.HeaderBar;
import com.quanevan.tyty.inst.ui.course.LeaveRequestHelper;
import com.quanevan.tyty.inst.ui.course.helper.CourseActionHelper;
import com.quanevan.tyty.inst.ui.course.remark.RemarkActivity;
import com.quanevan.tyty.inst.ui.live.room.LiveRoomLauncher;
import com.quanevan.tyty.inst.ui.opw.ui.WebViewActivity;
import com.quanevan.tyty.qpinst.ui.course.timetable.TimetableSubview;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * Detail page for one lecture. The header buttons (save, report, leave request, enter or playback)
 * depend on layout, role and the lecture's state, and the timetable subview is built only once the
 * lecture is known.
 */
public class CourseLessonDetailActivityQP extends ViewBaseActivity {

    public static String EXTRA_LESSON_ID = "kLessonId";
    public static String EXTRA_CAN_ASK_LEAVE = "kCanAskLeave";
    public static String EXTRA_MIN_LIMIT_DURATION = "kMinLimitDuration";
    public static String EXTRA_LECTURE = "klecture";
    public static String EXTRA_CAN_EDIT = "kCanEdit";
    public static String EXTRA_LECTURE_IDS = "kLectureIds";
    public static String EXTRA_DEF_POSITION = "kDefPosition";
    private boolean canAskLeave;
    private ColorFiltButton saveButton;
    private String lessonId;
    private SLecture lecture;
    private TextView leaveButton;
    private boolean canEdit;
    private String minLimitDuration;
    private TimetableSubview timetableSubview;
    private String[] lectureIds;
    private int defPosition;
    private HeaderBar header;
    private TextView reportButton;
    private TextView enterButton;
    private CountDownTimer countDownTimer;

    /**
     * The lecture is sent both as an object and as its id. onCreate uses the object and only falls
     * back to loading by id when the object is missing.
     */
    public static void launch(ActivityLauncher launcher, SLecture lecture, boolean canEdit, ActivityLauncher.ActivityResultCallback callback) {
        launcher.launchForResult(createIntent(launcher.getContext(), lecture, canEdit), callback);
    }

    /**
     * As launch, plus the lesson's place in the list it was opened from; without a callback the
     * screen just starts.
     */
    public static void start(Activity activity, int position, List<String> lectureIds, SLecture lecture, boolean canEdit, ActivityLauncher.ActivityResultCallback callback) {
        Intent intent = createIntent(activity, lecture, canEdit);
        intent.putExtra(EXTRA_DEF_POSITION, position);
        intent.putExtra(EXTRA_LECTURE_IDS, lectureIds.toArray(new String[0]));
        if (callback == null) {
            activity.startActivity(intent);
        } else {
            ((BaseActivity) activity).launchForResult(intent, callback);
        }
    }

    private static Intent createIntent(Context context, SLecture lecture, boolean canEdit) {
        Intent intent = new Intent(context, CourseLessonDetailActivityQP.class);
        intent.putExtra(EXTRA_CAN_EDIT, canEdit);
        IntentUtils.putObject(intent, lecture);
        intent.putExtra(EXTRA_LESSON_ID, String.valueOf(lecture.id));
        // Leave is offered only in the student app, for an upcoming lecture the user has not
        // already been marked on leave for.
        intent.putExtra(EXTRA_CAN_ASK_LEAVE, AppGlobals.user.isStudent() && LectureTimeChecker.isUpcoming(lecture.studentLectureTime) && lecture.lectureUserStatus!=eLectureStatus.leave);
        intent.putExtra(EXTRA_MIN_LIMIT_DURATION, lecture.leaveDuration);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lessonId = getIntent().getStringExtra(EXTRA_LESSON_ID);
        canAskLeave = getIntent().getBooleanExtra(EXTRA_CAN_ASK_LEAVE, false);
        minLimitDuration = getIntent().getStringExtra(EXTRA_MIN_LIMIT_DURATION);
        lecture = IntentUtils.parseResult(getIntent(), SLecture.class);
        // Defaults to true, so a launcher that omits the extra still gets a save button.
        canEdit = getIntent().getBooleanExtra(EXTRA_CAN_EDIT,true);
        // launch() sets neither of these. Without them the list stays null and the position stays
        // 0.
        lectureIds = getIntent().getStringArrayExtra(EXTRA_LECTURE_IDS);
        defPosition = getIntent().getIntExtra(EXTRA_DEF_POSITION,0);
        InstApp.pageTracker.setVisible(activity, true);
        setupViews();
    }

    private void setupViews() {
        header = new HeaderBar(h.c(R.string.title_kjxq));
        setHeader(header);

        if (canEdit) {
            if (AppGlobals.isPortraitUi()) {
                HeaderBarBuilder buttonContainer = new HeaderBarBuilder();
                setBottomBar(buttonContainer);
                saveButton = buttonContainer.addColorButton(h.c(R.string.button_b_cun));
            } else {
                saveButton = header.addDimenButton(h.c(R.string.button_b_cun), R.dimen.spinner_2_length_w);
            }
            saveButton.setOnClickListener(v -> onSaveClick(v));
        }
        if (AppGlobals.isPortraitUi()) {
            reportButton = header.addTextButton(h.c(R.string.button_see_report));
            if (!AppGlobals.isReportEnabled()){
                reportButton.setVisibility(View.GONE);
            }
        } else {
            reportButton = header.addTextButtonById(R.string.button_see_report);
            if (AppGlobals.settings.language != eLan.ch)
                reportButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ButtonStateUtils.scaleSize(30));
        }
        reportButton.setOnClickListener(v -> onReportClick(v));

        if (canAskLeave) {
            if (AppGlobals.isPortraitUi()) {
                leaveButton = header.addTextButton(h.c(R.string.description_q_jia));
            } else {
                leaveButton = header.addTextButtonById(R.string.description_q_jia);
            }
            leaveButton.setOnClickListener(v -> onLeaveClick(v));
        }

        // setupEnterButton dereferences lecture, so without an object from the intent it runs only
        // from the load response.
        if (lecture == null) {
            loadLecture(lessonId, (response, ex) -> onLectureResponse(response, ex));
        } else {
            setupEnterButton(header);
        }
    }

    private void onSaveClick(View view) {
        // Stays null until a lecture has been obtained, so saving before then does nothing.
        if (timetableSubview!=null){
            timetableSubview.save();
        }
    }

    private void onReportClick(View view) {
        // Non-students open the remark editor; students open the remark detail page.
        if (!(AppGlobals.user.isStudent())){
            RemarkActivity.start(activity, lecture);
        }else {
            openRemarkDetail();
        }
    }
    private void onLeaveClick(View view) {
        // lessonId must parse as a long. launch() always fills it from lecture.id.
        askLeave(Long.parseLong(lessonId), minLimitDuration );
    }

    private void onLectureResponse(LectureResponse response, Exception e) {
        // On failure lecture is left unchanged, and neither the enter button nor the timetable is
        // created.
        if (ResponseChecker.check(response,e, h.c(R.string.message_tst_get_course_lesson_detail))) {
            lecture = response.lecture;
            setupEnterButton(header);
        }
    }

    private void askLeave(long lessonId, String minLimitDuration) {
        LeaveRequestHelper.showLeaveDialog(getActivity(), lessonId, minLimitDuration, this::submitLeave);
    }

    private void submitLeave(SLectureLeaveArgu argu) {
        showLoading();
        LeaveRequestHelper.requestLeave(argu, this::onLeaveResult);
    }

    private void onLeaveResult(boolean saved) {
        hideLoading();
        // Only a successful request sets RESULT_OK and removes the leave button, so the same
        // lecture is not offered again on this page.
        if (saved) {
            setResult(RESULT_OK);
            ToastUtils.show(this, R.string.description_q_jia);
            if (header != null && leaveButton != null)
                header.removeButton(leaveButton);
        }
    }

    /**
     * Requires a non-null lecture. The button starts hidden and only updateEnterButton can reveal
     * it, so offline lectures never show it.
     */
    private void setupEnterButton(HeaderBar header) {
        if (AppGlobals.isPortraitUi()) {
            enterButton = header.addTextButtonWithSize(h.c(LectureTypeUtils.showCourseLabel(lecture)?R.string.button_course_x_ke:R.string.button_gotoclass),20);
        } else {
            enterButton = header.addTextButtonById(LectureTypeUtils.showCourseLabel(lecture)?R.string.button_course_x_ke:R.string.button_gotoclass);
            if (AppGlobals.settings.language != eLan.ch)
                enterButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ButtonStateUtils.scaleSize(30));
        }
        enterButton.setVisibility(View.GONE);
        enterButton.setOnClickListener(view -> onEnterClick(view));
        if (lecture.isOnline()) {
            updateEnterButton();
        }
        List<String> lectureIdsList  = null;
        if (lectureIds!=null){
            lectureIdsList = Arrays.asList(lectureIds);
        }
        timetableSubview = new TimetableSubview(getActivity(),defPosition,lectureIdsList,lecture,canEdit);
        timetableSubview.attachTo(getContentContainer());
    }

    private void onEnterClick(View view) {
        enterLiveRoom();
    }

    public String getCurrentTime() {
        return AppGlobals.app.clock.now();
    }

    /**
     * The difference is truncated to whole minutes toward zero. For example, 29 min 59 s gives 29
     * and counts as within. Any negative difference also counts as within.
     */
    private boolean isWithinHalfHour(String lectureEndTime) {
        String currentTime = getCurrentTime();
        long millsEnd = DateUtils.diffMillis(currentTime, lectureEndTime);
        long minute = millsEnd / 1000 / 60;
        return minute < 30;
    }

    private void openRemarkDetail() {
        if(lecture!=null){
            WebViewActivity.Launcher.startWithTitle(activity, UrlUtils.remarkDetailUrl(lecture.lectureType != eLectureType.offline && lecture.lectureType!= eLectureType.one_to_one_live,
                    AppGlobals.user.profile.userId, AppGlobals.user.profile.nickname, lecture.courseTitle, String.valueOf(lecture.id), lecture.lessonIndex), lecture.courseTitle);
        }
    }

    private void enterLiveRoom() {
        if (!AppGlobals.app.supportsLive) {
            showToast(h.c(R.string.message_tst_current_device_not_support_live));
            return;
        }

        // 课程已上完
        String currentTime = getCurrentTime();
        // Finished means status done, or any status past not_start once isWithinHalfHour is false
        // for the end time. A null lecture is never finished and takes the live branch.
        boolean isFinished = (lecture != null && (lecture.lectureStatus == eLectureStatus.done || (lecture.lectureStatus != eLectureStatus.not_start && !isWithinHalfHour(lecture.endTime))));
        if (isFinished) {
            // With no recording, only a notice is shown and nothing plays.
            if (!lecture.hasRecordVideo()) {
                final ConfirmDialog dialog = new ConfirmDialog(getActivity());
                dialog.setTitleText(h.c(R.string.title_t_shi));
                dialog.setMessageText(h.c(R.string.message_dig_course_playback_is_generate_or_delete_canot_play));
                dialog.setPositiveButton(h.c(R.string.button_q_ding), new ConfirmDialog.DialogClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                return;
            }

            // A single recording plays directly. Several recordings are listed with numbers
            // starting at 1: three recordings get suffixes 1, 2 and 3, which map to positions 0 to
            // 2.
            if (lecture.records.size() == 1) {
                playVideo(lecture.records.get(0).videoUrl);
            } else {
                ActionSheet.ActionSheetBuilder builder = new ActionSheet.ActionSheetBuilder();
                List<String> items = new ArrayList<>();
                for (int i = 0; i < lecture.records.size(); i++) {
                    items.add(h.c(R.string.button_s_pin) + (i + 1));
                }
                builder.setItems(items, false, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        playVideo(lecture.records.get(position).videoUrl);
                    }
                });
                builder.attachTo(getActivity(), enterButton).setItemHeight(180).setVerticalOffset(AppGlobals.state.scaler.scaleX(10)).setStyle(LSSheetMenu.Style.itemStyle).showAtOffset(0, AppGlobals.state.scaler.scaleX(265));
            }
        } else {
            if (!AppGlobals.app.supportsLive) {
                showToast(h.c(R.string.message_tst_current_device_not_support_live));
                return;
            }
            if (AppGlobals.user.settings.hasProhibitLive){
                showToast(R.string.description_xxdzbgnygt);
                return;
            }
            // Entry is gated by checkLiveAvailable. When the live room returns, the lecture is
            // reloaded so the button reflects its new status.
            CourseActionHelper.getInstance().checkLiveAvailable(getActivity(), false, new ResultCallback() {
                @Override
                public void onFinish(boolean success) {
                    if (success) {
                        LiveRoomLauncher.enter(getActivity(), lecture, (resultCode, data)->onLiveRoomResult(resultCode,data));
                    }
                }
                private void onLiveRoomResult(int resultCode, Intent data) {
                    loadLecture(String.valueOf(lecture.id), (response, ex) -> onLectureLoaded(response, ex));
                }
                private void onLectureLoaded(LectureResponse response, Exception ex) {
                    if (ResponseChecker.check(response,ex, h.c(R.string.message_tst_get_course_lesson_detail)))
                    {
                        lecture = response.lecture;
                        if (lecture.isOnline()) {
                            // The old countdown is cancelled before updateEnterButton creates a
                            // new one, so no stale timer keeps revealing the button.
                            if (countDownTimer!=null) {
                                countDownTimer.cancel();
                                countDownTimer=null;
                            }
                            updateEnterButton();
                        }

                    }
                }
            });
        }
    }


    /**
     * The progress indicator is hidden before the callback runs, whether the call succeeded or
     * not.
     */
    private void loadLecture(String lessonId, ServiceCallback<LectureResponse> callback) {
        AppGlobals.ui.loading.show();
        Services.courseApi.getLecture(lessonId, new ServiceCallback<LectureResponse>() {
            @Override
            public void onFinish(LectureResponse data,  Exception e) {
                AppGlobals.ui.loading.dismiss();
                callback.onFinish(data,e);
            }
        });
    }

    private void playVideo(String videoUrl) {
        WebViewActivity.Launcher.start(activity, videoUrl);
    }

    /**
     * A new timer is built on every call but started only while the start time is still ahead. It
     * counts down the milliseconds remaining until the start and ticks every second.
     */
    private void updateEnterButton() {
        long time = DateUtils.millisUntil(lecture.startTime);
        String ctime = AppGlobals.app.clock.now();
        countDownTimer = new CountDownTimer(time, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Staff see the button once less than 86400000 ms (24 h) remain. Students see it
                // only in the last 60000 ms (1 min). The button is never hidden again by a tick.
                if (AppGlobals.isTeacherView() && millisUntilFinished < 86400000L) {
                    enterButton.setVisibility(View.VISIBLE);
                } else if (AppGlobals.user.isStudent() && millisUntilFinished < 60000L) {
                    enterButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFinish() {
                if (countDownTimer!=null) {
                    countDownTimer.cancel();
                    countDownTimer=null;
                }
            }
        };
        // A running lecture outside the half-hour window switches to playback: the button is
        // enabled only when a recording exists and is shown only when hasFiltered is false.
        if (lecture!=null&&lecture.lectureStatus == eLectureStatus.doing) {
            boolean is30Minute = isWithinHalfHour(lecture.endTime);
            if (!is30Minute) {
                enterButton.setText(h.c(R.string.button_gkhf));
                ButtonStateUtils.setButtonEnabled(enterButton, lecture.hasRecordVideo());
                enterButton.setVisibility(!lecture.hasFiltered()?View.VISIBLE:View.GONE);
            }else{
                enterButton.setText(h.c(LectureTypeUtils.showCourseLabel(lecture)?R.string.button_course_x_ke:R.string.button_gotoclass));
                enterButton.setVisibility(View.VISIBLE);
            }
        } else  if (lecture!=null&&lecture.lectureStatus == eLectureStatus.done){
            enterButton.setText(h.c(R.string.button_gkhf));
            ButtonStateUtils.setButtonEnabled(enterButton, lecture.hasRecordVideo());
            enterButton.setVisibility(!lecture.hasFiltered()?View.VISIBLE:View.GONE);

        } else {
            enterButton.setText(h.c(LectureTypeUtils.showCourseLabel(lecture)?R.string.button_course_x_ke:R.string.button_gotoclass));
            // Not started yet: before the start, the countdown decides visibility. Between start
            // and end, the button shows at once. At or after the end, it stays hidden.
            boolean canEnter = DateUtils.isBefore(ctime, lecture.startTime);
            boolean forceClose = DateUtils.isBeforeOrEqual(lecture.endTime, ctime);
            if (canEnter) {
                countDownTimer.start();
            } else if (!forceClose) {
                enterButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if(AppGlobals.isTeacherView()) setResult(RESULT_OK);
        super.onBackPressed();
        if (timetableSubview!=null)  timetableSubview.handleBack();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer!=null) {
            countDownTimer.cancel();
            countDownTimer=null;
        }
        if (timetableSubview!=null) {
            timetableSubview.destroy();
            timetableSubview = null;
        }
    }
}
