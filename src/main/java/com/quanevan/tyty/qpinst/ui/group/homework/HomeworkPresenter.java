/*
 * Loads the class's workcells for the homework item and flattens their student records into one
 * list for the HomeworkListPage base, keeping undated records and those dated selectedDate. During
 * the load it calls the update listener once per workcell. getInfo turns each record into its
 * status line.
 */
package com.quanevan.tyty.qpinst.ui.group.homework;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.Services;
import com.quanevan.service.social.model.SGroupWorkcell;
import com.quanevan.tyty.common.model.DataReceiver;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.group.homework.DataItem;
import com.quanevan.tyty.qpinst.ui.homework.HomeworkListPage;

import java.util.ArrayList;

import solid.ren.skinlibrary.b.h;

/**
 * The students' records of one homework given to a class. After each load it tells its listener
 * whether the class was reminded today and whether reminding is open (ongoing, someone has not
 * submitted). Serial homework shows the selected day, today unless changed.
 */
public class HomeworkPresenter extends HomeworkListPage<SGroupWorkcell.Record> {

    private final DataItem item;
    /**
     * Compared with record dates and remindedDate by string equality, so it must be in the same
     * format as the server's dates.
     */
    private String selectedDate = DateUtils.currentDay();
    /**
     * Must be set before the first load, since it is called without a null check.
     */
    private CheckHomeworkStatusActivityPort.OnUpdateListener updateListener;

    public HomeworkPresenter(BaseActivity activity, DataItem item) {
        super(activity);
        this.item = item;
    }

    public void setOnUpdateListener(CheckHomeworkStatusActivityPort.OnUpdateListener listener) {
        updateListener = listener;
    }

    public String getSelectedDate() {
        return selectedDate;
    }

    /** Back to today. */
    public void reset() {
        selectedDate = DateUtils.currentDay();
        refresh();
    }

    @Override
    public void onRequesterData(int start, int count, DataReceiver<SGroupWorkcell.Record> receiver) {
        Services.social.getGroupWorkcell(item.id, (response, e) -> {
            ArrayList<SGroupWorkcell.Record> records = new ArrayList<>();
            for (SGroupWorkcell w : response.workcells) {
                for (SGroupWorkcell.Record r : w.records) {
                    // A record with no date is kept for every day; a dated record only for the
                    // selected day.
                    if (r.date == null || r.date.equals(selectedDate)) {
                        records.add(r);
                    }
                }
                // At this point, records holds what was gathered up to and including this
                // workcell.
                boolean open = "ongoing".equals(w.status) && records.stream().anyMatch(r -> !r.submitted);
                updateListener.onUpdate(selectedDate.equals(w.remindedDate), open);
            }
            receive(receiver, response, e, records);
        });
    }

    @Override
    public boolean onClickItem(int position, SGroupWorkcell.Record item) {
        return false;
    }

    @Override
    protected String getTitle(SGroupWorkcell.Record record) {
        return record.nickname;
    }

    @Override
    protected String getInfo(SGroupWorkcell.Record record) {
        // Checked in this order: not submitted, then no score (waiting to be checked), then a
        // score. A checked record scored 90 gets the checked-score text filled with 90.
        if (!record.submitted) {
            return h.c(R.string.description_hw_not_submitted);
        }
        if (record.score == null) {
            return h.c(R.string.description_hw_to_check);
        }
        return String.format(h.c(record.checked ? R.string.description_hw_checked_score : R.string.description_hw_score), record.score);
    }
}
