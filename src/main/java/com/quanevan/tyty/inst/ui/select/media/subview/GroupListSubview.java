/*
 * Lists the papers shared to one class, reading groupId at each page request. setGroupId only
 * stores the id for the next load, while loadGroupShares also reloads. The singleGroup flag and
 * the creator are not passed on.
 */
package com.quanevan.tyty.inst.ui.select.media.subview;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.Services;
import com.quanevan.service.social.model.PapersResponse;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.select.media.iListener;

import solid.ren.skinlibrary.b.h;

/**
 * What was shared in one class.
 */
public class GroupListSubview extends ShareListSubview {

    /**
     * Public and mutable; whatever it holds when a page is requested decides which class is
     * queried.
     */
    public String groupId;

    public GroupListSubview(BaseActivity activity, iListener.ContentListener listener, boolean singleGroup,
                            iActivityListenerCreator<?> creator) {
        super(activity, listener, h.c(R.string.button_bjnr));
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void loadGroupShares(String groupId) {
        this.groupId = groupId;
        reload();
    }

    @Override
    protected void requestShares(int start, int count, ServiceCallback<PapersResponse> callback) {
        Services.shareService.getGroupPapers(groupId, start, count, callback);
    }
}
