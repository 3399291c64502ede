/*
 * Plugs into the media picker as its ContentListener. creator(lectureId) builds a Creator that
 * holds only the lecture id; the picker later calls create with its launcher and gets a
 * SelectContent bound to its own activity. When content is picked, onSelectContent asks courseApi
 * to add that media to the lecture, and only when the check passes does it set RESULT_OK and
 * finish the picker; otherwise the picker stays open.
 */
package com.quanevan.tyty.inst.ui.course.courselist.editLecturebook;

import android.app.Activity;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.Services;
import com.quanevan.service.social.model.SShare;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.select.media.iListener;

import solid.ren.skinlibrary.b.h;

/**
 * A lecture's book pick: the picked book is added to the lecture, and the picker closes.
 */
public class SelectContent implements iListener.ContentListener {

    private final BaseActivity picker;
    private final String lectureId;

    public SelectContent(BaseActivity picker, String lectureId) {
        this.picker = picker;
        this.lectureId = lectureId;
    }

    public static Creator creator(String lectureId) {
        return new Creator(lectureId);
    }

    @Override
    public void onSelectContent(SShare item) {
        Services.courseApi.addLectureBook(lectureId, item.mediaId, (response, e) -> {
            if (ResponseChecker.check(picker, response, e, h.c(R.string.button_x_zeng), true, true)) {
                picker.setResult(Activity.RESULT_OK);
                picker.finish();
            }
        });
    }

    /** Travels in the picker's intent and builds the pick listener for one lecture. */
    public static class Creator implements iActivityListenerCreator<SelectContent> {
        /**
         * Only the id is kept; the activity is supplied later, at create time.
         */
        private final String lectureId;

        Creator(String lectureId) {
            this.lectureId = lectureId;
        }

        @Override
        public SelectContent create(ActivityLauncher launcher) {
            // The launcher's activity is cast to BaseActivity, so the picker must be one.
            return new SelectContent((BaseActivity) launcher.getActivity(), lectureId);
        }
    }
}
