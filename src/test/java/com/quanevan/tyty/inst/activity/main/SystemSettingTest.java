/*
 * Checks the system settings screen under Robolectric by reaching it the way a user would, from a
 * built main activity. The launch intent it records is used to build SystemSettingActivity. Rows
 * are located by title through row and value, which build fresh cells from the list adapter, so
 * each read reflects the adapter's current data. Choices are made through choose on the option
 * dialog shown last. They are then checked three ways: on the list, in the shared globals, and in
 * a newly built AppSettings.
 */
package com.quanevan.tyty.inst.activity.main;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quanevan.common.app.eLan;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.app.AppSettings;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.opw.ui.WebViewActivity;
import com.quanevan.tyty.qpinst.activity.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.quanevan.tyty.inst.ViewFinder.findList;

/**
 * System settings, opened from the main screen: the rows the admin and the config show; each
 * choice changes and keeps its setting; clearing the cache shows the new size; the privacy row
 * opens its web page.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemSettingTest {

    @Test
    public void settingsRowsChangeAndKeepTheirSettings() throws Exception {
        // Idling the main looper after setup runs whatever the main activity posted while it was
        // being created.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // Gives the cache a known size by setting a file's length: 2 * 1024 * 1024 = 2,097,152
        // bytes, which the Clear cache row reports as Used 2.00M.
        try (RandomAccessFile cached = new RandomAccessFile(new File(main.getCacheDir(), "pages.bin"), "rw")) {
            cached.setLength(2 * 1024 * 1024);
        }
        // Under Robolectric start only records the launch, so the intent is taken back from the
        // main activity and the settings activity is built from it by hand.
        SystemSettingActivity.start(main);
        Intent started = Shadows.shadowOf(main).getNextStartedActivity();
        SystemSettingActivity settings = Robolectric.buildActivity(SystemSettingActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        ListView list = findList(settings.getWindow().getDecorView());

        assertEquals(View.GONE, settings.findViewById(R.id.profileHeader).getVisibility());
        assertTrue(row(list, "Change account") != null);
        // No admin token is set here, and the list has no Switch role row; MyInfoTest sets one
        // before building the screen and finds the row.
        assertNull(row(list, "Switch role"));
        assertEquals("English", value(list, "Language"));
        assertEquals("Off", value(list, "Chat do-not-disturb"));
        assertEquals("Not selected", value(list, "Eye-care mode"));
        assertEquals("On", value(list, "Operation sound"));
        assertEquals("Used 2.00M", value(list, "Clear cache"));
        assertEquals("1.0 (latest version)", value(list, "Current version"));

        // Option 0 of the do-not-disturb dialog turns it on, and the shared chat settings in
        // AppGlobals change along with the row.
        row(list, "Chat do-not-disturb").performClick();
        choose(0);
        assertEquals("On", value(list, "Chat do-not-disturb"));
        assertTrue(AppGlobals.chatSettings.isNoDisturb());

        row(list, "Operation sound").performClick();
        choose(1);
        assertEquals("Off", value(list, "Operation sound"));

        row(list, "Eye-care mode").performClick();
        // Eye-care mode asks for confirmation before the option dialog comes up; option 2 then
        // reads back as 30 minutes and is stored as eyeCareMode 2.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_positive).performClick();
        choose(2);
        assertEquals("30 minutes", value(list, "Eye-care mode"));
        assertEquals("Set eye-care mode succeeded", ShadowToast.getTextOfLatestToast());

        row(list, "Clear cache").performClick();
        // Clearing empties the cache, so the row's size falls from 2.00M to 0.00M.
        assertEquals("Used 0.00M", value(list, "Clear cache"));

        // An AppSettings newly built from the activity must carry all three choices, so they were
        // stored and not only shown.
        AppSettings kept = new AppSettings(settings);
        assertTrue(kept.enableNoDusturb);
        assertFalse(kept.click_voice);
        assertEquals(2, kept.eyeCareMode);

        row(list, "隐私政策").performClick();
        Intent privacy = Shadows.shadowOf(settings).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals(AppGlobals.urls.privacyUrl, privacy.getStringExtra("web_view_url"));

        // Language is changed last because the settings activity finishes after it; option 0 maps
        // to eLan.ch.
        row(list, "Language").performClick();
        choose(0);
        assertEquals(eLan.ch, new AppSettings(settings).language);
        assertTrue(settings.isFinishing());
    }

    /** Picks an option of the dialog in front and presses OK. */
    public static void choose(int option) {
        // Works on the dialog shown last, so it must be called right after the click that opens
        // the options. The option is a child index in the RadioGroup and is checked through that
        // child's id.
        Dialog dialog = ShadowDialog.getLatestDialog();
        RadioGroup options = dialog.findViewById(R.id.confirm_dialog_options);
        options.check(options.getChildAt(option).getId());
        dialog.findViewById(R.id.confirm_dialog_positive).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The row with that title, from a freshly drawn cell of the list. */
    public static View row(ListView list, String title) {
        // Each cell is built anew with getView(i, null, list) instead of being read from the
        // screen. The parent of the matching title is returned as the row, or null when no cell
        // carries that title.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View found = findTitle(list.getAdapter().getView(i, null, list), title);
            if (found != null) {
                return (View) found.getParent();
            }
        }
        return null;
    }

    public static String value(ListView list, String title) {
        return ((TextView) row(list, title).findViewById(R.id.profile_item_value)).getText().toString();
    }

    private static View findTitle(View view, String title) {
        // Searches depth-first: a view matches only with the title id and exactly that text,
        // otherwise its children are searched in order and the first match wins.
        if (view.getId() == R.id.profile_item_title && title.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findTitle(((ViewGroup) view).getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
