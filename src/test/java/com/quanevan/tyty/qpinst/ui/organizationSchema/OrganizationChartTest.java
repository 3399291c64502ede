/*
 * Drives the organization chart screens as a manager under Robolectric, against the seed data that
 * SeedStore serves, and checks rows, titles, toasts and dialogs after each user action. Every test
 * resets SeedStore and builds MainActivity in freshSeed, then opens the chart. Each screen that a
 * screen starts is built by next from the intent its caller queued and recorded in `started`. A
 * picker's result goes back through finishInto, which by default pairs it with the last recorded
 * intent, so a picker must be built with next before done or check finishes it. Helpers idle the
 * main looper after acting, so queued service callbacks have run before assertions read the views.
 */
package com.quanevan.tyty.qpinst.ui.organizationSchema;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.service.common.SeedStore;
import com.quanevan.service.common.Services;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.eGroupRole;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.app.AppNotifier;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.user.info.ShowUserInfoActivity;
import com.quanevan.tyty.qpinst.activity.main.MainActivity;
import com.quanevan.tyty.qpinst.ui.group.list.GroupListActivityNewPort;
import com.quanevan.tyty.qpinst.ui.organizationSchema.model.OrganizationSchemaBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.quanevan.tyty.inst.ViewFinder.findVisibleText;
import static com.quanevan.tyty.qpinst.ui.course.CourseScreens.assertHintShowsWhole;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The organization chart (Mine -> Organization chart) as a manager: browsing, search, departments,
 * adding members and the member pickers, batch and row actions, the department code.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h2000dp")
public class OrganizationChartTest {

    /**
     * Built fresh for every test; it starts the chart and resolves the string resources the
     * assertions compare against.
     */
    private MainActivity main;
    /**
     * Intents of every activity built by next, in order. The two-argument finishInto hands a
     * result back against the last entry, so that entry must belong to the picker being finished.
     */
    private final List<Intent> started = new ArrayList<>();

    /** Each test starts from the seed as loaded. */
    @Before
    public void freshSeed() throws Exception {
        // Clearing SeedStore's static root and sections drops state that an earlier test changed,
        // such as deleted members or new departments. Without it, later tests would see those
        // changes instead of the seed.
        Field root = SeedStore.class.getDeclaredField("root");
        root.setAccessible(true);
        root.set(null, null);
        Field sections = SeedStore.class.getDeclaredField("sections");
        sections.setAccessible(true);
        ((Map<?, ?>) sections.get(null)).clear();
        // setup() runs create, start and resume; idling the looper then runs any work posted
        // during them before a test acts.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // Cleared after MainActivity is set up, so any value assigned during that setup does not
        // carry into the test.
        AppGlobals.rootDepartment = null;
    }

    @Test
    public void browsesDepartmentsAndMembersFromMine() {
        // Mine tab, then the subject row, then the menu entry; click climbs from the found label
        // to its clickable ancestor.
        main.findViewById(R.id.main_tab_mine).performClick();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.cftvSubject).performClick();
        click(findVisibleText(main.findViewById(R.id.main_menu), main.getString(R.string.title_organization_schema)));
        OrganizationSchemaActivity chart = next(main, OrganizationSchemaActivity.class);
        // The root shows the institution's name and a head count of 5, and its rows list
        // sub-departments before direct members.
        assertEquals("Sunshine Learning Center", title(chart));
        assertEquals("Total: 5 people", text(chart, R.id.department_count));
        assertEquals(List.of("Teaching", "Admissions", "Grace Lin"), rows(chart));

        // Tapping a department row descends into it, so the title and the count switch to that
        // department.
        tapRow(chart, "Teaching");
        assertEquals("Teaching", title(chart));
        assertEquals("Total: 3 people", text(chart, R.id.department_count));
        assertEquals(List.of("Grade One Team", "Tom Baker", "Mia Chen", "Leo Park"), rows(chart));
        // The role label is visible only on a member who holds a role in this department.
        assertEquals(View.VISIBLE, row(chart, "Tom Baker").findViewById(R.id.cell_user_role).getVisibility());
        // A member row opens the profile screen with the member's id passed as the string extra
        // "userId".
        tapRow(chart, "Mia Chen");
        Intent profile = Shadows.shadowOf(chart).getNextStartedActivity();
        assertEquals(ShowUserInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("3", profile.getStringExtra("userId"));

        // Back inside a department returns to its parent and lists it again; back at the root
        // finishes the activity.
        chart.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("Teaching", "Admissions", "Grace Lin"), rows(chart));
        chart.onBackPressed();
        assertTrue(chart.isFinishing());
    }

    @Test
    public void searchesBelowTheDepartmentShown() {
        OrganizationSchemaActivity chart = openChart();
        // A keyword of only spaces counts as empty and only raises the please-enter toast.
        search(chart, "  ");
        assertEquals(main.getString(R.string.description_qsrbjmc), ShadowToast.getTextOfLatestToast());
        // Matching ignores case and reaches nested departments: "team" finds a sub-department of a
        // department, and the matches replace the rows.
        search(chart, "team");
        assertEquals(List.of("Grade One Team"), rows(chart));
        search(chart, "le");
        assertEquals(List.of("Leo Park"), rows(chart));
        // Closing the search restores the rows of the department that was shown before the search.
        chart.findViewById(R.id.search_close_iv).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("Teaching", "Admissions", "Grace Lin"), rows(chart));
    }

    @Test
    public void addsRenamesAndDeletesADepartment() {
        OrganizationSchemaActivity chart = openChart();
        // The new name is cut to its first 10 characters, so "Quality Assurance" becomes "Quality
        // As".
        chart.findViewById(R.id.add_department_tv).performClick();
        input("Quality Assurance");
        assertEquals("Add department succeeded", ShadowToast.getTextOfLatestToast());
        assertTrue("names stop at 10 characters", rows(chart).contains("Quality As"));

        tapRow(chart, "Quality As");
        // A department created here gets a six-digit code straight away.
        addMenu(chart, R.string.button_department_code);
        assertTrue("a new department has a code", text(ShadowDialog.getLatestDialog(), R.id.confirm_dialog_message).matches("\\d{6}"));
        // Renaming updates the title in place; deleting an empty department returns to the parent
        // without the row.
        more(chart, R.string.button_edit_department);
        input("QA");
        assertEquals("QA", title(chart));
        more(chart, R.string.button_del_department);
        assertEquals("Sunshine Learning Center", title(chart));
        assertFalse(rows(chart).contains("QA"));

        tapRow(chart, "Teaching");
        // A department that still holds members or sub-departments is not deleted: the notice
        // appears, and confirming it leaves the chart on that department.
        more(chart, R.string.button_del_department);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.message_dqbmxhycyhzbm), text(notice, R.id.confirm_dialog_message));
        notice.findViewById(R.id.confirm_dialog_positive).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Teaching", title(chart));
    }

    @Test
    public void addsAMemberByPhoneThroughTheForm() {
        OrganizationSchemaActivity chart = openChart();
        tapRow(chart, "Admissions");
        addMenu(chart, R.string.button_add_user_for_mobile);
        Dialog phone = ShadowDialog.getLatestDialog();
        assertHintShowsWhole(phone.findViewById(R.id.input_dialog_edit));
        // Five digits fail the length check with a toast, and no form is started.
        enter(phone, "12345");
        assertEquals(main.getString(R.string.description_add_user_num_limit), ShadowToast.getTextOfLatestToast());
        // A number already in this institution is refused with a toast. A number whose account
        // belongs to another institution gets a confirm dialog instead of the form.
        enter(phone, "13800000003");
        assertEquals(main.getString(R.string.message_tst_the_user_is_already_in_the_school), ShadowToast.getTextOfLatestToast());
        addMenu(chart, R.string.button_add_user_for_mobile);
        input("13800000011");
        assertEquals(main.getString(R.string.message_alt_account_invailable_for_using_in_other_inst_comfirm_please),
                text(ShadowDialog.getLatestDialog(), R.id.confirm_dialog_message));
        addMenu(chart, R.string.button_add_user_for_mobile);
        // An unknown number starts the add-member form for the department shown.
        input("13900000099");

        Intent request = Shadows.shadowOf(chart).getNextStartedActivity();
        // The form is built from a local copy of its request, not through next, because by the end
        // `started` ends with the class picker's intent; the form's result goes back with the
        // three-argument finishInto.
        addUserInfoQPActivity form = Robolectric.buildActivity(addUserInfoQPActivity.class, request).setup().get();
        ShadowLooper.idleMainLooper();
        // The default nickname is the institution name followed by the phone's last six digits,
        // 13900000099 giving "000099", and the department field starts with the department that
        // was open.
        assertEquals("Sunshine Learning Center000099", text(form, R.id.add_user_nickname));
        assertEquals("13900000099", text(form, R.id.add_user_name));
        assertEquals("Admissions", text(form, R.id.add_user_departments));
        form.findViewById(R.id.add_user_nickname_row).performClick();
        // An empty nickname is rejected with the not-null toast, so the second attempt sets the
        // name.
        input("");
        assertEquals(main.getString(R.string.message_tst_not_null), ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.add_user_nickname_row).performClick();
        input("Nina Gray");
        assertEquals("Nina Gray", text(form, R.id.add_user_nickname));
        // Offline, the role-authority request fails and its toast starts with that row's title.
        // The finally block restores the connection even if the click throws, so later steps and
        // tests stay online.
        SeedStore.offline = true;
        try {
            form.findViewById(R.id.add_user_role_authority).performClick();
            ShadowLooper.idleMainLooper();
        } finally {
            SeedStore.offline = false;
        }
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(main.getString(R.string.title_role_authority)));

        form.findViewById(R.id.add_user_departments_row).performClick();
        SelectOrganizationSchemaActivity departments = next(form, SelectOrganizationSchemaActivity.class);
        // In the department picker a tap descends into a department, while cell_action selects the
        // row. Done then replaces the preset department with the selection.
        tapRow(departments, "Sunshine Learning Center");
        row(departments, "Teaching").findViewById(R.id.cell_action).performClick();
        ShadowLooper.idleMainLooper();
        done(form, departments, R.id.btn_done);
        assertEquals("Teaching", text(form, R.id.add_user_departments));

        form.findViewById(R.id.add_user_classes_row).performClick();
        GroupListActivityNewPort classes = next(form, GroupListActivityNewPort.class);
        ListView list = classes.findViewById(R.id.group_list);
        // The class list holds SGroupInfo items; the matching item is clicked through a view built
        // from the adapter for that position.
        for (int i = 0; i < list.getCount(); i++) {
            if ("Class One".equals(((SGroupInfo) list.getItemAtPosition(i)).title)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        click(findVisibleText(classes.getWindow().getDecorView(), "OK"));
        // Here the last recorded intent belongs to the class picker, so the two-argument
        // finishInto pairs the result correctly.
        finishInto(form, classes);
        assertEquals("Class One", text(form, R.id.add_user_classes));

        form.findViewById(R.id.add_user_role_row).performClick();
        // The role dialog needs the option picked and then the positive button before the form
        // shows the role.
        Dialog roles = ShadowDialog.getLatestDialog();
        findVisibleText(roles.getWindow().getDecorView(), "Teacher").performClick();
        roles.findViewById(R.id.confirm_dialog_positive).performClick();
        assertEquals("Teacher", text(form, R.id.add_user_role));

        // Finishing the form returns to the chart. The toast carries a random six-digit password,
        // and the test checks that it does not simply repeat the phone's last six digits.
        click(findVisibleText(form.getWindow().getDecorView(), main.getString(R.string.button_w_cheng)));
        finishInto(chart, form, request);
        String password = ShadowToast.getTextOfLatestToast();
        assertTrue("a random password, not the phone's end", password.matches("Password of the new account: \\d{6}") && !password.endsWith("000099"));
        List<SUser> found = new ArrayList<>();
        // The user service is queried by phone to prove the saved nickname and role; its callback
        // only runs once the looper is idled.
        Services.userService.queryUser("13900000099", (response, e) -> found.add(response.user));
        ShadowLooper.idleMainLooper();
        assertEquals("Nina Gray", found.get(0).nickname);
        assertEquals(eGroupRole.groupTeacher, found.get(0).role);
        // The new member lands in the department chosen in the form, not the one open when adding,
        // and shows the role label.
        chart.onBackPressed();
        ShadowLooper.idleMainLooper();
        tapRow(chart, "Teaching");
        assertTrue(rows(chart).contains("Nina Gray"));
        assertEquals(View.VISIBLE, row(chart, "Nina Gray").findViewById(R.id.cell_user_role).getVisibility());
    }

    @Test
    public void addsMembersFromTheOrganizationList() {
        OrganizationSchemaActivity chart = openChart();
        tapRow(chart, "Admissions");
        addMenu(chart, R.string.button_add_user_for_list);
        SelectOrganizationSchemaActivity picker = next(chart, SelectOrganizationSchemaActivity.class);
        assertEquals(main.getString(R.string.title_xzxy), title(picker));
        // Done with nothing selected only raises a toast and keeps the picker open.
        picker.findViewById(R.id.btn_done).performClick();
        assertEquals(main.getString(R.string.message_zsxzygcy), ShadowToast.getTextOfLatestToast());
        // In this picker a tap on a department descends into it, while a tap on a member selects
        // them.
        tapRow(picker, "Teaching");
        tapRow(picker, "Leo Park");
        done(chart, picker, R.id.btn_done);
        // Members picked from the list are appended after the department's existing members.
        assertEquals(List.of("Admissions", "Rose Hall", "Leo Park"), List.of(title(chart), rows(chart).get(0), rows(chart).get(1)));
    }

    @Test
    public void transfersMembersToAnotherDepartment() {
        OrganizationSchemaActivity chart = openChart();
        tapRow(chart, "Teaching");
        more(chart, R.string.button_batch_transfer);
        // Transfer first picks users. On that result the chart itself starts a department picker,
        // which is why next reads from the chart again.
        check(chart, next(chart, SelectUserListActivity.class), "Mia Chen");
        SelectOrganizationSchemaActivity picker = next(chart, SelectOrganizationSchemaActivity.class);
        // Done with no department selected raises a toast and keeps the picker open.
        picker.findViewById(R.id.btn_done).performClick();
        assertEquals(main.getString(R.string.message_zsxzygbm), ShadowToast.getTextOfLatestToast());
        tapRow(picker, "Sunshine Learning Center");
        row(picker, "Admissions").findViewById(R.id.cell_action).performClick();
        ShadowLooper.idleMainLooper();
        done(chart, picker, R.id.btn_done);
        // Transferred members leave the source department and appear at the end of the target.
        assertEquals(List.of("Grade One Team", "Tom Baker", "Leo Park"), rows(chart));
        chart.onBackPressed();
        ShadowLooper.idleMainLooper();
        tapRow(chart, "Admissions");
        assertEquals(List.of("Rose Hall", "Mia Chen"), rows(chart));
    }

    @Test
    public void deletesMembersButNotAPrincipal() {
        OrganizationSchemaActivity chart = openChart();
        tapRow(chart, "Teaching");
        more(chart, R.string.button_batch_del_user);
        // Two members without a principal role are deleted together, with a success toast.
        check(chart, next(chart, SelectUserListActivity.class), "Mia Chen", "Leo Park");
        assertEquals("Delete succeeded", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("Grade One Team", "Tom Baker"), rows(chart));

        more(chart, R.string.button_batch_del_user);
        // Deleting a department principal is refused with a dialog naming them, and the rows stay
        // unchanged.
        check(chart, next(chart, SelectUserListActivity.class), "Tom Baker");
        assertEquals("Tom Baker is a department principal", text(ShadowDialog.getLatestDialog(), R.id.confirm_dialog_message));
        assertEquals(List.of("Grade One Team", "Tom Baker"), rows(chart));

        // The deleted Leo Park is added back by phone as the known account.
        addMenu(chart, R.string.button_add_user_for_mobile);
        // The phone number of the member deleted above is recognised, so the form opens with their
        // known nickname.
        input("13800000004");
        Intent request = Shadows.shadowOf(chart).getNextStartedActivity();
        addUserInfoQPActivity form = Robolectric.buildActivity(addUserInfoQPActivity.class, request).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("Leo Park", text(form, R.id.add_user_nickname));
        click(findVisibleText(form.getWindow().getDecorView(), main.getString(R.string.button_w_cheng)));
        finishInto(chart, form, request);
        assertEquals(List.of("Grade One Team", "Tom Baker", "Leo Park"), rows(chart));
        // Added back this way the member joins without a role, so no role label shows.
        assertEquals("the known, activated account joins again", View.GONE, row(chart, "Leo Park").findViewById(R.id.cell_user_role).getVisibility());

        chart.onBackPressed();
        ShadowLooper.idleMainLooper();
        // Rose Hall is principal of another institution's department only.
        tapRow(chart, "Admissions");
        more(chart, R.string.button_batch_del_user);
        // Being principal of another institution's department does not block deletion here, so the
        // department ends up empty.
        check(chart, next(chart, SelectUserListActivity.class), "Rose Hall");
        assertEquals(List.of(), rows(chart));
    }

    @Test
    public void removesMembersFromTheDepartmentOnly() {
        OrganizationSchemaActivity chart = openChart();
        tapRow(chart, "Teaching");
        more(chart, R.string.button_batch_remove_user_in_department);
        // Removing from the department only drops the row; the account keeps instId "1001", as the
        // query below shows.
        check(chart, next(chart, SelectUserListActivity.class), "Leo Park");
        assertEquals(List.of("Grade One Team", "Tom Baker", "Mia Chen"), rows(chart));
        List<SUser> found = new ArrayList<>();
        Services.userService.queryUser("13800000004", (response, e) -> found.add(response.user));
        ShadowLooper.idleMainLooper();
        assertEquals("1001", found.get(0).instId);
    }

    @Test
    public void swipeSetsAndCancelsAPrincipal() {
        OrganizationSchemaActivity chart = openChart();
        tapRow(chart, "Teaching");
        // After the swipe the principal action offers "set as principal" for a member who holds no
        // role.
        swipe(chart, "Mia Chen");
        TextView principal = row(chart, "Mia Chen").findViewById(R.id.cell_action_principal);
        assertEquals(main.getString(R.string.button_swfzr), principal.getText().toString());
        click(principal);
        // Setting the principal shows the principal text in the row's role label.
        assertEquals(main.getString(R.string.description_fzr), text(row(chart, "Mia Chen"), R.id.cell_user_role));
        swipe(chart, "Mia Chen");
        // With the actions open again, the name must still have room for its whole text.
        assertNameReadable(row(chart, "Mia Chen"));
        // The same action now cancels the role, which hides the label.
        click(row(chart, "Mia Chen").findViewById(R.id.cell_action_principal));
        assertEquals(View.GONE, row(chart, "Mia Chen").findViewById(R.id.cell_user_role).getVisibility());
    }

    @Test
    public void swipeRemovesAMember() {
        OrganizationSchemaActivity chart = openChart();
        tapRow(chart, "Teaching");
        swipe(chart, "Leo Park");
        // The swipe reveals the row's action area, whose delete button asks for confirmation
        // before removing the member.
        assertEquals(View.VISIBLE, row(chart, "Leo Park").findViewById(R.id.action_layout).getVisibility());
        click(row(chart, "Leo Park").findViewById(R.id.cell_action_del));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.description_cdqbmsc), text(confirm, R.id.confirm_dialog_message));
        confirm.findViewById(R.id.confirm_dialog_positive).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("Grade One Team", "Tom Baker", "Mia Chen"), rows(chart));
    }

    @Test
    public void departmentCodeDialogShowsCopiesAndResetsTheCode() {
        OrganizationSchemaActivity chart = openChart();
        addMenu(chart, R.string.button_department_code);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The root department's seeded code is shown in the confirm dialog's message.
        assertEquals("310001", text(dialog, R.id.confirm_dialog_message));
        // The positive button copies the code to the clipboard and shows a toast, and the dialog
        // stays open for the next step.
        dialog.findViewById(R.id.confirm_dialog_positive).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("310001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(main.getString(R.string.message_tst_copy_success), ShadowToast.getTextOfLatestToast());

        // The negative button resets the code. The service then returns a new value for id "1",
        // and the open dialog shows that same value.
        dialog.findViewById(R.id.confirm_dialog_negative).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(main.getString(R.string.message_tst_department_request_code_reset_success), ShadowToast.getTextOfLatestToast());
        List<String> code = new ArrayList<>();
        Services.departmentService.getDepartmentCode("1", (response, e) -> code.add(response.code));
        ShadowLooper.idleMainLooper();
        assertFalse(code.get(0).equals("310001"));
        assertEquals(code.get(0), text(dialog, R.id.confirm_dialog_message));
    }

    @Test
    public void aLostConnectionShowsAnErrorInTheChartAndThePicker() {
        OrganizationSchemaActivity chart = openChart();
        tapRow(chart, "Admissions");
        addMenu(chart, R.string.button_add_user_for_list);
        SelectOrganizationSchemaActivity picker = next(chart, SelectOrganizationSchemaActivity.class);
        // Going offline after the picker is open makes both the chart's reload on back and the
        // picker's descent fail. showedToast checks every toast shown, not only the latest.
        SeedStore.offline = true;
        try {
            chart.onBackPressed();
            ShadowLooper.idleMainLooper();
            tapRow(picker, "Teaching");
        } finally {
            SeedStore.offline = false;
        }
        assertTrue(ShadowToast.showedToast("Request: No connection"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aClosedChartStopsListeningForChanges() throws Exception {
        // AppNotifier keeps its listeners in a SparseArray keyed by int; the size under key 127
        // must be the same before the chart is built and after it is destroyed. get with List.of()
        // as default treats a missing key as zero listeners.
        Field field = AppNotifier.class.getDeclaredField("listeners");
        field.setAccessible(true);
        SparseArray<List<?>> listeners = (SparseArray<List<?>>) field.get(AppGlobals.app.notifier);
        int before = listeners.get(127, List.of()).size();
        ActivityController<OrganizationSchemaActivity> chart = Robolectric.buildActivity(OrganizationSchemaActivity.class).setup();
        ShadowLooper.idleMainLooper();
        chart.destroy();
        assertEquals(before, listeners.get(127, List.of()).size());
    }

    private OrganizationSchemaActivity openChart() {
        // The chart is started as MainActivity would start it, then built from that queued intent.
        OrganizationSchemaActivity.start(main);
        return next(main, OrganizationSchemaActivity.class);
    }

    /** Builds the activity main (or another) started last, and keeps its intent for the result. */
    private <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity takes the intent off the shadow's queue, so each started screen
        // is read once, oldest first.
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        started.add(intent);
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private void done(Activity caller, Activity picker, int doneId) {
        // Clicks the picker's done button and then returns its result to the caller against the
        // last recorded intent.
        picker.findViewById(doneId).performClick();
        finishInto(caller, picker);
    }

    private void finishInto(Activity caller, Activity picker) {
        finishInto(caller, picker, started.get(started.size() - 1));
    }

    private static void finishInto(Activity caller, Activity picker, Intent request) {
        // Idling first lets finish() and setResult() run before the picker's state is read.
        ShadowLooper.idleMainLooper();
        assertTrue(picker.isFinishing());
        // Delivers the picker's result code and intent to the caller's onActivityResult, then
        // idles so the caller's follow-up requests complete.
        Shadows.shadowOf(caller).receiveResult(request, Shadows.shadowOf(picker).getResultCode(), Shadows.shadowOf(picker).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    private static ListView list(Activity activity) {
        // The chart and the pickers share the listview_fbr id; the PullToRefreshListView wraps the
        // actual ListView.
        return ((PullToRefreshListView) activity.findViewById(R.id.listview_fbr)).getRefreshableView();
    }

    /**
     * Names come from the adapter's items rather than views, so rows off screen count too. Items
     * that are not OrganizationSchemaBean are skipped, and a department yields its name while a
     * member yields their nickname.
     */
    private static List<String> rows(Activity activity) {
        List<String> names = new ArrayList<>();
        ListView list = list(activity);
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof OrganizationSchemaBean) {
                OrganizationSchemaBean bean = (OrganizationSchemaBean) item;
                names.add(bean.isDepartment() ? bean.department.name : bean.departmentUser.user.nickname);
            }
        }
        return names;
    }

    /**
     * Only the child views laid out right now are searched, so a row that rows() lists but that is
     * off screen fails here with the full list in the message.
     */
    private static View row(Activity activity, String name) {
        ListView list = list(activity);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(((TextView) list.getChildAt(i).findViewById(R.id.cell_name)).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name + " in " + rows(activity));
    }

    private static void tapRow(Activity activity, String name) {
        // The click goes to content_layout, the part of the row that swipe moves.
        row(activity, name).findViewById(R.id.content_layout).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** A left swipe over the row opens its actions. */
    private static void swipe(Activity activity, String name) {
        // The touch goes to the parent of content_layout: down at x 300, then a move to x 100 ten
        // milliseconds later, so 200 px left with 2 px of vertical drift.
        View wrapper = (View) row(activity, name).findViewById(R.id.content_layout).getParent();
        wrapper.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 20, 0));
        wrapper.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 22, 0));
    }

    /** With the actions shown, the name has room for its text left of them. */
    private static void assertNameReadable(View row) {
        // Idling first lets the layout settle after the swipe.
        ShadowLooper.idleMainLooper();
        TextView name = row.findViewById(R.id.cell_name);
        int[] nameAt = new int[2];
        int[] actionsAt = new int[2];
        name.getLocationInWindow(nameAt);
        row.findViewById(R.id.action_layout).getLocationInWindow(actionsAt);
        // The room runs from the name's left edge to whichever comes first, its own right edge or
        // the actions' left edge, minus both compound paddings. For example, a name at x 40 that
        // is 200 wide with actions at x 180 leaves 140 less padding.
        int room = Math.min(nameAt[0] + name.getWidth(), actionsAt[0]) - nameAt[0] - name.getCompoundPaddingLeft() - name.getCompoundPaddingRight();
        assertTrue(room >= name.getPaint().measureText(name.getText().toString()));
    }

    private static String title(Activity activity) {
        return text(activity, R.id.header_bar_title_tv);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * findVisibleText returns the label itself, so this climbs to the nearest ancestor with a
     * click listener and clicks it.
     */
    private static void click(View label) {
        View clickable = label;
        while (!clickable.hasOnClickListeners()) {
            clickable = (View) clickable.getParent();
        }
        clickable.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Checks those users in the user list picker and confirms; the caller gets the result. */
    private void check(Activity caller, SelectUserListActivity picker, String... names) {
        for (String name : names) {
            findVisibleText(picker.getWindow().getDecorView(), name).performClick();
        }
        click(findVisibleText(picker.getWindow().getDecorView(), picker.getString(R.string.button_w_cheng)));
        finishInto(caller, picker);
    }

    /**
     * Setting the text alone does not search; the IME search action runs the box's editor
     * listener.
     */
    private static void search(Activity activity, String keyword) {
        EditText box = activity.findViewById(R.id.search_btn);
        box.setText(keyword);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ShadowLooper.idleMainLooper();
    }

    /**
     * add_user_tv opens the add sheet, and sheet picks the entry whose label is that string.
     */
    private static void addMenu(Activity chart, int item) {
        chart.findViewById(R.id.add_user_tv).performClick();
        sheet(chart, item);
    }

    /**
     * more_btn opens the sheet of department and batch actions.
     */
    private static void more(Activity chart, int item) {
        chart.findViewById(R.id.more_btn).performClick();
        sheet(chart, item);
    }

    private static void sheet(Activity chart, int item) {
        // Idling shows the sheet before the latest dialog is searched for the label.
        ShadowLooper.idleMainLooper();
        click(findVisibleText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), chart.getString(item)));
    }

    /** Types into the input dialog shown last and confirms. */
    private static void input(String text) {
        enter(ShadowDialog.getLatestDialog(), text);
    }

    /**
     * Text goes into the dialog's input, and OK submits it; idling lets the check and any service
     * call finish.
     */
    private static void enter(Dialog dialog, String text) {
        ((EditText) dialog.findViewById(R.id.input_dialog_edit)).setText(text);
        dialog.findViewById(R.id.input_dialog_ok).performClick();
        ShadowLooper.idleMainLooper();
    }
}
