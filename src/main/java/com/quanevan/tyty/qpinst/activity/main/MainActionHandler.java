/*
 * Turns main-page actions into screen launches from a single host activity. Most routes start an
 * activity directly with the host as context. openClass first fetches the class from the social
 * service and opens its screen only when the response passes ResponseChecker. No state is kept
 * besides the host.
 */
package com.quanevan.tyty.qpinst.activity.main;

import android.content.Intent;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.apppages.model.eApplyType;
import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.Services;
import com.quanevan.service.common.model.eBindType;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.tools.IntentUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.group.list.SelectClassConfig;
import com.quanevan.tyty.qpinst.activity.UserCenterPortActivity;
import com.quanevan.tyty.qpinst.ui.books.CustomContentQPActivity;
import com.quanevan.tyty.qpinst.ui.course.CoursePortActivity;
import com.quanevan.tyty.qpinst.ui.group.GroupMainActivityQP;
import com.quanevan.tyty.qpinst.ui.group.list.GroupListActivityNewPort;
import com.quanevan.tyty.qpinst.ui.homework.AllTasksActivityPort;
import com.quanevan.tyty.qpinst.ui.homework.AssignHomeworkPortActivity;
import com.quanevan.tyty.qpinst.ui.msgcenter.NoticeActivity;

import solid.ren.skinlibrary.b.h;

/**
 * Opens the screens the main page's actions lead to. Each route is filled in when the screen it
 * opens comes into the app; until then the action does nothing.
 */
public class MainActionHandler {

    private final BaseActivity host;

    public MainActionHandler(BaseActivity host) {
        this.host = host;
    }

    /** A module page: "ITEM_ID" is the module that owns the page's categories. */
    public void apply(String from, eApplyType type, String pageName, String itemName) {
        // The caller's from value travels as ITEM_ID and itemName as ITEM_LINK_URL, together with
        // the apply type and the page name.
        Intent intent = new Intent(host, CustomContentQPActivity.class);
        intent.putExtra("CUSTOM_TYPE", type);
        intent.putExtra("MODULE_NAME", pageName);
        intent.putExtra("ITEM_ID", from);
        intent.putExtra("ITEM_LINK_URL", itemName);
        host.startActivity(intent);
    }

    public void doItemAction(String from, eMainItemActionType type, String pageName) {
        // Only pageName and type are passed on, with null as the last argument.
        CustomContentQPActivity.start(host, pageName, type, null);
    }

    public void doAction(eMainItemActionType type) {
    }

    public void openMyBooks() {
        UserCenterPortActivity.startWithTag(host, UserCenterPortActivity.eOpenTag.starContent);
    }

    public void openRecords() {
        UserCenterPortActivity.startWithTag(host, UserCenterPortActivity.eOpenTag.studyRecord);
    }

    public void openClasses(boolean showClass) {
        // The list opens with sorting shown, and the empty callback ignores whatever the list
        // screen returns.
        SelectClassConfig config = new SelectClassConfig(true, false, true);
        config.setShowSort(true);
        GroupListActivityNewPort.start(host, config, (resultCode, data) -> {
        });
    }

    public void openMessages() {
        NoticeActivity.start(host);
    }

    public void openHomework() {
        host.startActivity(new Intent(host, AssignHomeworkPortActivity.class));
    }

    public void openRanking() {
    }

    public void openVip() {
    }

    public void openVipCenter() {
    }

    public void openDubbing() {
    }

    public void openScan() {
    }

    /**
     * Opens the same tab as openMyBooks.
     */
    public void openFavorites() {
        UserCenterPortActivity.startWithTag(host, UserCenterPortActivity.eOpenTag.starContent);
    }

    public void openPoemReading(boolean doPoemsReadFunc) {
    }

    public void openShare() {
    }

    public void openBookShelf(String bookShelfId) {
    }

    public void openBoundBooks(String bookSeries, eBindType bindType) {
    }

    public void openLibrary() {
    }

    public void openTask(String id, boolean isTask) {
    }

    public void openCalendar() {
        Intent intent = new Intent(host, AllTasksActivityPort.class);
        // The signed-in user's profile is attached to the intent as an SUser object.
        IntentUtils.putObject(intent, AppGlobals.user.profile.toSUser());
        host.startActivity(intent);
    }

    public void openLive() {
        host.startActivity(new Intent(host, CoursePortActivity.class));
    }

    public void openPlayback() {
    }

    /** Loads the class, then opens its screen. */
    public void openClass(String classId) {
        // Asynchronous, so the class screen opens only when the callback runs.
        Services.social.getGroupInfo(classId, (response, e) -> {
            if (ResponseChecker.check(host, response, e, h.c(R.string.description_b_ji_ban))) {
                // Opens the first group in the response; when the check fails, nothing is opened
                // from here.
                GroupMainActivityQP.start(host, response.groups.get(0));
            }
        });
    }

    public void openWordBook() {
    }

    public void openReadingPlan() {
    }
}
