/*
 * Offers one shared instance whose methods wrap course service calls and dialogs and answer
 * through callbacks. No state is kept between calls. The live check turns the service's remaining
 * live time into a boolean, with an optional toast. The arrange dialog turns the user's button
 * choice into a boolean.
 */
package com.quanevan.tyty.inst.ui.course.helper;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.Services;
import com.quanevan.service.social.model.course.SurplusCourseLessonResponse;
import com.quanevan.tyty.common.customView.ConfirmDialog;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

/** Course actions several screens share: live time, the live check and the confirmation of new lessons. */
public class CourseActionHelper {

    /**
     * Created when the class loads; the class has no fields, so sharing it across screens carries
     * no state between them.
     */
    private static final CourseActionHelper instance = new CourseActionHelper();

    public static CourseActionHelper getInstance() {
        return instance;
    }

    /** The institution's remaining live minutes. */
    public void loadSurplusLiveTime(BaseActivity activity, ServiceCallback<SurplusCourseLessonResponse> callback) {
        // The callback gets the raw response and exception, so checking them is left to the
        // caller.
        Services.courseApi.getSurplusLiveTime(callback);
    }

    /**
     * True when the institution has live time left; otherwise false, and unless quiet the user is
     * told how live time is counted.
     */
    public void checkLiveAvailable(BaseActivity activity, boolean quiet, ResultCallback callback) {
        Services.courseApi.getSurplusLiveTime((response, e) -> {
            // && short-circuits, so response.available is read only after check passes; a
            // remaining time of 0 or less counts as unavailable.
            boolean available = ResponseChecker.check(activity, response, e, h.c(R.string.message_tst_get_live_time_long)) && response.available > 0;
            // A failed request also reaches this branch, so a call that is not quiet shows the
            // live tip in that case too.
            if (!available && !quiet) {
                ToastUtils.show(activity, h.c(R.string.message_live_tip));
            }
            // Runs once per response whatever the outcome, so the caller always gets an answer.
            callback.onFinish(available);
        });
    }

    /** Asks whether to add the lessons at the chosen times; OK answers true, cancel false. */
    public void showArrangeDialog(BaseActivity activity, boolean showTitle, boolean showCancel, boolean isForSeries, ResultCallback callback) {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        if (showTitle) {
            dialog.setTitleText(h.c(R.string.title_new_lecture));
        }
        dialog.setMessageText(h.c(R.string.message_confirm_new_lessons));
        // Without showCancel no button answers false; OK is the only button that calls back.
        if (showCancel) {
            dialog.setNegativeButton(h.c(R.string.button_q_xiao), v -> callback.onFinish(false));
        }
        dialog.setPositiveButton(R.string.button_q_ding, v -> callback.onFinish(true));
        dialog.show();
    }
}
