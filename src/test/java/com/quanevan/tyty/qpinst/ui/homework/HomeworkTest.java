/*
 * Drives the homework screens from home. openFromHome taps a labelled entry and builds whatever
 * activity the started intent names, and open and returnResult chain a child screen and hand its
 * result back to the caller that started it for result. rows and infos render each adapter row and
 * read one TextView by id, so the asserts check the text that is shown. statusOf reaches the
 * status screen without the UI: it fetches the work cells of group "101" from Services.social and
 * starts the screen from a plain ViewBaseActivity host. A test that changes the session user or
 * AppGlobals.instConfig restores it in a finally block.
 */
package com.quanevan.tyty.qpinst.ui.homework;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.Services;
import com.quanevan.service.common.global.GlobalSettings;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.app.InstConfig;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.group.homework.DataItem;
import com.quanevan.tyty.inst.ui.group.homework.OnKeyCheckWorkcellListActivity;
import com.quanevan.tyty.inst.ui.homework.CreateCardPracticeActivity;
import com.quanevan.tyty.inst.ui.opw.ui.WebViewActivity;
import com.quanevan.tyty.qpinst.activity.main.MainActivity;
import com.quanevan.tyty.qpinst.ui.group.homework.CheckHomeworkStatusActivityPort;
import com.quanevan.tyty.qpinst.ui.group.list.GroupListActivityNewPort;
import com.quanevan.tyty.qpinst.ui.task.EditTaskActivityPort;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

import static com.quanevan.tyty.inst.ViewFinder.findVisibleList;
import static com.quanevan.tyty.inst.ViewFinder.findVisibleText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Homework from Home: assign (browse, create, publish), the template library, today's homework,
 * all homework by status; a class's status tabs and the status screen a row opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class HomeworkTest {

    @Test
    public void assignBrowsesBothListsThenCreatesAndPublishesToAClass() {
        Activity assign = openFromHome("Assign homework");
        assertTrue(rows(assign).containsAll(List.of("Unit 1 reading", "Weekly listening")));
        // The second tab lists only check-in practice.
        find(assign, "Check-in practice").performClick();
        assertEquals(List.of("Daily reading check-in"), rows(assign));
        assign.findViewById(R.id.ll_create).performClick();
        Activity create = open(assign, CreateCardPracticeActivity.class);

        // Each publishShows presses Publish with one part still missing and checks its toast. The
        // order is title, content, start date, then classes.
        publishShows(create, R.string.message_tst_input_task_title);
        ((EditText) create.findViewById(R.id.card_title)).setText("Spring poems");
        publishShows(create, R.string.message_tst_select_task_content);
        find(create, "Reading").performClick();
        idle();
        // Tapping a content type opens the task editor for result, and its OK returns the choice
        // to the create screen.
        Activity edit = open(create, EditTaskActivityPort.class);
        find(edit, "Reading");
        find(edit, "OK").performClick();
        returnResult(create, edit);
        // The chosen content is then shown with a check mark.
        find(create, "✓ Reading");
        publishShows(create, R.string.message_tst_select_task_start_date);
        find(create, "Start date: Select").performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Start date: " + DateUtils.currentDay(), ((TextView) create.findViewById(R.id.card_start_date)).getText().toString());
        publishShows(create, R.string.message_tst_select_member);

        find(create, "Classes: Select").performClick();
        // The class picker opens for result. Rows titled "Class One" are picked, then OK returns
        // the choice.
        Activity picker = open(create, GroupListActivityNewPort.class);
        ListView classes = visibleList(picker);
        for (int i = 0; i < classes.getCount(); i++) {
            if (((SGroupInfo) classes.getItemAtPosition(i)).title.equals("Class One")) {
                classes.performItemClick(classes.getAdapter().getView(i, null, classes), i, i);
            }
        }
        find(picker, "OK").performClick();
        returnResult(create, picker);
        find(create, "Classes: Class One");
        find(create, "Publish").performClick();
        // Idling for a second lets the work queued by Publish run before checking that the screen
        // finished.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(create.isFinishing());

        // The published homework shows in the first status tab of group "101" and in All homework.
        assertTrue(classTab(new HomeworkStatusTabs(host(), group("101")), 0).contains("Spring poems"));
        Activity all = openFromHome("All homework");
        assertTrue(rows(all).contains("Spring poems"));
    }

    @Test
    public void aiHelpOpensItsPageWhereTheConfigShowsIt() {
        Activity assign = openFromHome("Assign homework");
        // Under the default config the AI button is INVISIBLE: it keeps its space but is not
        // shown.
        assertEquals(View.INVISIBLE, assign.findViewById(R.id.subview_assign_ai_btn).getVisibility());
        InstConfig config = AppGlobals.instConfig;
        // An InstConfig that reports AI auto tasks replaces the global one, and the finally block
        // puts the old one back for the other tests.
        AppGlobals.instConfig = new InstConfig() {
            @Override
            public boolean hasAiAutoRecTask() {
                return true;
            }
        };
        try {
            // The screen is opened again so that it reads the replaced config.
            assign = openFromHome("Assign homework");
            find(assign, "AI help").performClick();
            idle();
            Intent web = Shadows.shadowOf(assign).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
            // The help page address is passed in the web_view_url extra.
            assertEquals("http://tyty.quanevan.com/help/ai-teacher.html", web.getStringExtra("web_view_url"));
        } finally {
            AppGlobals.instConfig = config;
        }
    }

    @Test
    public void templateLibraryShowsMyTemplatesAndTheInstitutions() {
        Activity library = openFromHome("Template library");
        assertTrue(rows(library).containsAll(List.of("Unit 1 reading", "Weekly listening")));
        // The second tab swaps the user's templates for the institution's.
        find(library, "Institution templates").performClick();
        idle();
        assertEquals(List.of("Phonics practice"), rows(library));
    }

    @Test
    public void todaysHomeworkFollowsTheCalendarForAnAdminOnly() {
        Activity today = openFromHome("Today's homework");
        assertTrue(rows(today).contains("Unit 1 reading"));
        // ">" moves one day ahead, two "<" clicks go to the day before today, and "Today" returns
        // to the start.
        find(today, ">").performClick();
        assertEquals(List.of("Weekly listening 2"), rows(today));
        find(today, "<").performClick();
        find(today, "<").performClick();
        assertFalse(rows(today).contains("Unit 1 reading"));
        find(today, "Today").performClick();
        assertTrue(rows(today).contains("Unit 1 reading"));

        // User "3" gets an empty list, and the finally block restores user "1".
        GlobalSettings.userSession.user = GlobalSettings.UserSession.signIn("3");
        AppGlobals.load();
        try {
            assertEquals(List.of(), rows(openFromHome("Today's homework")));
        } finally {
            GlobalSettings.userSession.user = GlobalSettings.UserSession.signIn("1");
            AppGlobals.load();
        }
    }

    @Test
    public void allHomeworkListsMyHomeworkByStatus() {
        Activity all = openFromHome("All homework");
        assertTrue(rows(all).contains("Unit 1 reading"));
        // Each status tab filters the same homework down to one status.
        find(all, "Not started").performClick();
        assertEquals(List.of("Weekly listening 2"), rows(all));
        find(all, "Finished").performClick();
        assertEquals(List.of("Weekly listening 1"), rows(all));
        find(all, "Expired").performClick();
        assertEquals(List.of("Unit 0 review"), rows(all));
    }

    @Test
    public void statusScreenRemindsOnceADayAndChecksAll() {
        CheckHomeworkStatusActivityPort ongoing = statusOf("Unit 1 reading");
        // Only the first four rows are checked, in the order the screen lists the students.
        assertEquals(List.of("Amy Wu", "Ben Fox", "Sample Student", "Kate Li"), rows(ongoing).subList(0, 4));
        TextView remind = ongoing.findViewById(R.id.btn_onekey_call);
        assertTrue(remind.isEnabled());
        // Reminding shows a count in a toast, then disables the button and labels it "Reminded
        // today".
        remind.performClick();
        idle();
        assertEquals("Reminded 2 students", ShadowToast.getTextOfLatestToast());
        assertEquals("Reminded today", remind.getText().toString());
        assertFalse(remind.isEnabled());
        // A newly opened screen for the same homework keeps that label, so the reminder state
        // outlives the screen.
        assertEquals("Reminded today", ((TextView) statusOf("Unit 1 reading").findViewById(R.id.btn_onekey_call)).getText().toString());

        // Check-all shows a toast asking to confirm scores and starts the work cell list for
        // result.
        ongoing.findViewById(R.id.btn_onekey_check).performClick();
        idle();
        assertEquals(ongoing.getString(R.string.message_finish_check_homework_please_confirm_score), ShadowToast.getTextOfLatestToast());
        Intent list = Shadows.shadowOf(ongoing).getNextStartedActivityForResult().intent;
        assertEquals(OnKeyCheckWorkcellListActivity.class.getName(), list.getComponent().getClassName());
        // Even a cancelled result leaves each student's status text in place, in the same row
        // order.
        Shadows.shadowOf(ongoing).receiveResult(list, Activity.RESULT_CANCELED, null);
        assertEquals(List.of("Checked, score 90", "Submitted, not scored", "Not submitted", "Not submitted"), infos(ongoing).subList(0, 4));

        CheckHomeworkStatusActivityPort done = statusOf("Weekly listening 1");
        // Finished homework has no reminder, and check-all only says it has been checked.
        assertFalse(done.findViewById(R.id.btn_onekey_call).isEnabled());
        done.findViewById(R.id.btn_onekey_check).performClick();
        idle();
        assertEquals(done.getString(R.string.message_new_job_has_been_check), ShadowToast.getTextOfLatestToast());

        CheckHomeworkStatusActivityPort expired = statusOf("Unit 0 review");
        // For expired homework, check-all shows the overdue message.
        expired.findViewById(R.id.btn_onekey_check).performClick();
        idle();
        assertEquals(expired.getString(R.string.message_tst_seven_day_of_homework_overdue), ShadowToast.getTextOfLatestToast());
    }

    /** The status screen as a class row starts it. */
    private static CheckHomeworkStatusActivityPort statusOf(String title) {
        BaseActivity host = host();
        List<DataItem> items = new ArrayList<>();
        // The callback fills items, and the idle lets it run before the loop.
        Services.social.getGroupWorkcells("101", null, null, (response, e) -> items.addAll(DataItem.of(response)));
        idle();
        for (DataItem item : items) {
            if (item.title.equals(title)) {
                // Starts the status screen for each item whose title matches. The intent is then
                // taken back from the host to build the screen.
                CheckHomeworkStatusActivityPort.start(host, item);
            }
        }
        Intent intent = Shadows.shadowOf(host).getNextStartedActivity();
        CheckHomeworkStatusActivityPort screen = Robolectric.buildActivity(CheckHomeworkStatusActivityPort.class, intent).setup().get();
        idle();
        return screen;
    }

    private static BaseActivity host() {
        // A plain ViewBaseActivity serves as the caller, with a content container for pages.
        BaseActivity host = Robolectric.buildActivity(ViewBaseActivity.class).setup().get();
        idle();
        return host;
    }

    private static SGroupInfo group(String id) {
        List<SGroupInfo> found = new ArrayList<>();
        // Fetches this user's groups and keeps the one with the given id; get(0) fails the test if
        // none matches.
        Services.groupService.getMyGroups(0, 0, (response, e) -> response.groups.stream().filter(g -> g.id.equals(id)).forEach(found::add));
        idle();
        return found.get(0);
    }

    /** The rows of the tab at index, on a page shown in a plain host. */
    private static List<String> classTab(HomeworkStatusTabs tabs, int index) {
        BaseActivity host = tabs.getActivity();
        // Attaching the tabs to the host's content container makes their list the one rows(host)
        // finds.
        tabs.attachTo(((ViewBaseActivity) host).getContentContainer());
        idle();
        tabs.getTabMenu().getTabView(index).performClick();
        idle();
        return rows(host);
    }

    private static Activity openFromHome(String label) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        find(main, label).performClick();
        Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
        // The activity class comes from the intent, since each home entry opens a different
        // screen.
        Activity screen = Robolectric.buildActivity(classOf(intent), intent).setup().get();
        idle();
        return screen;
    }

    private static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        // Fails if the last started activity is not the expected type.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return screen;
    }

    private static void returnResult(Activity to, Activity from) {
        // The child must have finished. Its result code and data are delivered against the intent
        // the caller started for result.
        assertTrue(from.isFinishing());
        Intent request = Shadows.shadowOf(to).getNextStartedActivityForResult().intent;
        Shadows.shadowOf(to).receiveResult(request, Shadows.shadowOf(from).getResultCode(), Shadows.shadowOf(from).getResultIntent());
        idle();
    }

    private static void publishShows(Activity create, int messageRes) {
        find(create, "Publish").performClick();
        idle();
        // Checks the newest toast, so each call checks only the message shown by this Publish
        // click.
        assertEquals(create.getString(messageRes), ShadowToast.getTextOfLatestToast());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // A missing class fails the test as an assertion error.
            throw new AssertionError(e);
        }
    }

    private static void idle() {
        ShadowLooper.idleMainLooper();
    }

    private static View find(Activity activity, String text) {
        View found = findVisibleText(activity.getWindow().getDecorView(), text);
        assertTrue("no visible \"" + text + "\"", found != null);
        return found;
    }

    private static List<String> rows(Activity activity) {
        return texts(activity, R.id.item_group_title);
    }

    private static List<String> infos(Activity activity) {
        return texts(activity, R.id.item_group_info);
    }

    private static List<String> texts(Activity activity, int id) {
        // Idles first, so any pending load has filled the list before it is read.
        idle();
        ListView list = visibleList(activity);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // Each row is rendered with no view to reuse, and the TextView with the given id is
            // read from it.
            texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static ListView visibleList(Activity activity) {
        return findVisibleList(activity.getWindow().getDecorView());
    }
}
