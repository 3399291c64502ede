/*
 * Shows a user's task list through GroupTaskListSubview, with a UserTaskSource as its data. The
 * constructor sets the source's includeAll from the Builder and its date to the current day.
 * initView puts a HeaderBar with the title above the list. selectDate later swaps the date and
 * reloads.
 */
package com.quanevan.tyty.inst.ui.group.homework.list;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.inst.ui.common.header.HeaderBar;
import com.quanevan.tyty.inst.ui.mine.data.UserTaskSource;
import com.quanevan.tyty.qpinst.ui.homework.GroupTaskListSubview;

/** A user's homework running on one day (today at first), under a title. */
public class HomeworkListView extends GroupTaskListSubview {

    private final String title;

    /**
     * The parent is given nulls, and the data comes only from source, which is stored as
     * userSource before any load.
     */
    public HomeworkListView(BaseActivity activity, String title, UserTaskSource source, SUser user, Builder params) {
        super(activity, null, null, null);
        this.title = title;
        userSource = source;
        source.includeAll = params.includeAll;
        // The first load uses the current day. selectDate replaces this value later.
        source.date = DateUtils.currentDay();
    }

    @Override
    protected void initView() {
        super.initView();
        addHeader(new HeaderBar(title));
    }

    /** Loads the rows again; before the view exists the first load comes with it. */
    public void load() {
        refresh();
    }

    /**
     * The date is written into the source before refresh, so the reload asks for that day.
     */
    public void selectDate(String date) {
        userSource.date = date;
        refresh();
    }

    /** What the list holds: the user's homework, or all users' (includeAll). */
    public static class Builder {
        private boolean includeAll;

        /**
         * Resets to the user-only list, so a reused Builder drops an earlier includeAll.
         */
        public Builder init() {
            includeAll = false;
            return this;
        }

        public Builder includeAll() {
            includeAll = true;
            return this;
        }
    }
}
