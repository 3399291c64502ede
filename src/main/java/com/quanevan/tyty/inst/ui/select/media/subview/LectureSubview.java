/*
 * Lists the books of one lecture, fixed at construction, page by page from the course API.
 */
package com.quanevan.tyty.inst.ui.select.media.subview;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.Services;
import com.quanevan.service.social.model.PapersResponse;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.select.media.iListener;

import solid.ren.skinlibrary.b.h;

/**
 * The books a lecture teaches from.
 */
public class LectureSubview extends ShareListSubview {

    /**
     * Final, so this page always shows the same lecture; showing a different lecture needs a new
     * subview.
     */
    private final String lectureId;

    public LectureSubview(BaseActivity activity, String lectureId, iListener.ContentListener listener) {
        super(activity, listener, h.c(R.string.title_show_lecturebooks_skjc));
        this.lectureId = lectureId;
    }

    @Override
    protected void requestShares(int start, int count, ServiceCallback<PapersResponse> callback) {
        // start and count go to the API unchanged.
        Services.courseApi.getLectureBooks(lectureId, start, count, callback);
    }
}
