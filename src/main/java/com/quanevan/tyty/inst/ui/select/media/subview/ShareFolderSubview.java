/*
 * A FolderSubview built with fromGroup true. setFromGroup and setShareOption have empty bodies, so
 * calling them changes nothing, and folders still open through openFolder.
 */
package com.quanevan.tyty.inst.ui.select.media.subview;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.media.model.ShareOption;
import com.quanevan.tyty.inst.ui.select.media.iListener;

/**
 * What a folder or courseware group shared in a class holds, as a teacher picks from it. A
 * folder opens the same way whatever it was reached from.
 */
public class ShareFolderSubview extends FolderSubview {

    public ShareFolderSubview(BaseActivity activity, iListener.ContentListener listener) {
        super(activity, listener, true);
    }

    public void setFromGroup(boolean fromGroup) {
    }

    public void setShareOption(ShareOption option) {
    }
}
