/*
 * Drives the class list through Robolectric the way a user reaches it. Each test builds the home
 * activity, taps its entry, and builds the started activity from the captured intent, or builds
 * the list as a picker from a caller's intent. It then reads or taps what is on screen. The
 * helpers at the bottom share one path: visibleList finds the visible group_list ListView, titles
 * reads the SGroupInfo titles of its items, and clickRow and search act through them. Every step
 * that posts work is followed by idling the main looper, so loads and dialog results land before
 * the asserts. signIn swaps the session user and reloads AppGlobals, and a test that changes the
 * user restores "1" in a finally block.
 */
package com.quanevan.tyty.qpinst.ui.group.list;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quanevan.service.common.global.GlobalSettings;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.user.model.SInstApplicant;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.customView.TabMenu;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.ClassCodeActivity;
import com.quanevan.tyty.inst.ui.manage.eManageType;
import com.quanevan.tyty.inst.ui.manage.helper.AddUserViewHelper;
import com.quanevan.tyty.inst.ui.manage.validily.AddToQPInst;
import com.quanevan.tyty.qpinst.activity.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.quanevan.tyty.inst.ViewFinder.findVisibleText;

/**
 * The class list opened from Home, class creation, and the list as a class picker for a caller's
 * listener (AddToQPInst).
 */
@RunWith(RobolectricTestRunner.class)
public class GroupListTest {

    @Test
    @Config(qualifiers = "w360dp-h740dp-xhdpi")
    public void managerBrowsesAllAndMyClassesWithSortAndSearch() {
        GroupListActivityNewPort list = openFromHome();
        TabMenu tabs = list.findViewById(R.id.header_bar_tabs);
        // Two tabs here, against the single tab user "2" gets in the teacher test.
        assertEquals(2, tabs.getCount());
        assertEquals("All classes", ((TextView) tabs.getTabView(0)).getText().toString());
        // On a phone screen the tabs get a row of their own under the title, both shown whole.
        Rect title = new Rect(), tab = new Rect();
        list.findViewById(R.id.header_bar_title_tv).getGlobalVisibleRect(title);
        for (int i = 0; i < 2; i++) {
            tabs.getTabView(i).getGlobalVisibleRect(tab);
            // A top at or below the title's bottom puts the tab on its own row, and a visible
            // width equal to the full width means the tab is not clipped.
            assertTrue(tab.top >= title.bottom && tab.width() == tabs.getTabView(i).getWidth());
        }
        List<String> all = titles(list);
        assertTrue(all.containsAll(List.of("Class One", "Class Two", "Class Three")));
        assertFalse(all.contains("Reading Club"));

        // The first Sort click gives ascending order, checked against a copy sorted by the natural
        // String order.
        findText(list, "Sort").performClick();
        List<String> ascending = titles(list);
        List<String> sorted = new ArrayList<>(ascending);
        sorted.sort(null);
        assertEquals(sorted, ascending);
        // A second click reverses the order: "Class Two" sorts after "Class Three" because 'w'
        // follows 'h', so it comes first when descending.
        findText(list, "Sort").performClick();
        assertEquals("Class Two", titles(list).get(0));

        tabs.getTabView(1).performClick();
        // Switching tabs posts work, so the looper is idled before reading the new list.
        ShadowLooper.idleMainLooper();
        assertTrue("sort is for all classes only", findTextOrNull(list, "Sort") == null);
        assertTrue(titles(list).containsAll(List.of("Class One", "Class Two")));
        // "Class Three" is in the all-classes tab but not among this user's own classes.
        assertFalse(titles(list).contains("Class Three"));

        // The search keeps only titles that match the keyword, and an empty keyword brings the
        // full list back.
        search(list, "Two");
        assertEquals(List.of("Class Two"), titles(list));
        search(list, "");
        assertTrue(titles(list).size() >= 2);
    }

    @Test
    public void aTouchTapOnATabIsReportedOnce() {
        TabMenu tabs = openFromHome().findViewById(R.id.header_bar_tabs);
        List<Integer> taps = new ArrayList<>();
        // Records each reported tab index, so a tap reported both on touch and on click would show
        // up as a second entry.
        tabs.setSwitchOnClickListener((tab, index) -> taps.add(index));
        // -1: the tabs not selected have no background of their own
        tabs.setCustomStyle(R.color.ls_new_color_theme, R.color.ls_color_light, R.drawable.shape_secondary_tab_selected_bg, -1);
        View tab = tabs.getTabView(1);
        // A down and an up at the same point, 50 ms apart, make one tap on the second tab.
        tab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        tab.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(1), taps);
    }

    @Test
    public void teacherGetsMyClassesAndTheInviteCodeButton() {
        // The finally block signs user "1" back in, because the other tests expect that user's
        // classes and tabs.
        signIn("2");
        try {
            GroupListActivityNewPort list = openFromHome();
            TabMenu tabs = list.findViewById(R.id.header_bar_tabs);
            assertEquals(1, tabs.getCount());
            assertEquals("My classes", ((TextView) tabs.getTabView(0)).getText().toString());
            assertTrue(titles(list).containsAll(List.of("Class One", "Class Three")));

            ViewGroup buttons = list.findViewById(R.id.header_bar_base_btn_container);
            View invite = null;
            // The invite button is told apart as the header child whose TextView has a drawable in
            // the first slot; if several have one, the last is kept.
            for (int i = 0; i < buttons.getChildCount(); i++) {
                if (((TextView) buttons.getChildAt(i)).getCompoundDrawables()[0] != null) {
                    invite = buttons.getChildAt(i);
                }
            }
            invite.performClick();
            Intent started = Shadows.shadowOf(list).getNextStartedActivity();
            assertEquals(ClassCodeActivity.class.getName(), started.getComponent().getClassName());
        } finally {
            signIn("1");
        }
    }

    @Test
    public void createdClassAppearsInTheList() {
        GroupListActivityNewPort list = openFromHome();
        // The create button opens an input dialog.
        list.findViewById(R.id.group_list_create).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.input_dialog_ok).performClick();
        // OK with an empty name leaves the dialog open.
        assertTrue("an empty name is refused", dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.input_dialog_edit)).setText("Class Nova");
        dialog.findViewById(R.id.input_dialog_ok).performClick();
        ShadowLooper.idleMainLooper();
        // hasResult is set once a class is created, so the activity has a result for its caller.
        assertTrue(list.hasResult);
        assertTrue(titles(list).contains("Class Nova"));
    }

    @Test
    public void pickerHandsSeveralClassesBackToAddToQPInst() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        List<String> shown = new ArrayList<>();
        SInstApplicant applicant = new SInstApplicant();
        applicant.phone = "13800000005";
        applicant.name = "Amy Wu";
        // The instance initializer sets mApplicant on an anonymous subclass, because the
        // constructor takes only the manage type.
        AddToQPInst adder = new AddToQPInst(eManageType.employee) {
            {
                mApplicant = applicant;
            }
        };
        // showClasses is overridden to record the picked titles in order, instead of showing them.
        adder.setViewHelper(new AddUserViewHelper(main) {
            @Override
            public void showClasses(List<SGroupInfo> groups) {
                for (SGroupInfo g : groups) {
                    shown.add(g.title);
                }
            }
        });
        ShadowLooper.idleMainLooper();

        // selectClass starts the picker, whose intent is then used to build it, so the picker
        // carries the caller's listener.
        adder.selectClass(applicant.name);
        Intent request = Shadows.shadowOf(main).getNextStartedActivity();
        GroupListActivityNewPort picker = Robolectric.buildActivity(GroupListActivityNewPort.class, request).setup().get();
        ShadowLooper.idleMainLooper();
        View confirm = findText(picker, "OK");
        // OK stays disabled until at least one row is picked, and clicking a picked row again
        // unpicks it.
        assertFalse(confirm.isEnabled());
        clickRow(picker, "Class One");
        assertTrue(confirm.isEnabled());
        clickRow(picker, "Class One");
        assertFalse(confirm.isEnabled());
        clickRow(picker, "Class One");
        clickRow(picker, "Class Three");
        confirm.performClick();

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(picker).getResultCode());
        // The picker's result is fed back to main, so the adder's result handling reaches
        // showClasses.
        Shadows.shadowOf(main).receiveResult(request, Activity.RESULT_OK, Shadows.shadowOf(picker).getResultIntent());
        assertEquals(List.of("Class One", "Class Three"), shown);
    }

    @Test
    public void pickerWithoutBatchConfirmsOneClass() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent intent = new Intent(main, GroupListActivityNewPort.class);
        // The key is used as it stands, and the creator here gives a picker without batch
        // selection.
        intent.putExtra("kActivityLisstenerCreator", AddToQPInst.creator("Amy Wu"));
        GroupListActivityNewPort picker = Robolectric.buildActivity(GroupListActivityNewPort.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        // In single mode there is no OK button, because each row asks for its own confirmation.
        assertTrue(findTextOrNull(picker, "OK") == null);

        clickRow(picker, "Class Two");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Add Amy Wu to class Class Two?",
                ((TextView) dialog.findViewById(R.id.confirm_dialog_message)).getText().toString());
        // The picker stays open until the confirmation's positive button is pressed.
        assertFalse(picker.isFinishing());
        dialog.findViewById(R.id.confirm_dialog_positive).performClick();

        assertTrue(picker.isFinishing());
        // The chosen class comes back as a ClassItems under "kGroupInfo".
        AddToQPInst.ClassItems items = (AddToQPInst.ClassItems) Shadows.shadowOf(picker).getResultIntent().getSerializableExtra("kGroupInfo");
        assertEquals("Class Two", items.groupInfo.title);
    }

    private static GroupListActivityNewPort openFromHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        findText(main, "Classes").performClick();
        Intent started = Shadows.shadowOf(main).getNextStartedActivity();
        // Checks that the "Classes" entry started the list activity before building it from the
        // same intent.
        assertEquals(GroupListActivityNewPort.class.getName(), started.getComponent().getClassName());
        GroupListActivityNewPort list = Robolectric.buildActivity(GroupListActivityNewPort.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        return list;
    }

    private static void signIn(String userId) {
        // Replaces the session user, then reloads AppGlobals so the new user's settings apply.
        GlobalSettings.userSession.user = GlobalSettings.UserSession.signIn(userId);
        AppGlobals.load();
        ShadowLooper.idleMainLooper();
    }

    private static void search(Activity activity, String keyword) {
        // The Search button opens an input dialog, and its OK applies the keyword.
        findText(activity, "Search").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input_dialog_edit)).setText(keyword);
        dialog.findViewById(R.id.input_dialog_ok).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void clickRow(Activity activity, String title) {
        ListView list = visibleList(activity.getWindow().getDecorView());
        // The row's position comes from the same list order that titles reports.
        int position = titles(activity).indexOf(title);
        // The row view is rendered fresh from the adapter and passed with the position as both
        // position and id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        ShadowLooper.idleMainLooper();
    }

    private static List<String> titles(Activity activity) {
        ListView list = visibleList(activity.getWindow().getDecorView());
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            titles.add(((SGroupInfo) list.getItemAtPosition(i)).title);
        }
        return titles;
    }

    private static ListView visibleList(View view) {
        // Any view that is not VISIBLE ends the search of its whole subtree, so a list in a hidden
        // tab is never chosen.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Depth-first, the first visible ListView with the group_list id is returned.
        if (view instanceof ListView && view.getId() == R.id.group_list) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = visibleList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View findText(Activity activity, String text) {
        View found = findTextOrNull(activity, text);
        // Fails with the missing text in the message, instead of a null pointer later.
        assertTrue("no visible \"" + text + "\"", found != null);
        return found;
    }

    private static View findTextOrNull(Activity activity, String text) {
        return findVisibleText(activity.getWindow().getDecorView(), text);
    }
}
