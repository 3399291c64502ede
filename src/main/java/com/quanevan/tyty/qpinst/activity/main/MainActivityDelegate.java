package com.quanevan.tyty.qpinst.activity.main;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.Utils.network.NetworkStatus;
import com.quanevan.service.apppages.model.eApplyType;
import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.service.common.model.eBindType;
import com.quanevan.service.user.model.Remind;
import com.quanevan.service.utils.LSLogUtils;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.customView.LevelTestRemindDialog;
import com.quanevan.tyty.common.ui.webview.main.MainActionListener;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.opw.ui.WebViewActivity;
import com.quanevan.tyty.inst.activity.main.SystemSettingActivity;
import com.quanevan.tyty.inst.ui.leveltest.LevelTestActivity;
import com.quanevan.tyty.qpinst.activity.DIMActivity;
import com.quanevan.tyty.qpinst.ui.books.SelfMadeActivityPort;

/**
 * Main screen delegate that answers MainActionListener calls from the page. Most calls pass
 * straight to actionHandler. The sliding menu parts work only in the sliding layout, where
 * slidingHelper exists.
 */
public class MainActivityDelegate extends MainBaseActivity implements MainActionListener {

    private MainSlidingHelper slidingHelper;

    public MainActivityDelegate(BaseActivity activity, int layoutId) {
        super(activity, layoutId);
    }

    @Override
    protected void initViews() {
        // The plain layout returns here and never creates slidingHelper. Every helper call that
        // has no null check must not be reached in this layout.
        if (AppGlobals.isPlainLayout()) {
            super.initViews();
            return;
        }
        if(AppGlobals.isSlidingLayout()){
            // The helper must exist and be registered as the action listener before
            // super.initViews(), so calls made during view setup can reach it.
            slidingHelper = new MainSlidingHelper(getHostActivity(), this, getHostActivity());
            slidingHelper.init();
            slidingHelper.setupMenu();
            super.setActionListener(this);
        }
        super.initViews();
    }

    /**
     * Calls slidingHelper with no null check, so this assumes the sliding layout. Content is
     * refreshed and reported ready before loadData() starts.
     */
    @Override
    public void onInitialized() {
        slidingHelper.initHeader();
        slidingHelper.initMenu();
        slidingHelper.initListeners();
        slidingHelper.loadUserInfo();

        refreshContent();
        getHostActivity().onContentReady();

        loadData();
    }

    @Override
    protected void refreshViews() {
        // slidingHelper is null in the plain layout and in any layout that is neither plain nor
        // sliding.
        if (null != slidingHelper)
            slidingHelper.refresh();
    }

    @Override
    public void onLeftTabClick(TextView txtLeftTab) {
        showLeftTab();
    }

    @Override
    public void openDimPage() {
        DIMActivity.start(getHostActivity());
    }

    @Override
    public void setMenuMargins(int topMargin, int leftMargin, int rightMargin) {
        slidingHelper.setMargins(topMargin, leftMargin, rightMargin);
    }

    @Override
    public void onUserChanged() {
        // The menu is reset before the page reloads, so the reloaded page starts with a fresh
        // menu.
        slidingHelper.resetMenu();
        reloadPage();
    }

    @Override
    public void onApply(String from, eApplyType type, String pageName, String itemName) {
         actionHandler.apply(from, type, pageName, itemName);
    }

    @Override
    public void onItemAction(String from, eMainItemActionType type, String pageName, String itemName) {
        actionHandler.doItemAction(from, type, pageName);
    }

    @Override
    public void openSelfMadeBooks() {
        SelfMadeActivityPort.start(getHostActivity());
    }

    @Override
    public void openMyBooks() {
        actionHandler.openMyBooks();
    }

    @Override
    public void openRecords() {
        actionHandler.openRecords();
    }

    @Override
    public void openClassesBackFirst(boolean backFirst) {
        actionHandler.openClasses(backFirst);
    }

    @Override
    public void openMessages() {
        actionHandler.openMessages();
    }

    @Override
    public TextView getLeftTabView() {
        return slidingHelper.getLeftTabView();
    }

    @Override
    public TextView getRightTabView() {
        return slidingHelper.getRightTabView();
    }

    @Override
    public void toggleMenu() {
        slidingHelper.toggleMenu();
    }

    @Override
    public void openSystemSettings() {
        SystemSettingActivity.start(getHostActivity());
    }

    @Override
    public void openHomework() {
        actionHandler.openHomework();
    }

    @Override
    public void openRanking() {
        actionHandler.openRanking();
    }

    @Override
    public void openVip() {
        actionHandler.openVip();
    }

    @Override
    public void openVipCenter() {
        actionHandler.openVipCenter();
    }

    @Override
    public void openDubbing() {
        actionHandler.openDubbing();
    }

    @Override
    public void openScan() {
        actionHandler.openScan();
    }

    @Override
    public void openFavorites() {
        actionHandler.openFavorites();
    }

    @Override
    public void openPoemReading(boolean doPoemsReadFunc) {
        actionHandler.openPoemReading(doPoemsReadFunc);
    }

    @Override
    public void openNotices() {
        // Notices open the same screen as messages.
        actionHandler.openMessages();
    }

    @Override
    public void openShare() {
        actionHandler.openShare();
    }

    @Override
    public void shareToFriends() {
        // Shares the same path as openShare().
        actionHandler.openShare();
    }

    @Override
    public void openBookShelf(String bookShelfId) {
        actionHandler.openBookShelf(bookShelfId);
    }

    @Override
    public void openChampionBooks() {
        // The string name and the bind type are passed as a matching pair.
        actionHandler.openBoundBooks("Champion_Book", eBindType.Champion_Book);
    }

    @Override
    public void openHulalaBooks() {
        actionHandler.openBoundBooks("Hulala_Book", eBindType.Hulala_Book);
    }

    @Override
    public void openLibrary() {
        actionHandler.openLibrary();
    }

    @Override
    public void openReadingRoom() {
        // The reading room opens the same screen as the library.
        actionHandler.openLibrary();
    }

    @Override
    public void openClasses(boolean showClass) {
        actionHandler.openClasses( showClass );
    }

    @Override
    public void openTask(String id, boolean isTask) {
        actionHandler.openTask( id , isTask );
    }

    @Override
    public void openCalendar() {
        actionHandler.openCalendar();
    }

    @Override
    public void startLevelTest() {
        LevelTestActivity.start(getHostActivity());
    }

    @Override
    public void showLevelTestRemind() {
        Remind remind = AppGlobals.user.profile.remind;
        // The dialog appears only when a remind exists and has popUp set. A null levelTestType
        // counts as not "teacher", so the third argument is true.
        if (remind != null && remind.popUp){
            LevelTestRemindDialog dialog = new LevelTestRemindDialog(  getHostActivity() , remind.levelTestMessage  , remind.levelTestType == null || !remind.levelTestType.equals("teacher") );
            // The listener keeps this remind, so the URL it opens is the one shown in the dialog
            // even if the profile changes later.
            dialog  .setOnConfirmListener(() -> openLevelTest(remind))
                    .show();
        }

    }

    private void openLevelTest(Remind remind){
        WebViewActivity.Launcher.start(getHostActivity(), remind.levelTestUrl);
    }

    @Override
    public void showMenuGuide() {
        slidingHelper.showGuide();
    }

    @Override
    public void openLive() {
        actionHandler.openLive();
    }

    @Override
    public void openPlayback() {
        actionHandler.openPlayback();
    }

    @Override
    public void openClass(String classId) {
        actionHandler.openClass(classId);
    }

    @Override
    public void openWordBook() {
        actionHandler.openWordBook();
    }

    @Override
    public void openLoveWithWord() {
        actionHandler.doAction(eMainItemActionType.loveWithWord);
    }

    @Override
    public void openReadingPlan() {
        actionHandler.openReadingPlan();
    }

    @Override
    public void toggleSlidingMenu() {
        // The menu is shown only when the helper and menu view exist, the menu is not visible, and
        // the network is connected. Every other case, including a null helper, goes to
        // hideSlidingMenu.
        if (null != slidingHelper && null != slidingHelper.getMenuView() &&
                slidingHelper.getMenuView().getVisibility() != View.VISIBLE) {
            if (NetworkStatus.isConnected(getHostActivity())) {
                showSlidingMenu(slidingHelper);
            } else {
                ToastUtils.makeText(getHostActivity(), solid.ren.skinlibrary.b.h.c(R.string.description_xyccqx), Toast.LENGTH_SHORT).show();
            }
        } else {
            hideSlidingMenu(slidingHelper);
        }
    }

    @Override
    public void onPageShown() {

    }

    @Override
    public void onPageHidden() {

    }

    @Override
    public void onItemSelected(String from, eMainItemActionType type) {

    }

    @Override
    public void openMall() {

    }

    @Override
    public void openActivities() {

    }

    @Override
    public void openBook(String bookId) {

    }

    @Override
    public void openClassHomework(String classId) {

    }

    @Override
    public void openShelfBooks(String bookShelfId) {

    }

    @Override
    public void openClassRanking(String classId) {

    }

    @Override
    public void openShelfDetail(String bookShelfId) {

    }

    @Override
    protected void onHide() {
        if (null != slidingHelper)
            slidingHelper.onHide();
    }

    @Override
    public void onShow() {
        // The base class handles onShow first, then the helper.
        super.onShow();
        if (null != slidingHelper)
            slidingHelper.onShow();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returns false when there is no helper, so the key is not consumed and default handling
        // runs.
        return null != slidingHelper && slidingHelper.handleBack();
    }

    ////消费者侧栏新增,控制滑到底层时是否允许上滑
    public void setTopEnabled(boolean enabled) {
        // Without a helper or a sliding consumer, the call does nothing.
        if(slidingHelper==null){
            return;
        }
        if(slidingHelper.getSlidingConsumer()==null){
            return;
        }
        if(enabled){

            slidingHelper.getSlidingConsumer().enableTop();
            LSLogUtils.dTag("SlidingConsumer","enableTop");
        }else{
            slidingHelper.getSlidingConsumer().disableTop();
            LSLogUtils.dTag("SlidingConsumer","disableTop");
        }

    }
}
