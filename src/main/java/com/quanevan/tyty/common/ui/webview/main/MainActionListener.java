/*
 * Declares the callbacks through which the main page hands actions to its host: requests to open a
 * screen, control of the tabs, the menu and the sliding menu, and notices about initialisation,
 * user changes and page visibility. Arguments carry what the target screen needs, such as a class
 * id, book id, bookshelf id or task id. Apply and item actions carry a from/type/pageName/itemName
 * set. The two tab getters return the tab views to the caller, which can then change them
 * directly.
 */
package com.quanevan.tyty.common.ui.webview.main;

import android.widget.TextView;

import com.quanevan.service.apppages.model.eApplyType;
import com.quanevan.service.apppages.model.eMainItemActionType;

/**
 * Actions the main page can ask for. MainActivityDelegate implements them.
 */
public interface MainActionListener {

    void onInitialized();

    /**
     * Receives the tab's own TextView, so the implementation can change the view that was tapped
     * without looking it up.
     */
    void onLeftTabClick(TextView txtLeftTab);

    void openDimPage();

    /**
     * Margins are plain ints passed on as given; the interface sets no unit for them.
     */
    void setMenuMargins(int topMargin, int leftMargin, int rightMargin);

    void onUserChanged();

    /**
     * The type argument picks the kind of apply action, while from, pageName and itemName say
     * where on the page it was triggered.
     */
    void onApply(String from, eApplyType type, String pageName, String itemName);

    void onItemAction(String from, eMainItemActionType type, String pageName, String itemName);

    void openSelfMadeBooks();

    void openMyBooks();

    void openRecords();

    void openClassesBackFirst(boolean backFirst);

    void openMessages();

    TextView getLeftTabView();

    TextView getRightTabView();

    void toggleMenu();

    void openSystemSettings();

    void openHomework();

    void openRanking();

    void openVip();

    void openVipCenter();

    void openDubbing();

    void openScan();

    void openFavorites();

    void openPoemReading(boolean doPoemsReadFunc);

    void openNotices();

    void openShare();

    void shareToFriends();

    void openBookShelf(String bookShelfId);

    void openChampionBooks();

    void openHulalaBooks();

    void openLibrary();

    void openReadingRoom();

    void openClasses(boolean showClass);

    void openTask(String id, boolean isTask);

    void openCalendar();

    void startLevelTest();

    void showLevelTestRemind();

    void showMenuGuide();

    void openLive();

    void openPlayback();

    void openClass(String classId);

    void openWordBook();

    void openLoveWithWord();

    void openReadingPlan();

    void toggleSlidingMenu();

    void onPageShown();

    void onPageHidden();

    /**
     * Carries only the source and the action type, without the page and item names that
     * onItemAction also takes.
     */
    void onItemSelected(String from, eMainItemActionType type);

    void openMall();

    void openActivities();

    void openBook(String bookId);

    void openClassHomework(String classId);

    void openShelfBooks(String bookShelfId);

    void openClassRanking(String classId);

    void openShelfDetail(String bookShelfId);
}
