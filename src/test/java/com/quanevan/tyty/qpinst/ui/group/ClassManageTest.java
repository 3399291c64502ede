/*
 * Robolectric tests of a class's management screen against the seeded store. Each test opens the
 * screen for a class fetched through the social service, taps its buttons, bottom sheets and
 * dialogs, and then checks the screen, its toasts and started intents, and the group as stored in
 * SeedStore. Seeded classes 101, 102 and 103 are read or changed in place, while removing,
 * dissolving and transferring run on classes made fresh by newClass. pickMembers builds the member
 * picker for real and hands its result back by hand, the same way the add test answers the
 * organization picker. The helpers read names from the list's items and member ids from the store,
 * not from the screen's text.
 */
package com.quanevan.tyty.qpinst.ui.group;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quanevan.service.common.SeedStore;
import com.quanevan.service.common.Services;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.eGroupType;
import com.quanevan.service.user.model.SUser;
import com.quanevan.service.user.model.UserIdsArgu;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.course.dialog.ActionUserFailListDialog;
import com.quanevan.tyty.inst.ui.group.GroupNameEditor;
import com.quanevan.tyty.inst.ui.manage.validily.AddToQPInst;
import com.quanevan.tyty.inst.ui.user.info.ShowUserInfoActivity;
import com.quanevan.tyty.qpinst.ui.group.list.GroupListActivityNewPort;
import com.quanevan.tyty.qpinst.ui.organizationSchema.SelectOrganizationSchemaActivity;
import com.quanevan.tyty.qpinst.ui.user.SelectUserInGroupActivityPort;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.quanevan.tyty.inst.ViewFinder.findVisibleText;
import static com.quanevan.tyty.qpinst.ui.course.CourseScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A class's management screen: its info and members, renaming, photo, invite code, removing a
 * member, dissolving, and adding, transferring and deleting members in batches.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassManageTest {

    @Test
    public void showsTheClassAndItsMembersAndSearchesThem() {
        GroupManageActivityPort manage = manage("101");
        assertEquals("Class One", label(manage, R.id.group_name));
        assertEquals("Creator: Tom Baker", label(manage, R.id.group_creator));
        // The first number of the count matches the seven members listed below.
        assertEquals("Members: 7/30", label(manage, R.id.group_member_count));
        ListView list = members(manage);
        // Names are compared in the order the list holds them.
        assertEquals(List.of("Grace Lin", "Tom Baker", "Mia Chen", "Amy Wu", "Ben Fox", "Sample Student", "Kate Li"), names(list));
        // Only some rows show the status view: row 4 does and row 3 does not.
        assertEquals(View.VISIBLE, row(list, 4).findViewById(R.id.cell_user_status).getVisibility());
        assertEquals(View.GONE, row(list, 3).findViewById(R.id.cell_user_status).getVisibility());

        // A keyword of only spaces is refused with a toast instead of being searched.
        search(manage, "  ");
        assertEquals("Enter a nickname or phone number", ShadowToast.getTextOfLatestToast());
        search(manage, "Amy");
        assertEquals(List.of("Amy Wu"), names(list));
        assertEquals("a search keeps the class's count", "Members: 7/30", label(manage, R.id.group_member_count));
        // Tapping the content layout of the one match opens user info for user 5.
        click(cell(list, 0).contentLayout);
        Intent info = Shadows.shadowOf(manage).getNextStartedActivity();
        assertEquals(ShowUserInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("5", info.getStringExtra("userId"));
    }

    @Test
    public void renamesTheClassAndChangesItsPhoto() throws Exception {
        GroupManageActivityPort manage = manage("102");
        click(manage.findViewById(R.id.edit_group_name));
        // The rename goes through an input dialog. OK updates the header, the stored title and the
        // screen's result code.
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.input_dialog_edit)).setText("Class Two B");
        click(input.findViewById(R.id.input_dialog_ok));
        assertEquals("Class Two B", label(manage, R.id.group_name));
        assertEquals("Class Two B", stored("102").title);
        assertEquals(GroupNameEditor.RESULT_NAME_CHANGED, Shadows.shadowOf(manage).getResultCode());

        click(manage.findViewById(R.id.edit_group_image));
        ClassScreenTest.pickPicture(manage);
        assertTrue(stored("102").photoUrl.startsWith("file://"));
    }

    @Test
    public void showsCopiesAndSharesTheInviteCode() {
        GroupManageActivityPort manage = manage("103");
        click(manage.findViewById(R.id.btn_add));
        // The code shown in the dialog must equal the class's stored invite code and be six
        // characters long.
        clickSheet(manage, "Send invite code");
        Dialog dialog = ShadowDialog.getLatestDialog();
        String code = ((TextView) dialog.findViewById(R.id.confirm_dialog_message)).getText().toString();
        assertEquals(stored("103").inviteCode, code);
        assertEquals(6, code.length());
        // The positive button copies the code. Share then starts a chooser whose wrapped intent
        // carries the code in its text.
        click(dialog.findViewById(R.id.confirm_dialog_positive));
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
        click(findVisibleText(dialog.getWindow().getDecorView(), "Share"));
        Intent chooser = Shadows.shadowOf(manage).getNextStartedActivity();
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains(code));
    }

    @Test
    public void removesAMemberFromTheClass() {
        // Works on a new class with users 8 and 9, so the seeded classes keep their members.
        GroupManageActivityPort manage = manage(newClass("Class Nova", "8", "9"));
        ListView list = members(manage);
        GroupUserCell kate = cell(list, names(list).indexOf("Kate Li"));
        // Opening the swipe shows the delete button, and the confirm dialog's positive button
        // removes the member.
        kate.swipeHelper.open();
        click(kate.deleteButton);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_positive));
        assertFalse(names(list).contains("Kate Li"));
        // The removal is also checked in the store, by the class id from the screen's intent.
        assertFalse(memberIds(manage.getIntent()).contains("8"));
    }

    @Test
    public void dissolvesTheClass() {
        // The new class has no members. Dissolving finishes the screen with RESULT_DELETED and
        // removes the class from the store, so stored returns null.
        String id = newClass("Class Vega");
        GroupManageActivityPort manage = manage(id);
        click(manage.findViewById(R.id.btn_more));
        clickSheet(manage, "Dissolve group");
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_positive));
        assertTrue(manage.isFinishing());
        assertEquals(GroupNameEditor.RESULT_DELETED, Shadows.shadowOf(manage).getResultCode());
        assertTrue(stored(id) == null);
    }

    @Test
    public void addsMembersPickedFromTheOrganization() {
        GroupManageActivityPort manage = manage("103");
        click(manage.findViewById(R.id.btn_add));
        clickSheet(manage, "Add from organization");
        // The organization picker is started for result. The test answers it with a UserItems
        // holding users 3 and 10 under kUserInfo, then idles the looper so the screen adds them
        // before the checks.
        Intent request = Shadows.shadowOf(manage).getNextStartedActivityForResult().intent;
        assertEquals(SelectOrganizationSchemaActivity.class.getName(), request.getComponent().getClassName());
        AddToQPInst.UserItems picked = new AddToQPInst.UserItems();
        picked.userList = List.of(SeedStore.user("3"), SeedStore.user("10"));
        Shadows.shadowOf(manage).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("kUserInfo", picked));
        ShadowLooper.idleMainLooper();
        assertTrue(memberIds(manage.getIntent()).containsAll(List.of("3", "10")));
        assertTrue(names(members(manage)).containsAll(List.of("Mia Chen", "Rose Hall")));
    }

    @Test
    public void transfersPickedMembersToAnotherClass() {
        GroupManageActivityPort manage = manage(newClass("Class Lyra", "8", "9"));
        // With no member checked, OK makes the screen answer with a toast.
        pickMembers(manage, "Batch transfer");
        assertEquals("Please select a member first", ShadowToast.getTextOfLatestToast());

        pickMembers(manage, "Batch transfer", "Kate Li");
        // With one member checked, the class list opens with a plain start rather than for result.
        Intent classes = Shadows.shadowOf(manage).getNextStartedActivity();
        assertEquals(GroupListActivityNewPort.class.getName(), classes.getComponent().getClassName());
        GroupListActivityNewPort picker = open(GroupListActivityNewPort.class, classes);
        ListView list = lists(picker.getWindow().getDecorView()).get(0);
        List<SGroupInfo> groups = items(list);
        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i).title.equals("Class Three")) {
                // Tapping the row of Class Three, class 103 as the last check shows, moves the
                // member there and closes the picker.
                clickRow(list, i);
            }
        }
        assertTrue(picker.isFinishing());
        assertFalse(memberIds(manage.getIntent()).contains("8"));
        assertTrue(memberIds("103").contains("8"));
    }

    @Test
    public void batchDeleteListsTheMembersThatCouldNotBeDeleted() {
        GroupManageActivityPort manage = manage("101");
        // User 2 is picked for deletion, and the confirm dialog counts one member.
        pickMembers(manage, "Batch delete", "Tom Baker");
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Delete 1 members from Sunshine Learning Center?",
                ((TextView) confirm.findViewById(R.id.confirm_dialog_message)).getText().toString());
        click(confirm.findViewById(R.id.confirm_dialog_positive));
        Dialog failures = null;
        // Keeps the last shown ActionUserFailListDialog. If none was shown, failures stays null
        // and the next assertion throws.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            failures = shown instanceof ActionUserFailListDialog ? shown : failures;
        }
        assertEquals("Tom Baker is a department principal",
                ((TextView) failures.findViewById(R.id.confirm_dialog_message)).getText().toString());
        // The member that could not be deleted stays in class 101.
        assertTrue(memberIds("101").contains("2"));
    }

    /** The management screen of the class, as the class screen opens it. */
    private static GroupManageActivityPort manage(String groupId) {
        // The service answers through a callback, so the main looper is idled before found.get(0),
        // which throws if no group came back. The intent is built with the home screen as its
        // context.
        List<SGroupInfo> found = new ArrayList<>();
        Services.social.getGroupInfo(groupId, (response, e) -> found.addAll(response.groups));
        ShadowLooper.idleMainLooper();
        return openUnlaid(GroupManageActivityPort.class, GroupManageActivityPort.createIntent(home(), found.get(0)));
    }

    /** A new class of the signed-in admin with those members. */
    private static String newClass(String title, String... memberIds) {
        List<SGroupInfo> created = new ArrayList<>();
        // Both calls answer through callbacks, so the looper is idled after each. With no member
        // ids, addUsersToGroup still runs with an empty array.
        Services.groupService.createGroup(title, eGroupType.inst_class, (response, e) -> created.addAll(response.groups));
        ShadowLooper.idleMainLooper();
        String id = created.get(0).id;
        Services.groupService.addUsersToGroup(new UserIdsArgu(id, memberIds), (response, e) -> {
        });
        ShadowLooper.idleMainLooper();
        return id;
    }

    /** More -> action -> the member picker, OK with those members checked. */
    private static void pickMembers(GroupManageActivityPort manage, String action, String... names) {
        click(manage.findViewById(R.id.btn_more));
        clickSheet(manage, action);
        // The picker is started for result, then built and driven here. Its result code and intent
        // are handed to the management screen as if the picker had returned them.
        Intent request = Shadows.shadowOf(manage).getNextStartedActivityForResult().intent;
        SelectUserInGroupActivityPort picker = openUnlaid(SelectUserInGroupActivityPort.class, request);
        ListView list = lists(picker.getWindow().getDecorView()).get(0);
        for (String name : names) {
            for (int i = 0; i < list.getCount(); i++) {
                // A name with no matching item is skipped without failing, and a name that matches
                // several rows checks them all.
                if (list.getItemAtPosition(i).equals(name)) {
                    list.setItemChecked(i, true);
                }
            }
        }
        click(text(picker, "OK"));
        Shadows.shadowOf(manage).receiveResult(request, Shadows.shadowOf(picker).getResultCode(), Shadows.shadowOf(picker).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    private static void clickSheet(GroupManageActivityPort manage, String item) {
        // Idling first lets the sheet fragment be added before it is looked up by its class-name
        // tag.
        ShadowLooper.idleMainLooper();
        Fragment sheet = manage.getSupportFragmentManager().findFragmentByTag(CommonBottomSheetDialogFragment.class.getName());
        click(findVisibleText(sheet.getView(), item));
    }

    private static void search(GroupManageActivityPort manage, String keyword) {
        // The first EditText in the screen's view tree serves as the search box. The search action
        // runs the query, and idling lets the list update.
        EditText input = ClassScreenTest.editText(manage.getWindow().getDecorView());
        input.setText(keyword);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ShadowLooper.idleMainLooper();
    }

    private static ListView members(Activity manage) {
        return lists(manage.getWindow().getDecorView()).get(0);
    }

    private static GroupUserCell cell(ListView list, int position) {
        // Each row keeps its GroupUserCell as its view tag.
        return (GroupUserCell) row(list, position).getTag();
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (Object user : items(list)) {
            // Items are cast to SUser, so this helper only suits member lists.
            names.add(((SUser) user).nickname);
        }
        return names;
    }

    private static String label(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static SGroupInfo stored(String id) {
        // A linear scan over the store's groups, returning null when no id matches.
        for (SGroupInfo group : SeedStore.list("groups", SGroupInfo.class)) {
            if (group.id.equals(id)) {
                return group;
            }
        }
        return null;
    }

    private static List<String> memberIds(Intent manageIntent) {
        // The class id comes from the SGroupInfo that the screen was opened with, under
        // kGroupInfo.
        return memberIds(((SGroupInfo) manageIntent.getSerializableExtra("kGroupInfo")).id);
    }

    private static List<String> memberIds(String groupId) {
        List<String> ids = new ArrayList<>();
        // Throws if the group is no longer stored.
        for (SGroupInfo.Member member : stored(groupId).members) {
            ids.add(member.userId);
        }
        return ids;
    }
}
