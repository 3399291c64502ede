/*
 * A ShareListSubview whose rows are the user's collected items, fetched page by page from the
 * collect service. The type, selectable, mode and subview-listener arguments are not passed on, so
 * MaterialSubview lists the same items.
 */
package com.quanevan.tyty.inst.ui.select.media.subview;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.Services;
import com.quanevan.service.media.model.eMyMediaQueryType;
import com.quanevan.service.social.model.PapersResponse;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.select.media.iListener;

import solid.ren.skinlibrary.b.h;

/**
 * The signed-in user's favourite books.
 */
public class FavoritesSubview extends ShareListSubview {

    public FavoritesSubview(BaseActivity activity, eMyMediaQueryType type, boolean selectable, int mode,
                            iListener.SubviewListener subviewListener, iListener.ContentListener listener) {
        super(activity, listener, h.c(R.string.button_scnr_shou));
    }

    @Override
    protected void requestShares(int start, int count, ServiceCallback<PapersResponse> callback) {
        // start and count are forwarded unchanged, unlike requestWorks, which converts them to a
        // page index; the filter argument is null.
        Services.collectService.getCollects(start, count, null, callback);
    }
}
