/*
 * Three entry points choose a header title and share start. start puts the title in a string extra
 * and the UserList in through IntentUtils, then launches for a result. onCreate reads both back
 * and builds one CheckBox per user in a vertical LinearLayout inside a ScrollView, keeping the
 * boxes in a list parallel to the users. Done walks both lists by index to collect the checked
 * users.
 */
package com.quanevan.tyty.qpinst.ui.organizationSchema;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.tools.IntentUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.HeaderBar;
import com.quanevan.tyty.inst.ui.select.user.UserList;
import com.quanevan.tyty.qpinst.ui.organizationSchema.dialog.eOrganizationSchemaActionType;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * Picks users from the UserList it is given, one check box each; Done returns the checked ones
 * as a UserList (RESULT_OK).
 */
public class SelectUserListActivity extends ViewBaseActivity {

    public static void startForTransfer(BaseActivity activity, UserList users, ActivityLauncher.ActivityResultCallback callback) {
        start(activity, h.c(R.string.button_batch_transfer), users, callback);
    }

    /** A null title names the action. */
    public static void startForAction(BaseActivity activity, String title, UserList users, eOrganizationSchemaActionType action,
                                      ActivityLauncher.ActivityResultCallback callback) {
        // For example, a null title with batchDelUser uses the delete-user string. A null title
        // with any other action uses the remove-from-department string.
        start(activity, title != null ? title : h.c(action == eOrganizationSchemaActionType.batchDelUser
                ? R.string.button_batch_del_user : R.string.button_batch_remove_user_in_department), users, callback);
    }

    public static void startForPrincipal(BaseActivity activity, String departmentName, UserList users, ActivityLauncher.ActivityResultCallback callback) {
        start(activity, h.c(R.string.button_swfzr), users, callback);
    }

    private static void start(BaseActivity activity, String title, UserList users, ActivityLauncher.ActivityResultCallback callback) {
        Intent intent = new Intent(activity, SelectUserListActivity.class).putExtra("title", title);
        // The user list travels through IntentUtils, not a Serializable extra, and onCreate reads
        // it back with parseResult as a UserList.
        IntentUtils.putObject(intent, users);
        activity.launchForResult(intent, callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HeaderBar header = new HeaderBar(getIntent().getStringExtra("title"));
        setHeader(header);
        header.setBackVisible(true);
        List<SUser> users = IntentUtils.parseResult(getIntent(), UserList.class).users;
        List<CheckBox> boxes = new ArrayList<>();
        LinearLayout rows = new LinearLayout(this);
        rows.setOrientation(LinearLayout.VERTICAL);
        for (SUser user : users) {
            CheckBox box = new CheckBox(this);
            box.setText(user.nickname);
            // Converts 52 dp to pixels. On a density 2.0 screen the minimum height is 104 px; on
            // 3.0 it is 156 px.
            box.setMinHeight((int) (52 * getResources().getDisplayMetrics().density));
            rows.addView(box);
            boxes.add(box);
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(rows);
        getContentContainer().addView(scroll);
        header.addButton(h.c(R.string.button_w_cheng), 20).setOnClickListener(v -> {
            List<SUser> checked = new ArrayList<>();
            // Index i matches in both lists, because boxes were added in the same loop order as
            // users.
            for (int i = 0; i < users.size(); i++) {
                if (boxes.get(i).isChecked()) {
                    checked.add(users.get(i));
                }
            }
            // An empty selection never produces a result. The toast is shown and the screen stays
            // open.
            if (checked.isEmpty()) {
                ToastUtils.show(this, h.c(R.string.message_zsxzygcy));
                return;
            }
            Intent result = new Intent();
            // Wrapped in a new UserList holding only the checked users, so the caller can parse it
            // as a UserList in the same way this screen parses its input.
            IntentUtils.putObject(result, new UserList(checked));
            setResult(RESULT_OK, result);
            // Leaving by back without pressing Done sets no result, so the caller gets Android's
            // default canceled result.
            finish();
        });
    }
}
