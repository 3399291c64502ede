/*
 * Tests for the campus and subject switcher, run under Robolectric. Robolectric only records the
 * Intents an activity starts, so each test builds the next screen from the Intent that
 * MainActivity or the switcher recorded. SeedStore.offline, GlobalSettings.userSession and
 * AppGlobals are static state shared by every test in the run. Any test that signs in as another
 * seed user or changes seed data therefore restores user "1", reloads AppGlobals and resets the
 * flag in finally. The main looper is idled after each click so that posted work and callbacks run
 * before the assertions.
 */
package com.quanevan.tyty.qpinst.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.app.eIndustryType;
import com.quanevan.service.common.SeedStore;
import com.quanevan.service.common.global.GlobalSettings;
import com.quanevan.service.social.model.department.Department;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.qpinst.activity.main.MainActivity;
import com.quanevan.tyty.qpinst.customView.search.AutoCompleteSearchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Switching campus or subject from the Mine tab's subject label. */
@RunWith(RobolectricTestRunner.class)
public class SwitchCampusTest {

    /**
     * Passing null launches with a default Intent. The first idle lets start-up sign-in work
     * finish before the Mine tab is clicked, and the second idle lets the tab switch settle so
     * that cftvSubject can be found.
     */
    private static MainActivity openMine(Intent intent) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.main_tab_mine).performClick();
        ShadowLooper.idleMainLooper();
        return main;
    }

    private static SwitchCampusActivityPort openSwitcher() {
        MainActivity main = openMine(null);
        main.findViewById(R.id.cftvSubject).performClick();
        // getNextStartedActivity pops the Intent that the subject click recorded, so the switcher
        // is built with whatever extras the main screen put on it.
        SwitchCampusActivityPort switcher = Robolectric.buildActivity(SwitchCampusActivityPort.class,
                Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        return switcher;
    }

    /** Opens the switcher of that industry with every answer a lost connection. */
    private static SwitchCampusActivityPort openOffline(eIndustryType type) {
        // Only the industryType extra is set. Idling before raising the flag lets work queued by
        // earlier steps run while the store is still online.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SwitchCampusActivityPort.class).putExtra("industryType", type);
        ShadowLooper.idleMainLooper();
        // The flag is raised only for the build and its idle, so only the switcher's start-up
        // requests fail. The finally block clears it even if setup throws.
        SeedStore.offline = true;
        try {
            SwitchCampusActivityPort switcher = Robolectric.buildActivity(SwitchCampusActivityPort.class, intent).setup().get();
            ShadowLooper.idleMainLooper();
            return switcher;
        } finally {
            SeedStore.offline = false;
        }
    }

    /** The subject row with that name. */
    private static View subject(Activity activity, String name) {
        // Only attached children are scanned, so a row scrolled out of the list is not found and
        // null is returned. A caller that then reads that row throws NullPointerException.
        RecyclerView list = activity.findViewById(R.id.rv_subject);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(text(row, R.id.tv_subject_name))) {
                return row;
            }
        }
        return null;
    }

    private static String text(View view, int id) {
        // If the id is not in the row, findViewById gives null and this line throws.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void tapCampus(Activity activity, String title) {
        ViewGroup campuses = activity.findViewById(R.id.rv_campus);
        for (int i = 0; i < campuses.getChildCount(); i++) {
            // The campus rows are expected to be TextViews themselves. Every row with a matching
            // title is clicked, and an unknown title clicks nothing without failing the test.
            if (title.equals(((TextView) campuses.getChildAt(i)).getText().toString())) {
                campuses.getChildAt(i).performClick();
            }
        }
        ShadowLooper.idleMainLooper();
    }

    private static void search(AutoCompleteSearchView searchView, String key) {
        searchView.setText(key);
        // Fires the search action the way the keyboard would. Advancing the clock by one second
        // lets delayed work, such as the scroll to a found row, run before returning.
        searchView.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void campusesSubjectsCountsAndSearch() {
        SwitchCampusActivityPort switcher = openSwitcher();
        assertEquals("科目(8)", ((TextView) switcher.findViewById(R.id.header_bar_title_tv)).getText().toString());
        RecyclerView campuses = switcher.findViewById(R.id.rv_campus);
        // The seed offers two campuses for the default industry.
        assertEquals(2, campuses.getAdapter().getItemCount());
        View english = subject(switcher, "English");
        // English is the current subject, so its row shows the selected mark. Art has no staff and
        // shows "0", unlike the offline case below where the count is empty.
        assertEquals("10", text(english, R.id.tv_staff_count));
        assertEquals("3", text(english, R.id.tv_class_count));
        assertEquals(View.VISIBLE, english.findViewById(R.id.iv_selected).getVisibility());
        assertEquals("0", text(subject(switcher, "Art"), R.id.tv_staff_count));
        AutoCompleteSearchView searchView = switcher.findViewById(R.id.search_view);
        // The search box stays hidden for the default campus.
        assertEquals(View.GONE, searchView.getVisibility());

        // East Campus has six subjects: the search box shows and finds them.
        tapCampus(switcher, "East Campus");
        assertEquals(View.VISIBLE, searchView.getVisibility());
        RecyclerView subjects = switcher.findViewById(R.id.rv_subject);
        // The list starts unscrolled after the campus changes.
        assertEquals(0, subjects.computeVerticalScrollOffset());
        // Rows are as far apart as the search scrolls by, so a found row lands whole in the list.
        search(searchView, "scien");
        View science = subject(switcher, "Science");
        assertEquals(CampusSwitchView.itemHeight, subject(switcher, "Music").getTop() - science.getTop());
        assertTrue(science.getTop() >= 0 && science.getBottom() <= subjects.getHeight());
        search(searchView, "drama");
        // Drama lies below the visible rows, so searching for it scrolls the list and its bottom
        // edge ends inside the list.
        assertTrue(subjects.computeVerticalScrollOffset() > 0);
        assertTrue(subject(switcher, "Drama").getBottom() <= subjects.getHeight());

        search(searchView, "Biology");
        // Biology is not a subject of East Campus, so a search for it shows the nonexistence toast
        // instead of scrolling.
        assertEquals(switcher.getString(R.string.message_tst_seach_subject_nonexistence_text_enq_s), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void choosingASubjectSignsInAndRestartsTheMainScreen() {
        try {
            SwitchCampusActivityPort switcher = openSwitcher();
            tapCampus(switcher, "East Campus");
            // Math on East Campus belongs to institution 1003. Choosing it signs in there,
            // finishes the switcher with RESULT_OK and restarts MainActivity with
            // FLAG_ACTIVITY_CLEAR_TASK.
            subject(switcher, "Math").performClick();
            ShadowLooper.idleMainLooper();

            assertEquals("1003", GlobalSettings.userSession.user.instId);
            assertTrue(switcher.isFinishing());
            assertEquals(Activity.RESULT_OK, Shadows.shadowOf(switcher).getResultCode());
            Intent restart = Shadows.shadowOf(switcher).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
            assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

            // A MainActivity built from the restart Intent shows the new subject and institution.
            MainActivity main = openMine(restart);
            assertEquals("Math", ((TextView) main.findViewById(R.id.cftvSubject)).getText().toString());
            assertEquals("1003", AppGlobals.user.institution.id);
        } finally {
            // Puts back the seed user that the other tests expect.
            GlobalSettings.userSession.user = GlobalSettings.UserSession.signIn("1");
            AppGlobals.load();
        }
    }

    @Test
    public void aTeacherIsOfferedTheSalesSubjectAndSignsInThere() {
        // Signed in as seed user "2", the subject label asks for confirmation in a dialog rather
        // than opening the switcher.
        GlobalSettings.userSession.user = GlobalSettings.UserSession.signIn("2");
        AppGlobals.load();
        try {
            MainActivity main = openMine(null);
            main.findViewById(R.id.cftvSubject).performClick();
            Dialog confirm = ShadowDialog.getLatestDialog();
            assertEquals("\u5373\u5c06\u524d\u5f80\u6559\u80b2\u6a21\u5757", ((TextView) confirm.findViewById(R.id.confirm_dialog_message)).getText().toString());
            confirm.findViewById(R.id.confirm_dialog_positive).performClick();
            ShadowLooper.idleMainLooper();

            // Confirming signs in as a different seed user, "10", loads that institution's root
            // department, shows the login toast and restarts the main screen on the Art subject.
            assertEquals("10", GlobalSettings.userSession.user.userId);
            assertEquals("Sunshine Art", AppGlobals.rootDepartment.name);
            assertEquals(main.getString(R.string.message_tst_login_success), ShadowToast.getTextOfLatestToast());
            Intent restart = Shadows.shadowOf(main).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
            assertEquals("Art", ((TextView) openMine(restart).findViewById(R.id.cftvSubject)).getText().toString());
        } finally {
            GlobalSettings.userSession.user = GlobalSettings.UserSession.signIn("1");
            AppGlobals.load();
        }
    }

    @Test
    public void withoutAConnectionTheSubjectsStillListAndTheLoadingEnds() {
        SwitchCampusActivityPort switcher = openOffline(eIndustryType.Education);
        // Offline, the subjects still list but the staff count is an empty string, and the loading
        // dialog is dismissed.
        assertEquals("", text(subject(switcher, "English"), R.id.tv_staff_count));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // No campuses known yet: the profile request fails too.
        AppGlobals.user.profile.setSchoolsAndCourses(eIndustryType.Education, new ArrayList<>());
        AppGlobals.user.profile.setSchoolsAndCourses(eIndustryType.EnterpriseTraining, new ArrayList<>());
        try {
            assertNull(((RecyclerView) openOffline(eIndustryType.Education).findViewById(R.id.rv_subject)).getAdapter());
            assertNull(((RecyclerView) openOffline(eIndustryType.EnterpriseTraining).findViewById(R.id.rv_subject)).getAdapter());
        } finally {
            // Reloading AppGlobals brings back the profile's campus lists, and the idle drains
            // work queued by the offline screens.
            AppGlobals.load();
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void aFailedOrganizationLoadAfterTheSwitchEndsTheLoading() {
        GlobalSettings.userSession.user = GlobalSettings.UserSession.signIn("2");
        AppGlobals.load();
        // Picks institution 1002's root department (no parent) and points it at "none", so the
        // organization load after the switch finds no root. The test checks that the loading
        // dialog still closes, and the finally block puts "1002" back.
        Department art = SeedStore.list("departments", Department.class).stream()
                .filter(d -> d.parentId == null && "1002".equals(d.instId)).findFirst().get();
        art.instId = "none";
        try {
            openMine(null).findViewById(R.id.cftvSubject).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_positive).performClick();
            ShadowLooper.idleMainLooper();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            art.instId = "1002";
            GlobalSettings.userSession.user = GlobalSettings.UserSession.signIn("1");
            AppGlobals.load();
        }
    }
}
