/*
 * Sends one content item to one of the user's classes. share reads the classes from the group
 * manager and lists their titles in a ConfirmDialog; on OK it asks the share service to post the
 * item to the class the user picked. label titles the dialog and is also the label ResponseChecker
 * gets for the result. When there are no classes, only a toast is shown.
 */
package com.quanevan.tyty.common.tools.share;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.Services;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.ShareOption;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.eAgcType;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.customView.ConfirmDialog;

import java.util.List;

import solid.ren.skinlibrary.b.h;

/** Sends a content to one of the user's classes, picked in a dialog. */
public class ClassShare {

    private final String label;
    private final eContentType type;
    private final String contentId;
    private final String title;

    public ClassShare(String label, eContentType type, String workId, String title, eAgcType agcType) {
        this.label = label;
        this.type = type;
        this.contentId = workId;
        this.title = title;
    }

    public ClassShare(eContentType type, String title, String contentId) {
        // This short form uses the default send-to-class label and reorders the arguments, so
        // contentId lands in the workId slot.
        this(h.c(R.string.description_send_class), type, contentId, title, null);
    }

    public void share(BaseActivity activity) {
        List<SGroupInfo> groups = AppGlobals.app.groupManager.getGroups();
        // Returns before any dialog is made with no options, so the selected index is never used
        // against an empty list.
        if (groups.isEmpty()) {
            ToastUtils.show(activity, h.c(R.string.message_tst_no_class_to_send));
            return;
        }
        String[] titles = new String[groups.size()];
        // titles[i] matches groups.get(i), so the index the dialog reports picks that same group.
        for (int i = 0; i < titles.length; i++) {
            titles[i] = groups.get(i).title;
        }
        ConfirmDialog dialog = new ConfirmDialog(activity);
        // The selected group is read when OK is pressed, not when the dialog is built; the share
        // result goes to ResponseChecker under label.
        dialog.setTitleText(label).setMessageText(title).setOptions(titles).setNegativeButton(R.string.button_q_xiao)
                .setPositiveButton(R.string.button_q_ding, v -> Services.shareService.share(contentId, "0", ShareOption.eShareType.all,
                        groups.get(dialog.getSelectedIndex()).id, type, null, (r, e) -> ResponseChecker.check(activity, r, e, label, true, true)));
        dialog.show();
    }
}
