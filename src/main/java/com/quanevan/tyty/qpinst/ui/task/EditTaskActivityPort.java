/*
 * Shows the task types of one workcell, or only those of one given type, and returns the workcell
 * to the caller. The static launchers put the workcell id, the title and an optional type into the
 * intent. onCreate reads them back, fetches the workcell and adds one row for each matching task
 * setting. OK returns the loaded workcell. Delete sends the workcell's settings minus that type
 * through WorkcellEditHelper and returns the updated workcell from the response. workcell is set
 * only after the fetch succeeds.
 */
package com.quanevan.tyty.qpinst.ui.task;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.Services;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.social.model.STaskSetting;
import com.quanevan.service.social.model.SWorkcell;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.tyty.common.tools.IntentUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.HeaderBar;
import com.quanevan.tyty.inst.ui.homework.workcell.picker.WorkcellTitles;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * The tasks of a workcell (of one type, when a type is given). OK returns the workcell with
 * RESULT_OK; Delete first removes that type's tasks. Back returns nothing.
 */
public class EditTaskActivityPort extends ViewBaseActivity {

    /**
     * Intent extra keys that editTaskType writes and onCreate reads.
     */
    private static final String KEY_ID = "workcellId", KEY_TITLE = "title";

    /**
     * Set only in the fetch callback after a passing check; OK returns whatever this holds when it
     * is tapped.
     */
    private SWorkcell workcell;
    /**
     * Null means every task type is shown and no Delete button is added.
     */
    private eTaskType taskType;

    public static void edit(BaseActivity activity, eWorkcellType workcellType, String workcellId, String title,
                            boolean isNew, boolean canEdit, ActivityLauncher.ActivityResultCallback cb) {
        // Same as editTaskType, with no type filter.
        editTaskType(activity, workcellType, null, workcellId, title, isNew, canEdit, cb);
    }

    public static void editTaskType(BaseActivity activity, eWorkcellType workcellType, eTaskType taskType, String workcellId,
                                    String title, boolean isNew, boolean canEdit, ActivityLauncher.ActivityResultCallback cb) {
        Intent intent = new Intent(activity, EditTaskActivityPort.class).putExtra(KEY_ID, workcellId).putExtra(KEY_TITLE, title);
        if (taskType != null) {
            // Stored as an object extra, which onCreate reads back with parseResult.
            IntentUtils.putObject(intent, taskType);
        }
        // Without a callback the screen is opened with startActivity, so the RESULT_OK data it
        // sets goes to no one.
        if (cb == null) {
            activity.startActivity(intent);
        } else {
            activity.launchForResult(intent, cb);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        taskType = IntentUtils.parseResult(getIntent(), eTaskType.class);
        HeaderBar header = new HeaderBar(getIntent().getStringExtra(KEY_TITLE));
        setHeader(header);
        header.setBackVisible(true);
        // Delete appears only when a type was given, because it removes that type's tasks.
        if (taskType != null) {
            header.addButton(h.c(R.string.button_s_chu), 20).setOnClickListener(v -> deleteType());
        }
        header.addButton(h.c(R.string.button_q_ding), 20).setOnClickListener(v -> done(workcell));
        Services.workcellService.getWorkcell(getIntent().getStringExtra(KEY_ID), (response, e) -> {
            if (ResponseChecker.check(this, response, e, h.c(R.string.description_hqzynr))) {
                workcell = response.workcell;
                LinearLayout rows = new LinearLayout(this);
                rows.setOrientation(LinearLayout.VERTICAL);
                getContentContainer().addView(rows);
                // Rows keep the order of workcell.taskSettings. With type A given, settings [A, B,
                // A] show two rows.
                for (STaskSetting s : workcell.taskSettings) {
                    if (taskType == null || s.taskType == taskType) {
                        TextView row = (TextView) getLayoutInflater().inflate(R.layout.item_task_type, rows, false);
                        row.setText(WorkcellTitles.typeName(s.taskType));
                        rows.addView(row);
                    }
                }
            }
        });
    }

    private void deleteType() {
        List<STaskSetting> kept = new ArrayList<>();
        // Keeps every setting of any other type, so deleting type A from [A, B, A] sends [B].
        for (STaskSetting s : workcell.taskSettings) {
            if (s.taskType != taskType) {
                kept.add(s);
            }
        }
        // failed is null, so a failed update calls nothing back and the screen stays open; only
        // success reaches done.
        WorkcellEditHelper.updateTaskSettings(this, workcell.workcellId, kept, null, response -> done(response.workcell));
    }

    /**
     * OK and Delete share this RESULT_OK path; they differ only in which workcell they pass.
     */
    private void done(SWorkcell result) {
        Intent data = new Intent();
        IntentUtils.putObject(data, result);
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
