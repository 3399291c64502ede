/*
 * Acts on a share for one activity. open() starts the reader with the share's media id and content
 * type. collect() asks the collect service to add the share and turns the reply into a boolean for
 * the caller.
 */
package com.quanevan.tyty.inst.ui.books;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.Services;
import com.quanevan.service.social.model.SShare;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.ngbook.NGMainActivity;

import solid.ren.skinlibrary.b.h;

/**
 * Opens a share, or adds it to the user's favourites.
 */
public class BookActionHelper {

    private final BaseActivity activity;

    public BookActionHelper(BaseActivity activity) {
        this.activity = activity;
    }

    public void open(SShare share, boolean fromSearch) {
        // Passes null for the reader's remaining arguments, the callback among them, so this
        // caller gets no result from the reader's start.
        NGMainActivity.start(activity, share.mediaId, share.contentType, null, null, null, null);
    }

    /** Reports whether the share is now a favourite; a failure shows its message. */
    public void collect(SShare share, ResultCallback callback) {
        Services.collectService.addCollect(share.mediaId, (response, e) ->
                callback.onFinish(ResponseChecker.check(activity, response, e, h.c(R.string.button_s_cang))));
    }
}
