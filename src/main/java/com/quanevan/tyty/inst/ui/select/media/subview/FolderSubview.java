/*
 * Lists one folder's papers. openFolder stores the folder id and reloads, and every later page
 * request uses that id.
 */
package com.quanevan.tyty.inst.ui.select.media.subview;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.Services;
import com.quanevan.service.social.model.PapersResponse;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.select.media.iListener;

import solid.ren.skinlibrary.b.h;

/**
 * What a shared folder or courseware group holds.
 */
public class FolderSubview extends ShareListSubview {

    /**
     * Null until openFolder is called; if the list starts before then, its requests pass a null
     * id.
     */
    private String folderId;

    public FolderSubview(BaseActivity activity, iListener.ContentListener listener, boolean fromGroup) {
        super(activity, listener, h.c(R.string.button_bjnr));
    }

    public void openFolder(String mediaId) {
        folderId = mediaId;
        reload();
    }

    public void openCoursewareGroup(String mediaId) {
        // A courseware group is listed exactly like a folder, through the same id and service
        // call.
        openFolder(mediaId);
    }

    @Override
    protected void requestShares(int start, int count, ServiceCallback<PapersResponse> callback) {
        Services.shareService.getFolderPapers(folderId, start, count, callback);
    }
}
