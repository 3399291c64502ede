/*
 * Shares a set of works into one of the user's content categories. shareToCategories turns the
 * works into ShareParamter items and lets the user pick a category in a ConfirmDialog. It then
 * builds a helper that shares the items one request at a time, each request started from the
 * previous one's callback. The callback hears true only after the last item succeeds, and false as
 * soon as one fails, with the rest skipped.
 */
package com.quanevan.tyty.common.tools.share.category;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.Services;
import com.quanevan.service.media.model.ShareOption;
import com.quanevan.service.social.model.LSCategory;
import com.quanevan.service.user.model.SOpus;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.customView.ConfirmDialog;
import com.quanevan.tyty.common.tools.share.ShareParamter;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/** Shares works into the user's content categories. */
public class ShareCategoryHelper {

    private final BaseActivity activity;
    private final ResultCallback onDone;

    public ShareCategoryHelper(BaseActivity activity, List<ShareParamter> items, ResultCallback onDone) {
        this.activity = activity;
        this.onDone = onDone;
    }

    /** Asks for one of the categories, then shares the works (SOpus items) into it. */
    public static void shareToCategories(BaseActivity activity, List items, List<LSCategory> categories, ResultCallback callback) {
        List<ShareParamter> params = new ArrayList<>();
        for (Object item : items) {
            // Every item must be an SOpus, or the cast throws ClassCastException.
            SOpus opus = (SOpus) item;
            params.add(new ShareParamter(opus.id, opus.title, opus.contentType));
        }
        String[] titles = new String[categories.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = categories.get(i).title;
        }
        ConfirmDialog dialog = new ConfirmDialog(activity);
        // Cancel reports false; OK reads the selected category only at the moment it is pressed.
        dialog.setTitleText(h.c(R.string.button_f_bu)).setOptions(titles)
                .setNegativeButton(h.c(R.string.button_q_xiao), v -> callback.onFinish(false))
                .setPositiveButton(R.string.button_q_ding, v -> new ShareCategoryHelper(activity, params, callback)
                        .share(categories.get(dialog.getSelectedIndex()), params));
        dialog.show();
    }

    /** Shares each item into the category, one after the other; onDone(true) when all went in. */
    public void share(LSCategory category, List<ShareParamter> items) {
        shareFrom(category, items, 0);
    }

    private void shareFrom(LSCategory category, List<ShareParamter> items, int index) {
        // End of the chain, reached only when every earlier item passed the check: with 3 items,
        // true is reported after index 2 succeeds and the call for index 3 lands here. An empty
        // list reports true at once.
        if (index == items.size()) {
            onDone.onFinish(true);
            return;
        }
        ShareParamter item = items.get(index);
        // The category id goes in the second argument and the share type marks a category share;
        // no group is given.
        Services.shareService.share(item.mContentId, category.id, ShareOption.eShareType.product_category, null,
                item.mContentType, null, (r, e) -> {
                    // Whether this is the last item is passed to ResponseChecker along with the
                    // response and error.
                    if (ResponseChecker.check(activity, r, e, h.c(R.string.button_f_bu), index == items.size() - 1, true)) {
                        // The next call starts inside this callback, so requests never overlap and
                        // items go in list order.
                        shareFrom(category, items, index + 1);
                    } else {
                        // A failure ends the chain, and items after it are not shared.
                        onDone.onFinish(false);
                    }
                });
    }
}
