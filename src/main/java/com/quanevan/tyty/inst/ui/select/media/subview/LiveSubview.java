/*
 * Lists the user's works, the same source CoursewareSubview uses, under a live-courseware title.
 * Paging goes through requestWorks, so start 40 with count 20 asks for page 2.
 */
package com.quanevan.tyty.inst.ui.select.media.subview;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.social.model.PapersResponse;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.select.media.iListener;

import solid.ren.skinlibrary.b.h;

/**
 * Courseware for live lessons: the signed-in user's works.
 */
public class LiveSubview extends ShareListSubview {

    public LiveSubview(BaseActivity activity, iListener.ContentListener listener) {
        super(activity, listener, h.c(R.string.title_living_zbkj));
    }

    @Override
    protected void requestShares(int start, int count, ServiceCallback<PapersResponse> callback) {
        requestWorks(start, count, callback);
    }
}
