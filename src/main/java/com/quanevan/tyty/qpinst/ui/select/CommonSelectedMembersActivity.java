/*
 * Shows picked members as a multiple-choice list and returns the ones that are still checked.
 * onCreate builds the header and the list, then loadMembers supplies a UserGroupList to
 * showMembers; here it comes from the intent, and a subclass may fetch it elsewhere. showMembers
 * flattens the map from class to members into parallel keys and users lists that share the list's
 * row indexes. confirm walks those rows by index, regroups the checked users under their original
 * keys and also collects them in one flat list, then finishes with RESULT_OK.
 */
package com.quanevan.tyty.qpinst.ui.select;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.tools.IntentUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.HeaderBar;
import com.quanevan.tyty.inst.ui.select.user.UserGroupList;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import solid.ren.skinlibrary.b.h;

/**
 * The picked members, all checked; OK hands back those still checked as a UserGroupList (per
 * class and in one list).
 */
public class CommonSelectedMembersActivity extends ViewBaseActivity {

    /**
     * The list being shown; confirm overwrites its map and its users with the checked subset
     * before returning it.
     */
    private UserGroupList userGroupList;
    /**
     * keys.get(i) is the class key of row i and users.get(i) is that row's member; both lists grow
     * in step with the adapter's names.
     */
    private final List<String> keys = new ArrayList<>();
    private final List<SUser> users = new ArrayList<>();
    private ListView listView;

    /**
     * Puts the group list into the intent, where loadMembers reads it back.
     */
    public static void start(BaseActivity activity, UserGroupList userGroupList, String title, boolean editable, ActivityLauncher.ActivityResultCallback callback) {
        Intent intent = new Intent(activity, CommonSelectedMembersActivity.class);
        IntentUtils.putObject(intent, userGroupList);
        activity.launchForResult(intent, callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        // Falls back to a default title when the intent carries none.
        HeaderBar header = new HeaderBar(title != null ? title : h.c(R.string.title_xzxy));
        setHeader(header);
        header.setBackVisible(true);
        header.addColorButton(h.c(R.string.button_q_ding)).setOnClickListener(v -> confirm());

        listView = new ListView(this);
        // Multiple-choice mode keeps a checked state for each row, which confirm reads with
        // isItemChecked.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        getContentContainer().addView(listView);
        loadMembers();
    }

    /**
     * Subclasses override this to load members from another source and pass the result to
     * showMembers.
     */
    protected void loadMembers() {
        showMembers(IntentUtils.parseResult(getIntent(), UserGroupList.class), true);
    }

    /** Lists the members, all checked or none. */
    protected void showMembers(UserGroupList members, boolean checked) {
        userGroupList = members;
        List<String> names = new ArrayList<>();
        // Rows follow the map's iteration order, and a member listed under two keys gets two rows.
        for (Map.Entry<String, List<SUser>> entry : userGroupList.mUsersMap.entrySet()) {
            for (SUser user : entry.getValue()) {
                keys.add(entry.getKey());
                users.add(user);
                names.add(user.nickname);
            }
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        for (int i = 0; i < names.size(); i++) {
            listView.setItemChecked(i, checked);
        }
    }

    private void confirm() {
        // The LinkedHashMap keeps keys in the order of their first checked member and drops keys
        // with no checked member. For example, rows A1, A2, B1 with A2 unchecked give {A:[A1],
        // B:[B1]} and users [A1, B1].
        Map<String, List<SUser>> checked = new LinkedHashMap<>();
        userGroupList.users = new ArrayList<>();
        for (int i = 0; i < users.size(); i++) {
            if (listView.isItemChecked(i)) {
                checked.computeIfAbsent(keys.get(i), k -> new ArrayList<>()).add(users.get(i));
                userGroupList.users.add(users.get(i));
            }
        }
        userGroupList.mUsersMap = checked;
        Intent intent = new Intent();
        IntentUtils.putObject(intent, userGroupList);
        setResult(RESULT_OK, intent);
        finish();
    }
}
