/*
 * A ShareListSubview whose pages come from the user's works through requestWorks, so start and
 * count are turned into a page index. Only the activity, listener and title reach the parent; the
 * multi-select, group, subview-listener and container arguments are not passed on.
 */
package com.quanevan.tyty.inst.ui.select.media.subview;

import com.quanevan.common.UI.SubviewContainer;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.social.model.PapersResponse;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.select.media.iListener;

import solid.ren.skinlibrary.b.h;

/**
 * The signed-in user's courseware (works); a pick goes to the listener when there is one.
 */
public class CoursewareSubview extends ShareListSubview {

    public CoursewareSubview(BaseActivity activity, boolean multiSelect, boolean onlyGroups, iListener.SubviewListener subviewListener,
                             iListener.ContentListener listener, SubviewContainer container) {
        super(activity, listener, h.c(R.string.title_wkcz));
    }

    @Override
    protected void requestShares(int start, int count, ServiceCallback<PapersResponse> callback) {
        requestWorks(start, count, callback);
    }
}
