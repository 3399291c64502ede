package com.quanevan.tyty.qpinst.ui.course.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.customView.ReminderDialog;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.opw.ui.WebViewActivity;
import com.quanevan.tyty.inst.ui.course.helper.CourseActionHelper;
import com.quanevan.tyty.qpinst.ui.course.ScheduleToCourseActivityQP;
import com.quanevan.tyty.qpinst.ui.course.courselist.LiveNowDialogQP;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * Bottom sheet offering an immediate live start or scheduling of a one-to-many, public or offline
 * course. Every choice except the info icon also dismisses the sheet.
 */
public class SelectStartLiveDialogFragment extends BottomSheetDialogFragment implements View.OnClickListener {


    public static interface StartLiveCallback {
        void onChoose(int index);
    }

    BaseActivity mActivity;
    SGroupInfo mGroupInfo;
    private SelectStartLiveDialogFragment.StartLiveCallback startCallback;

    /**
     * The framework re-creates the sheet with this after a configuration change or process death;
     * onCreate then takes the host and the group from the fragment.
     */
    public SelectStartLiveDialogFragment() {
    }

    /**
     * groupInfo becomes the single preselected group for scheduling. It is also passed to the
     * live-now dialog. It is kept in the arguments so a re-created sheet has it too.
     */
    public SelectStartLiveDialogFragment(BaseActivity activity, SGroupInfo groupInfo) {
        mActivity = activity;
        mGroupInfo = groupInfo;
        Bundle args = new Bundle();
        args.putSerializable("groupInfo", groupInfo);
        setArguments(args);
    }

    /**
     * This constructor leaves mGroupInfo null, so scheduling opens with no preselected group and
     * the live-now dialog receives null.
     */
    public SelectStartLiveDialogFragment(BaseActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mActivity == null) {
            mActivity = (BaseActivity) getActivity();
            mGroupInfo = getArguments() == null ? null : (SGroupInfo) getArguments().getSerializable("groupInfo");
        }

         // setStyle has to run before the dialog is created, which is why it sits in onCreate and
         // not in a later callback.
         setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_select_start_live_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindClickListeners(view);
    }

    private void bindClickListeners(View view) {
        view.findViewById(R.id.dialog_close_btn).setOnClickListener(this);
        view.findViewById(R.id.iv_info).setOnClickListener(this);
        view.findViewById(R.id.btn_start_live).setOnClickListener(this);
        view.findViewById(R.id.btn_one_to_more).setOnClickListener(this);
        view.findViewById(R.id.btn_public_live).setOnClickListener(this);
        view.findViewById(R.id.btn_offline).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.dialog_close_btn) {
            dismiss();
        } else if (id == R.id.iv_info) {
            WebViewActivity.Launcher.startWithTitle(mActivity, "https://www.showdoc.com.cn/p/c0c2c5e8206a1b0a476851ab2051ebba", h.c(R.string.title_help));
        } else if (id == R.id.btn_start_live) {
            // Index 0 stands for the immediate-live choice. Nothing fires when no callback was
            // set.
            if (startCallback != null) {
                startCallback.onChoose(0);
            }
            // The reminder is built from getActivity(), so it is requested before dismiss() is
            // called.
            showLiveNowReminder();
            dismiss();
        } else if(id == R.id.btn_one_to_more){
            openScheduleCourse(eLectureType.one_to_many_live);
            dismiss();
        }
        else if(id == R.id.btn_public_live){
            openScheduleCourse(eLectureType.public_course);
            dismiss();
        }
        else if(id == R.id.btn_offline){
            openScheduleCourse(eLectureType.offline);
            dismiss();
        }
    }

    /**
     * The reminder shows only while the saved flag is false and the global skip is off. If either
     * is true, the availability check runs directly.
     */
    private void showLiveNowReminder() {
        boolean skipReminder = AppGlobals.settings.getBooleanValueByKey("paramShowLiveNowAgain");

        skipReminder = skipReminder || AppGlobals.skipLiveNowReminder();

        if (!skipReminder) {
            ReminderDialog rDialog = new ReminderDialog((BaseActivity) getActivity());
            rDialog.setMessage(h.c(R.string.description_live_immediately_remind));
            rDialog.setConfirmText(h.c(R.string.button_zdl));
            rDialog.setCheckBoxVisible(true);

            rDialog.show();

            rDialog.setCancelButtonVisible(false);
            // The flag is saved on every checkbox change, so unticking before confirming writes
            // false again.
            rDialog.setOnCheckedChangeListener((compoundButton, checked) -> saveRemindAgainFlag(compoundButton, checked));
            rDialog.setOnConfirmListener(() -> checkAndStartLive());
        } else {
            checkAndStartLive();
        }
    }

    private static void saveRemindAgainFlag(CompoundButton v, boolean isChecked) {
        AppGlobals.settings.saveByKey("paramShowLiveNowAgain", isChecked);
    }

    private void checkAndStartLive() {
        CourseActionHelper.getInstance().checkLiveAvailable(mActivity, false, (confirmed) -> onTeacherConfirmed(confirmed));
    }

    /**
     * The check reports back asynchronously and the activity may be gone by then. Nothing is shown
     * in that case, or when the teacher declines.
     */
    private void onTeacherConfirmed(boolean confirmed) {
        if (confirmed) {
            if (mActivity.isAlive()) {
                // The template's two slots receive the teacher's display name and the current date
                // wrapped in parentheses.
                String teacherWords = String.format(h.c(R.string.description_tea_live_course_enq_s), UserNameFormatter.getDisplayName(AppGlobals.user.profile.toSUser()), "(" + DateUtils.getCurrentDateText() + ")");
                LiveNowDialogQP.show(mActivity, teacherWords, mGroupInfo);
            }
        }
    }

    private void openScheduleCourse(eLectureType type) {
        // With no group, scheduling starts without a preselection. Otherwise a one-element list
        // carries the given group.
        if (mGroupInfo == null) {
            ScheduleToCourseActivityQP.start(mActivity,type);
        } else {
            List<SGroupInfo> groups = new ArrayList<>();
            groups.add(0, mGroupInfo);
            ScheduleToCourseActivityQP.start(mActivity,type, groups);
        }
    }
}
