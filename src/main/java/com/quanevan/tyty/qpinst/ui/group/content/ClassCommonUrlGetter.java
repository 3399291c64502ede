/*
 * Serves a list page by fetching every paper shared to one group, keeping those that holds()
 * accepts, and handing them to the DataReceiver. remove() deletes a paper from the group on the
 * server. On success it refreshes the list controller and tells the optional callback, and in
 * every case it reports the outcome to its done callback. Subclasses change only holds().
 */
package com.quanevan.tyty.qpinst.ui.group.content;

import android.widget.ListView;

import com.quanevan.common.UI.ContentCallback;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.Services;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.Paper;
import com.quanevan.tyty.common.model.DataReceiver;
import com.quanevan.tyty.common.model.RequestError;
import com.quanevan.tyty.common.ui.base.ListController;
import com.quanevan.tyty.inst.ui.group.content.ContentUrlGetter;
import com.quanevan.tyty.inst.ui.user.info.provider.UserInfoProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * A class's courseware: what was shared to the class, of the courseware kind. Subclasses take
 * another kind.
 */
public class ClassCommonUrlGetter implements ContentUrlGetter {

    protected final BaseActivity activity;
    private final String groupId;
    private final String groupTitle;
    private final ContentCallback callback;
    /**
     * Set through setListController. It must be in place before remove() succeeds, since it is
     * refreshed without a null check.
     */
    private ListController<Paper, ListView> listController;

    /** callback (may be null) is told after a removal. */
    public ClassCommonUrlGetter(BaseActivity activity, String groupId, String groupTitle, ContentCallback callback, UserInfoProvider userInfoProvider) {
        this.activity = activity;
        this.groupId = groupId;
        this.groupTitle = groupTitle;
        this.callback = callback;
    }

    protected boolean holds(Paper item) {
        return item.contentType == eContentType.Agc || item.contentType == eContentType.AgcShow;
    }

    @Override
    public void onRequesterData(int start, int count, DataReceiver<Paper> receiver) {
        // start and count are not passed on: the request always uses 0, 0, and the whole filtered
        // result arrives in one batch.
        Services.shareService.getGroupPapers(groupId, 0, 0, (response, e) -> {
            if (!ResponseChecker.check(activity, response, e, groupTitle)) {
                // When the check fails, the receiver gets null items plus a RequestError built
                // from the response and the exception.
                receiver.receiveArray(null, new RequestError(response, e));
                return;
            }
            List<Paper> items = new ArrayList<>();
            for (Paper item : response.papers) {
                if (holds(item)) {
                    items.add(item);
                }
            }
            receiver.receiveArray(items, null);
        });
    }

    @Override
    public void setListController(ListController<Paper, ListView> listController) {
        this.listController = listController;
    }

    @Override
    public void remove(Paper item, ResultCallback done) {
        Services.shareService.removeGroupPaper(groupId, item.contentId, (response, e) -> {
            boolean removed = ResponseChecker.check(activity, response, e, groupTitle);
            if (removed) {
                listController.refresh();
                if (callback != null) {
                    callback.onContentChanged();
                }
            }
            // Called whether or not the removal worked, with the check's result.
            done.onFinish(removed);
        });
    }
}
