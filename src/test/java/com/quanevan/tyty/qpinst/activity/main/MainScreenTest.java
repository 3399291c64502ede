/*
 * Tests for the launcher screen built against the seed data under Robolectric. They cover the
 * signed-in state in AppGlobals and GlobalSettings after setup, the Home and Mine tabs with the
 * menu that Mine toggles, the delegate's navigation methods and the level-test reminder. The
 * delegate is a private field, so delegate() reads it by reflection. nextStarted pops one recorded
 * Intent per call. The reminder test signs in as another seed user and restores user "1" in
 * finally, because the session is static and shared by every test.
 */
package com.quanevan.tyty.qpinst.activity.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.quanevan.service.common.global.GlobalSettings;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.main.SystemSettingActivity;
import com.quanevan.tyty.inst.ui.leveltest.LevelTestActivity;
import com.quanevan.tyty.inst.ui.opw.ui.WebViewActivity;
import com.quanevan.tyty.qpinst.activity.DIMActivity;
import com.quanevan.tyty.qpinst.ui.books.SelfMadeActivityPort;
import com.quanevan.tyty.qpinst.ui.msgcenter.NoticeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The launcher: signed in as the seed's user, Home and Mine tabs, the side menu and the main actions. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return main;
    }

    private static MainActivityDelegate delegate(MainActivity main) throws Exception {
        Field field = MainActivity.class.getDeclaredField("delegate");
        field.setAccessible(true);
        // Throws NoSuchFieldException if the field is renamed, and ClassCastException if it holds
        // another type.
        return (MainActivityDelegate) field.get(main);
    }

    private static String nextStarted(Activity host) {
        Intent intent = Shadows.shadowOf(host).getNextStartedActivity();
        // Returns null when nothing was started, so a class-name assertion fails on null rather
        // than throwing.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void startsSignedInWithHomeAndMineTabs() {
        MainActivity main = startMain();
        assertEquals("1", AppGlobals.user.profile.userId);
        // Setup signs in seed user "1" of institution 1001, and AppGlobals takes the session's
        // token.
        assertEquals(GlobalSettings.userSession.user.token, AppGlobals.getAccessToken());
        assertEquals("1001", AppGlobals.user.institution.id);
        assertTrue(AppGlobals.state.enterMainSuccess);
        TextView home = main.findViewById(R.id.main_tab_home);
        TextView mine = main.findViewById(R.id.main_tab_mine);
        assertEquals("Home", home.getText().toString());
        assertEquals("Mine", mine.getText().toString());
        assertTrue(home.isSelected());
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_home_list).getVisibility());
    }

    @Test
    public void mineTabTogglesTheMenuAndBackClosesIt() {
        MainActivity main = startMain();
        View menu = main.findViewById(R.id.main_menu);
        main.findViewById(R.id.main_tab_mine).performClick();
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertTrue(main.findViewById(R.id.main_tab_mine).isSelected());
        main.findViewById(R.id.main_tab_home).performClick();
        assertEquals(View.GONE, menu.getVisibility());

        main.findViewById(R.id.main_tab_mine).performClick();
        // Returning true means back was consumed. It only closes the open menu and leaves the
        // activity running.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(View.GONE, menu.getVisibility());
        assertFalse(main.isFinishing());
    }

    @Test
    public void mainActionsOpenTheirScreens() throws Exception {
        MainActivity main = startMain();
        MainActivityDelegate delegate = delegate(main);
        // Each call is checked right away because getNextStartedActivity pops the oldest recorded
        // Intent. Checks must stay in the same order as the calls.
        delegate.openSelfMadeBooks();
        assertEquals(SelfMadeActivityPort.class.getName(), nextStarted(main));
        delegate.openSystemSettings();
        assertEquals(SystemSettingActivity.class.getName(), nextStarted(main));
        delegate.openDimPage();
        assertEquals(DIMActivity.class.getName(), nextStarted(main));
        delegate.startLevelTest();
        assertEquals(LevelTestActivity.class.getName(), nextStarted(main));
        delegate.openNotices();
        assertEquals(NoticeActivity.class.getName(), nextStarted(main));
    }

    @Test
    public void levelTestReminderOpensTheTestOfItsUser() {
        // Seed user "1" has no reminder, so the reminder test signs in as user "9", whose profile
        // has one, and the dialog shows on start.
        assertNull(AppGlobals.user.profile.remind);
        GlobalSettings.userSession.user = GlobalSettings.UserSession.signIn("9");
        AppGlobals.load();
        try {
            showsReminderOf(startMain());
        } finally {
            GlobalSettings.userSession.user = GlobalSettings.UserSession.signIn("1");
            AppGlobals.load();
        }
    }

    /**
     * Clicking confirm dismisses the dialog and opens WebViewActivity at the level-test URL of
     * whichever user is signed in, here user "9".
     */
    private static void showsReminderOf(MainActivity main) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView confirm = dialog.findViewById(R.id.reminder_dialog_confirm);
        assertEquals("Take the level test", confirm.getText().toString());
        confirm.performClick();
        assertFalse(dialog.isShowing());
        Intent web = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(AppGlobals.user.profile.remind.levelTestUrl, web.getStringExtra("web_view_url"));
    }
}
