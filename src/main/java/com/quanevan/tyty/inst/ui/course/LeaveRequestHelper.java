/*
 * Splits a leave request into two steps. showLeaveDialog collects the reason and builds the
 * SLectureLeaveArgu. requestLeave sends such a request to courseApi and reports whether the
 * response passed ResponseChecker. The caller joins them, for example by calling requestLeave from
 * onSubmit.
 */
package com.quanevan.tyty.inst.ui.course;

import android.text.TextUtils;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.DataCallback;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.Services;
import com.quanevan.service.social.model.course.SLectureLeaveArgu;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

/** A student's leave request for a lesson. */
public class LeaveRequestHelper {

    /** Asks for the reason; OK hands over the request for that lesson. */
    public static void showLeaveDialog(BaseActivity activity, long lessonId, String minLimitDuration, DataCallback<SLectureLeaveArgu> onSubmit) {
        // The input starts empty, and the typed text becomes the reason as given.
        InputDialog dialog = new InputDialog(activity, "", h.c(R.string.description_leave_reason), text -> {
            SLectureLeaveArgu argu = new SLectureLeaveArgu();
            argu.lectureId = lessonId;
            argu.reason = text;
            onSubmit.onFinish(argu);
        });
        dialog.setTitleText(h.c(R.string.description_q_jia));
        // The limit tip appears only when a duration is given; null or empty skips it.
        if (!TextUtils.isEmpty(minLimitDuration)) {
            dialog.setTipText(String.format(h.c(R.string.description_leave_limit), minLimitDuration));
        }
        dialog.show();
    }

    /** Sends the request; true once the service holds it. */
    public static void requestLeave(SLectureLeaveArgu argu, ResultCallback callback) {
        // The check's boolean is passed straight to the callback; the leave label goes to
        // ResponseChecker along with the response and the error.
        Services.courseApi.requestLeave(argu, (response, e) ->
                callback.onFinish(ResponseChecker.check(response, e, h.c(R.string.description_q_jia))));
    }
}
