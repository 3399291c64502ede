/*
 * Lists media to pick from, in one of two modes fixed at construction: recently used books, or the
 * signed-in user's own works. In recent mode, onRequesterData fetches the user's usage records
 * page by page and turns each record into an SShare. In works mode, paging is left to
 * ShareListSubview, and every share request it makes is routed here to requestWorks.
 */
package com.quanevan.tyty.qpinst.ui.select.media.view;

import com.quanevan.common.UI.SubviewContainer;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.Services;
import com.quanevan.service.media.model.eMyMediaQueryType;
import com.quanevan.service.social.model.PapersResponse;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.SUserUsageRecord;
import com.quanevan.service.social.model.eUseType;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.model.DataReceiver;
import com.quanevan.tyty.common.model.RequestError;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.select.media.iListener;
import com.quanevan.tyty.inst.ui.select.media.subview.ShareListSubview;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * The signed-in user's media to pick from: the recently used books, or the user's own works.
 */
public class SelectMediaView extends ShareListSubview {

    /**
     * True when built with the recently used books constructor and false for own works;
     * onRequesterData uses it to choose the data source.
     */
    private final boolean recent;

    /** The recently used books. */
    public SelectMediaView(BaseActivity activity, eUseType useType, iListener.SubviewListener subviewListener,
                           iListener.ContentListener listener, SubviewContainer container, Runnable onRefresh) {
        super(activity, listener, h.c(R.string.button_zjsy));
        recent = true;
    }

    /** The user's own works. */
    public SelectMediaView(BaseActivity activity, eMyMediaQueryType queryType, boolean selectable, int type,
                           iListener.SubviewListener subviewListener, iListener.ContentListener listener, SubviewContainer container,
                           boolean onlySearchBook, Runnable onRefresh) {
        super(activity, listener, h.c(R.string.button_htsc));
        recent = false;
    }

    @Override
    public void onRequesterData(int start, int count, DataReceiver<SShare> receiver) {
        if (!recent) {
            super.onRequesterData(start, count, receiver);
            return;
        }
        // Passes start and count through unchanged, so the pages match the list's own requests.
        Services.social.getUserRecords(AppGlobals.user.profile.userId, start, count, (response, e) -> {
            // On a failed check, the receiver gets a null array together with a RequestError built
            // from the response and the exception.
            if (!ResponseChecker.check(response, e, "")) {
                receiver.receiveArray(null, new RequestError(response, e));
                return;
            }
            List<SShare> shares = new ArrayList<>();
            for (SUserUsageRecord record : response.records) {
                // Only mediaId and title are filled from the record; the other SShare fields keep
                // their defaults.
                SShare share = new SShare();
                share.mediaId = record.mediaId;
                share.title = record.mediaTitle;
                shares.add(share);
            }
            receiver.receiveArray(shares, null);
        });
    }

    @Override
    protected void requestShares(int start, int count, ServiceCallback<PapersResponse> callback) {
        requestWorks(start, count, callback);
    }
}
