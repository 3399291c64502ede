/*
 * Feeds homework items to a paged list. Each request asks the social service for the user's work
 * cells, filtered by the current status, date and includeAll. The response becomes DataItem
 * entries handed to the receiver.
 */
package com.quanevan.tyty.inst.ui.mine.data;

import com.quanevan.service.common.Services;
import com.quanevan.tyty.common.model.DataReceiver;
import com.quanevan.tyty.common.model.DataRequester;
import com.quanevan.tyty.inst.ui.group.homework.DataItem;
import com.quanevan.tyty.qpinst.ui.homework.HomeworkListPage;

/**
 * A user's homework (taught or received; the institution's with includeAll), of a status and
 * running on a day when those are set.
 */
public class UserTaskSource implements DataRequester<DataItem> {

    private final String userId;
    /**
     * These filters are read at every request, so changing them before a reload changes the list;
     * null values are passed through as they are.
     */
    public String status;
    public String date;
    public boolean includeAll;

    public UserTaskSource(String userId) {
        this.userId = userId;
    }

    @Override
    public void onRequesterData(int start, int count, DataReceiver<DataItem> receiver) {
        // start and count are not forwarded, so one call returns the whole filtered set.
        Services.social.getUserWorkcells(userId, status, date, includeAll,
                (response, e) -> HomeworkListPage.receive(receiver, response, e, DataItem.of(response)));
    }
}
