/*
 * Both methods call ShareHelper.share with a label string and the same fixed flags. They differ in
 * the id they share, the label, and how they treat a null type.
 */
package com.quanevan.tyty.inst.ui.books;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.tyty.common.tools.share.ShareHelper;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

/** Shares a check-in card or the work made for it. */
public class PunchCardHelper {

    public static void shareProduction(BaseActivity activity, String productionId, String targetId, eContentType type, String info) {
        // The production id, not targetId, is the id shared here.
        ShareHelper.share(activity, productionId, h.c(R.string.button_share_production), null, type, null, info, false,
                false, false, false, false, false, null, null, false);
    }

    public static void sharePunchCard(BaseActivity activity, String targetId, eContentType type, String info) {
        // A null type becomes eContentType.None, so this share call never receives null there,
        // while shareProduction passes its type on as given.
        ShareHelper.share(activity, targetId, h.c(R.string.button_share_punch_card), null, type == null ? eContentType.None : type,
                null, info, false, false, false, false, false, false, null, null, false);
    }
}
