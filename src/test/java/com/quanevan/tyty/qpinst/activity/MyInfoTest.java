/*
 * Checks the user centre's info tab, and the settings rows that depend on an admin token, against
 * the seeded data under Robolectric. openInfo starts UserCenterPortActivity on its info tab from a
 * built main activity and builds it from the recorded intent. List rows are read and clicked
 * through SystemSettingTest's row and value helpers, and each click is checked against the next
 * recorded launch. The second test signs in user 6, whose end date has come, and signs user 1 back
 * in afterwards.
 */
package com.quanevan.tyty.qpinst.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.ClassCodeActivity;
import com.quanevan.tyty.inst.activity.SelectAccountActivity;
import com.quanevan.tyty.inst.activity.SelectRoleBySuperManagerActivity;
import com.quanevan.tyty.inst.activity.UserChangePwdActivity;
import com.quanevan.tyty.inst.activity.main.SystemSettingActivity;
import com.quanevan.tyty.qpinst.activity.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import static com.quanevan.tyty.inst.ViewFinder.findList;
import static com.quanevan.tyty.inst.activity.main.SystemSettingTest.row;
import static com.quanevan.tyty.inst.activity.main.SystemSettingTest.value;
import static com.quanevan.tyty.qpinst.ui.course.CourseScreens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * My info (the user centre's info tab): the signed-in user's profile from the seed, and the rows
 * that open their screens; the validity row's reminder once the end date has come; switching
 * account or role from the settings form.
 */
@RunWith(RobolectricTestRunner.class)
public class MyInfoTest {

    private static UserCenterPortActivity openInfo(MainActivity main) {
        // startWithTag only records the launch, so the activity is built from the intent taken
        // from the main activity.
        UserCenterPortActivity.startWithTag(main, UserCenterPortActivity.eOpenTag.infoSetting);
        UserCenterPortActivity info = Robolectric.buildActivity(UserCenterPortActivity.class,
                Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
        // Window focus is reported by hand before idling, so any work the activity runs on gaining
        // focus has run before the views are read.
        info.onWindowFocusChanged(true);
        ShadowLooper.idleMainLooper();
        return info;
    }

    @Test
    public void profileAndRows() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        UserCenterPortActivity info = openInfo(main);

        assertEquals("Grace Lin", text(info, R.id.nicknameView));
        assertEquals("Male", text(info, R.id.genderView));
        assertEquals("1985/03/12", text(info, R.id.birthdayView));
        assertEquals("12 Park Road", text(info, R.id.homeAddressView));
        assertEquals("Not set", text(info, R.id.cityView));
        assertEquals("13800000001", text(info, R.id.mobileView));
        assertEquals("grace.lin", text(info, R.id.usernameView));
        // For this user the school and level rows stay hidden.
        assertEquals(View.GONE, info.findViewById(R.id.schoolView).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.levelLayout).getVisibility());

        // The rows live in a list found from the root of the header's view tree.
        ListView list = findList(info.findViewById(R.id.profileHeader).getRootView());
        assertEquals("Join class", value(list, "Class"));
        row(list, "Class").performClick();
        // Each click is checked by the class name of the launch it recorded.
        assertEquals(ClassCodeActivity.class.getName(), next(info).getComponent().getClassName());

        row(list, "Password").performClick();
        assertEquals(UserChangePwdActivity.class.getName(), next(info).getComponent().getClassName());

        assertEquals("2030-08-31", value(list, "Validity period"));
        // With the 2030-08-31 end date the reminder badge stays hidden; the second test finds it
        // shown for 2024-08-31.
        assertEquals(View.GONE, row(list, "Validity period").findViewById(R.id.profile_item_badge).getVisibility());
        row(list, "Validity period").performClick();
        Intent payment = next(info);
        assertEquals(HomePagePortActivity.class.getName(), payment.getComponent().getClassName());
        // The validity row opens HomePagePortActivity with the server config's payment URL in the
        // url extra.
        assertEquals(AppGlobals.user.serverConfig.tytyPaymentAdUrl, payment.getStringExtra("url"));

        // User 1's annual report badge shows until the row is opened, and opening it clears it.
        assertTrue(AppGlobals.app.badges.annualReport.isShown("1"));
        row(list, "Annual report").performClick();
        Intent report = next(info);
        assertEquals(HomePagePortActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("1", report.getStringExtra("userId"));
        assertFalse(AppGlobals.app.badges.annualReport.isShown("1"));

        // The admin token is set before the settings screen is built. The list then has a Switch
        // role row showing Class admin, a row SystemSettingTest finds absent.
        AppGlobals.settings.adminToken = "admin-token";
        SystemSettingActivity.start(main);
        SystemSettingActivity settings = Robolectric.buildActivity(SystemSettingActivity.class,
                Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
        ListView settingsList = findList(settings.getWindow().getDecorView());
        row(settingsList, "Change account").performClick();
        assertEquals(SelectAccountActivity.class.getName(), next(settings).getComponent().getClassName());
        assertEquals("Class admin", value(settingsList, "Switch role"));
        row(settingsList, "Switch role").performClick();
        assertEquals(SelectRoleBySuperManagerActivity.class.getName(), next(settings).getComponent().getClassName());
    }

    @Test
    public void anAccountWhoseEndDateHasComeIsReminded() {
        // User 6 carries the earlier end date; the finally block signs user 1 back in so other
        // tests see the usual user.
        signIn("6");
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            ShadowLooper.idleMainLooper();
            ListView list = findList(openInfo(main).findViewById(R.id.profileHeader).getRootView());
            assertEquals("2024-08-31", value(list, "Validity period"));
            assertEquals(View.VISIBLE, row(list, "Validity period").findViewById(R.id.profile_item_badge).getVisibility());
        } finally {
            signIn("1");
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Intent next(Activity activity) {
        // Each call takes the next launch from the activity's queue and consumes it, so calls must
        // follow the clicks in order.
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }
}
