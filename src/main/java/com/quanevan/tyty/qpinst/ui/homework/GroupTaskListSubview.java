/*
 * Loads one class's homework of one workcell type and status from the social service, or from a
 * user task source when one is set, and feeds the rows to HomeworkListPage's list. Each row shows
 * a title and a group-and-dates line, and a tap opens that item's status screen. The service call
 * gets no start or count, so each load brings the whole list.
 */
package com.quanevan.tyty.qpinst.ui.homework;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.Services;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.tyty.common.model.DataReceiver;
import com.quanevan.tyty.inst.ui.group.homework.DataItem;
import com.quanevan.tyty.inst.ui.mine.data.UserTaskSource;
import com.quanevan.tyty.qpinst.ui.group.homework.CheckHomeworkStatusActivityPort;

/**
 * The homework of one status given to a class (or, with a user source, a user's homework); a row
 * opens its status screen.
 */
public class GroupTaskListSubview extends HomeworkListPage<DataItem> {

    private final eWorkcellType workcellType;
    private final SGroupInfo groupInfo;
    private final String status;
    /** When set, the rows come from it instead of the class. */
    protected UserTaskSource userSource;

    public GroupTaskListSubview(BaseActivity activity, eWorkcellType workcellType, SGroupInfo groupInfo, String status) {
        super(activity);
        this.workcellType = workcellType;
        this.groupInfo = groupInfo;
        this.status = status;
    }

    @Override
    public void onRequesterData(int start, int count, DataReceiver<DataItem> receiver) {
        // Checked on every load, so setting the source before the list starts decides where even
        // the first rows come from.
        if (userSource != null) {
            userSource.onRequesterData(start, count, receiver);
        } else {
            // The response is turned into rows, and receive passes them on only when the check
            // succeeds; otherwise it passes the error.
            Services.social.getGroupWorkcells(groupInfo.id, workcellType, status,
                    (response, e) -> receive(receiver, response, e, DataItem.of(response)));
        }
    }

    @Override
    public boolean onClickItem(int position, DataItem item) {
        // Opens the status screen for the tapped item; it always returns true.
        CheckHomeworkStatusActivityPort.start(activity, item);
        return true;
    }

    @Override
    protected String getTitle(DataItem item) {
        return item.title;
    }

    @Override
    protected String getInfo(DataItem item) {
        // For example, groupName G, startDate S and endDate E give "G  S ~ E", with two spaces
        // before the dates.
        return item.groupName + "  " + item.startDate + " ~ " + item.endDate;
    }
}
