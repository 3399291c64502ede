/*
 * Lists workcells of one type from the workcell service, for the user or the institution as the
 * institution flag says, and opens the create screen for a tapped workcell or for a new one. setup
 * must run before the list loads, because every load reads the type and every tap passes the
 * assign arguments it stores. Each load counts the workcells so that hasChanges can tell whether a
 * reload changed the list's length. The search flag only holds state for the host.
 */
package com.quanevan.tyty.qpinst.ui.homework;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.Services;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.social.model.STaskSetting;
import com.quanevan.service.social.model.SWorkcell;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.model.DataReceiver;
import com.quanevan.tyty.inst.ui.homework.AssignArgs;
import com.quanevan.tyty.inst.ui.homework.CreateCardPracticeActivity;
import com.quanevan.tyty.inst.ui.homework.workcell.data.WorkcellData;
import com.quanevan.tyty.inst.ui.homework.workcell.picker.WorkcellTitles;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's workcells of one type (the institution's, for the template library); a row
 * opens the create screen to assign that workcell, create() to make a new one.
 */
public class WorkcellListSubview extends HomeworkListPage<SWorkcell> {

    /** The list's length changed on a reload. */
    public boolean hasChanges;
    /**
     * Sent to the service on each load, so a change takes effect at the next refresh.
     */
    protected boolean institution;
    private eWorkcellType workcellType;
    private AssignArgs args;
    private WorkcellData currentData;
    private boolean searching;
    /**
     * -1 means no load has finished yet, so the first load never counts as a change.
     */
    private int loadedCount = -1;

    public WorkcellListSubview(BaseActivity activity) {
        super(activity);
    }

    public void setup(eWorkcellType workcellType, String title, ColorFiltButton searchButton, AssignArgs args) {
        this.workcellType = workcellType;
        this.args = args;
    }

    @Override
    public void onRequesterData(int start, int count, DataReceiver<SWorkcell> receiver) {
        Services.workcellService.getWorkcells(workcellType, institution, (response, e) -> {
            // Example: a first load of 4 sets loadedCount to 4 and records no change. A reload of
            // 5 sets hasChanges, and the |= keeps it true even if a later reload comes back to 4.
            hasChanges |= loadedCount >= 0 && loadedCount != response.workcells.size();
            loadedCount = response.workcells.size();
            // The whole list goes to the receiver; start and count are not sent to the service.
            receive(receiver, response, e, response.workcells);
        });
    }

    @Override
    public boolean onClickItem(int position, SWorkcell item) {
        // Kept so the host can read it back through getCurrentData.
        currentData = new WorkcellData(item);
        CreateCardPracticeActivity.start(activity, args, currentData, false);
        return true;
    }

    public void create() {
        // The same create screen, but with no workcell data.
        CreateCardPracticeActivity.start(activity, args, false);
    }

    /** The one way to create here: a new workcell. */
    public void showCreateMenu() {
        create();
    }

    public Object getCurrentData() {
        return currentData;
    }

    public boolean isSearching() {
        return searching;
    }

    public void toggleSearch() {
        // Only the flag flips; the list does not reload here.
        searching = !searching;
    }

    @Override
    protected String getTitle(SWorkcell item) {
        return item.title;
    }

    /** Its task types. */
    @Override
    protected String getInfo(SWorkcell item) {
        // The types keep the settings' order. For example, settings of types A then B give
        // buildTitle(type, [A, B], null).
        List<eTaskType> types = new ArrayList<>();
        for (STaskSetting s : item.taskSettings) {
            types.add(s.taskType);
        }
        return WorkcellTitles.buildTitle(workcellType, types, null);
    }
}
