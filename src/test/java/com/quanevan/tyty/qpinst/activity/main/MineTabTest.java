/*
 * Drives the main screen under Robolectric, switches to the Mine tab, and checks several things:
 * the header's texts, level bar and scores; which screen each header button, recent-study record
 * and menu item starts; how the recent-study strip lays out and empties; and that a left swipe
 * reaches the tab. Every click, pause or resume is followed by idling the main looper, so posted
 * work has run before views or started intents are read. Started screens are read with
 * getNextStartedActivity, which takes the intent off the queue, so each check sees only what its
 * own tap started. Tests that change shared state (the signed-in user, the seeded usage records)
 * restore it in a finally block.
 */
package com.quanevan.tyty.qpinst.activity.main;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quanevan.service.common.SeedStore;
import com.quanevan.service.common.global.GlobalSettings;
import com.quanevan.service.social.model.SUserUsageRecord;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.SchoolMomentActivity;
import com.quanevan.tyty.inst.activity.main.SystemSettingActivity;
import com.quanevan.tyty.inst.customView.HomeDisguiseImageView;
import com.quanevan.tyty.inst.ui.books.HaiMaBookActivity;
import com.quanevan.tyty.inst.ui.ngbook.NGMainActivity;
import com.quanevan.tyty.inst.ui.opw.ui.WebViewActivity;
import com.quanevan.tyty.inst.ui.prize.PrizeActivity;
import com.quanevan.tyty.qpinst.activity.DIMActivity;
import com.quanevan.tyty.qpinst.activity.SwitchCampusActivityPort;
import com.quanevan.tyty.qpinst.activity.UserCenterPortActivity;
import com.quanevan.tyty.qpinst.ui.books.BooksActivityPort;
import com.quanevan.tyty.qpinst.ui.books.SelfMadeActivityPort;
import com.quanevan.tyty.qpinst.ui.msgcenter.NoticeActivity;
import com.quanevan.tyty.qpinst.ui.organizationSchema.OrganizationSchemaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** The Mine tab: the signed-in user's header, its buttons, recent study records and menu items. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MineTabTest {

    /**
     * setup runs create, start and resume. Idling lets the home tab's posted work finish before
     * the Mine tab is clicked, and idling again lets the tab fill its menu, so callers get a
     * populated Mine screen.
     */
    private static MainActivity openMine() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.main_tab_mine).performClick();
        ShadowLooper.idleMainLooper();
        return main;
    }

    /**
     * A missing id or a non-text view fails the test with a NullPointerException or
     * ClassCastException rather than an assertion message.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the view showing that text in the Mine menu and answers the screen it started. */
    private static Intent tap(MainActivity main, String label) {
        // find returns null when no text matches, so a missing label fails here with a
        // NullPointerException.
        find(main.findViewById(R.id.main_menu), label).performClick();
        ShadowLooper.idleMainLooper();
        // Null when the tap started nothing, which the guide check relies on.
        return Shadows.shadowOf(main).getNextStartedActivity();
    }

    private static String tapOpens(MainActivity main, int labelRes) {
        // The label is resolved through the activity's resources so it matches the text the menu
        // shows; an intent without a component would throw here.
        return tap(main, main.getString(labelRes)).getComponent().getClassName();
    }

    /**
     * Depth-first search, in child order, for the first TextView whose whole text equals the
     * label; visibility is not checked. When the match's parent has a click listener, the parent
     * is returned, because a row that keeps its listener on the container would ignore a click on
     * the label alone. For example, a clickable row holding an icon and the label yields the row.
     * Returns null when nothing matches.
     */
    private static View find(View view, String label) {
        if (view instanceof TextView && label.equals(((TextView) view).getText().toString())) {
            return view.getParent() instanceof ViewGroup && ((View) view.getParent()).hasOnClickListeners() ? (View) view.getParent() : view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void headerShowsTheUserAndTheAvatarOpensMyInfo() {
        // Relies on the default signed-in user, the one the student test restores with
        // signIn("1").
        MainActivity main = openMine();
        HomeDisguiseImageView head = main.findViewById(R.id.hdivUserHead);
        // The avatar shows the real picture: the source image has a drawable while the disguise
        // image is gone.
        assertNotNull(head.getSourceIv().getDrawable());
        assertEquals(View.GONE, head.getDisguiseIv().getVisibility());
        assertEquals("Grace Lin", text(main, R.id.tvNickName));
        assertEquals("English", text(main, R.id.cftvSubject));
        assertEquals("Lv3", text(main, R.id.baseinfo_lv));
        assertEquals("Level 3", text(main, R.id.baseinfo_lv_name));
        assertEquals(70, ((ProgressBar) main.findViewById(R.id.level_progress)).getProgress());
        assertEquals("12", text(main, R.id.main_star_score));
        assertEquals("5", text(main, R.id.main_flower_score));
        assertEquals("8", text(main, R.id.main_thumb_score));

        // The avatar opens My info in the user centre.
        head.performClick();
        // The avatar starts the user centre, and which page it opens is carried only by the enum
        // under ".OpenTag", so the tag is what gets compared.
        Intent info = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(UserCenterPortActivity.eOpenTag.infoSetting, info.getSerializableExtra(".OpenTag"));
    }

    @Test
    public void aStudentSeesLevelButNoScores() {
        // The session user must be set before AppGlobals.load, and both must happen before the
        // activity is built, or the header would still read the previous user.
        GlobalSettings.userSession.user = GlobalSettings.UserSession.signIn("5");
        AppGlobals.load();
        try {
            MainActivity main = openMine();
            assertEquals("Amy Wu", text(main, R.id.tvNickName));
            assertEquals("Lv2", text(main, R.id.baseinfo_lv));
            assertEquals(50, ((ProgressBar) main.findViewById(R.id.level_progress)).getProgress());
            // For this user the star score is empty text, not "0".
            assertEquals("", text(main, R.id.main_star_score));
        } finally {
            // Restored in finally so a failed assertion does not leave later tests signed in as
            // the student.
            GlobalSettings.userSession.user = GlobalSettings.UserSession.signIn("1");
            AppGlobals.load();
        }
    }

    @Test
    public void buttonsRecordsAndMenuItemsOpenTheirScreens() {
        MainActivity main = openMine();
        View guide = main.findViewById(R.id.guide_hint);
        // The subject guide shows on the first open of the tab.
        assertEquals(View.VISIBLE, guide.getVisibility());
        // While the subject guide shows, the menu does nothing; the first subject tap dismisses it.
        assertNull(tap(main, main.getString(R.string.title_k_ben)));
        // One tap both hides the guide and starts the campus switcher.
        main.findViewById(R.id.cftvSubject).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, guide.getVisibility());
        // Reading this intent also clears it from the queue, so the taps below see only their own
        // screens.
        assertEquals(SwitchCampusActivityPort.class.getName(), Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Several labels open the same user centre class and differ only in the open tag, so these
        // checks compare the tag rather than the class.
        Intent myBooks = tap(main, main.getString(R.string.title_my_collection));
        assertEquals(UserCenterPortActivity.eOpenTag.starContent, myBooks.getSerializableExtra(".OpenTag"));
        assertEquals(SelfMadeActivityPort.class.getName(), tapOpens(main, R.string.title_htsc));
        assertEquals(BooksActivityPort.class.getName(), tapOpens(main, R.string.title_k_ben));
        Intent record = tap(main, main.getString(R.string.title_zjxx));
        assertEquals(UserCenterPortActivity.eOpenTag.studyRecord, record.getSerializableExtra(".OpenTag"));

        // Recent study: a plain book opens the reader, a Hmketang book the HaiMa reader.
        Intent book = tap(main, "The Little Red Hen");
        assertEquals(NGMainActivity.class.getName(), book.getComponent().getClassName());
        // The two readers take the book under different extra keys, "id" and "bookId"; the third
        // record is told apart only by its "series" extra.
        assertEquals("7401", book.getStringExtra("id"));
        Intent haiMa = tap(main, "Animals on the Farm");
        assertEquals(HaiMaBookActivity.class.getName(), haiMa.getComponent().getClassName());
        assertEquals("7402", haiMa.getStringExtra("bookId"));
        assertEquals("Big_Cat_Grading", tap(main, "Stories for Bedtime").getStringExtra("series"));

        assertEquals(DIMActivity.class.getName(), tapOpens(main, R.string.button_dim));
        Intent feedback = tap(main, main.getString(R.string.description_yyfk));
        // Feedback opens the in-app web view with a fixed address under "web_view_url".
        assertEquals(WebViewActivity.class.getName(), feedback.getComponent().getClassName());
        assertEquals("https://www.wjx.cn/vm/QG4pelN.aspx#", feedback.getStringExtra("web_view_url"));
        assertEquals(SystemSettingActivity.class.getName(), tapOpens(main, R.string.title_xtsz));
        Intent favourites = tap(main, main.getString(R.string.button_scnr_shou));
        assertEquals(UserCenterPortActivity.eOpenTag.starContent, favourites.getSerializableExtra(".OpenTag"));
        Intent bookmarks = tap(main, main.getString(R.string.button_ydsq));
        assertEquals(UserCenterPortActivity.eOpenTag.studyRecord, bookmarks.getSerializableExtra(".OpenTag"));
        assertEquals(NoticeActivity.class.getName(), tapOpens(main, R.string.title_g_gao));
        assertEquals(PrizeActivity.class.getName(), tapOpens(main, R.string.title_jfsc));
        assertEquals(OrganizationSchemaActivity.class.getName(), tapOpens(main, R.string.title_organization_schema));
        assertEquals(SchoolMomentActivity.class.getName(), tapOpens(main, R.string.title_qydt));
        Intent statistics = tap(main, main.getString(R.string.title_sjtj));
        // The statistics address is read from AppGlobals.urls rather than written out, so the
        // check follows whatever the app is configured with.
        assertEquals(AppGlobals.urls.statisticsUrl, statistics.getStringExtra("web_view_url"));
        Intent myInfo = tap(main, main.getString(R.string.button_wdxx));
        assertEquals(UserCenterPortActivity.class.getName(), myInfo.getComponent().getClassName());
        // The "item" extra deserialises to a UserCenterItem whose index must be 0.
        assertEquals(0, ((com.quanevan.tyty.qpinst.activity.main.mode.UserCenterItem) myInfo.getSerializableExtra("item")).index);
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp-xhdpi")
    public void recentStudySharesOneRowAndFollowsAClear() {
        // Copied into a new list because the clear below empties the very list the store hands
        // out, and the copy is what the finally block puts back.
        List<SUserUsageRecord> seeded = new ArrayList<>(SeedStore.list("usageRecords", SUserUsageRecord.class));
        // The controller is kept so the main activity can be paused and resumed around the visit
        // to the study record screen.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.main_tab_mine).performClick();
        ShadowLooper.idleMainLooper();
        // Dismisses the guide as in the previous test, since the menu ignores taps while it shows,
        // then discards the campus intent this tap started.
        main.findViewById(R.id.cftvSubject).performClick();
        ShadowLooper.idleMainLooper();
        Shadows.shadowOf(main).getNextStartedActivity();
        // Each record takes a third of the row.
        ViewGroup strip = (ViewGroup) find(main.findViewById(R.id.main_menu), "The Little Red Hen").getParent();
        assertEquals(3, strip.getChildCount());
        for (int i = 0; i < 3; i++) {
            // Each of the three cells must be within one pixel of a third of the strip; for
            // example, a 900 px strip needs cells of 299 to 301 px, which allows for integer
            // rounding.
            assertEquals(strip.getWidth() / 3.0, strip.getChildAt(i).getWidth(), 1);
        }

        try {
            // Clearing the records in the study record screen empties the strip on return.
            UserCenterPortActivity studyRecord = Robolectric.buildActivity(UserCenterPortActivity.class,
                    tap(main, main.getString(R.string.title_zjxx))).setup().get();
            // Pausing the main activity first makes the later resume act like a return from the
            // user centre.
            controller.pause();
            // Window focus is given explicitly and the looper idled before the clear button is
            // searched for in the user centre's decor view.
            studyRecord.onWindowFocusChanged(true);
            ShadowLooper.idleMainLooper();
            find(studyRecord.getWindow().getDecorView(), main.getString(R.string.button_q_kong)).performClick();
            ShadowLooper.idleMainLooper();
            // The resume is what refreshes the strip; after it, the cleared record's title must be
            // gone from the menu.
            controller.resume();
            ShadowLooper.idleMainLooper();
            assertNull(find(main.findViewById(R.id.main_menu), "The Little Red Hen"));
        } finally {
            // Clears and refills the store's own list in place, so later tests see the original
            // records.
            SeedStore.list("usageRecords", SUserUsageRecord.class).clear();
            SeedStore.list("usageRecords", SUserUsageRecord.class).addAll(seeded);
        }
    }

    @Test
    public void aLeftSwipeOnHomeOpensMine() {
        // Unlike openMine, this never clicks the Mine tab, so only the swipe can show it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        View wrapper = (View) main.findViewById(R.id.main_content).getParent();
        // The events go to the content's parent, where the swipe is handled: down at x=300, then a
        // move to x=100 ten milliseconds later, a 200 px leftward drag with 5 px of vertical
        // drift.
        wrapper.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 200, 0));
        wrapper.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 205, 0));
        ShadowLooper.idleMainLooper();
        // The menu being visible and the header filled show the swipe switched to Mine.
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_menu).getVisibility());
        assertEquals("Grace Lin", text(main, R.id.tvNickName));
    }
}
