/*
 * Drives a TaskWorkcellEditor from a form screen. Rows forward their clicks to the editor's
 * pickers, and the editor calls back through ConfirmStateListener to redraw the rows. onCreate
 * creates the editor, registers this screen as its listener and sets up its pickers, then loads
 * the workcell from the "data" extra and adds the class from "args". The header button calls
 * editor.publish. onPublishStarted shows loading, and onCompleted hides it and closes with
 * RESULT_OK. The title box and the editor keep each other in step, and onDestroy releases the
 * editor.
 */
package com.quanevan.tyty.inst.ui.homework;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.social.model.STaskSetting;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.HeaderBar;
import com.quanevan.tyty.inst.ui.homework.workcell.data.WorkcellData;
import com.quanevan.tyty.inst.ui.homework.workcell.picker.WorkcellTitles;
import com.quanevan.tyty.qpinst.ui.task.ConfirmStateListener;
import com.quanevan.tyty.qpinst.ui.task.TaskWorkcellEditor;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * Creates homework (or takes a picked one) with a TaskWorkcellEditor: title, dates, classes and
 * task types, then Publish gives it to the classes and the screen closes with RESULT_OK.
 */
public class CreateCardPracticeActivity extends ViewBaseActivity implements ConfirmStateListener {

    /**
     * Created in onCreate and released in onDestroy.
     */
    private TaskWorkcellEditor editor;
    private EditText titleEdit;
    private TextView startRow, endRow, classRow;
    private ViewGroup typeRows;

    public static void start(BaseActivity activity, AssignArgs args, WorkcellData data, boolean fromLibrary) {
        // args and data travel as Serializable extras. data may be null, and then onCreate loads
        // no stored workcell.
        activity.startActivity(new Intent(activity, CreateCardPracticeActivity.class).putExtra("args", args).putExtra("data", data));
    }

    public static void start(BaseActivity activity, AssignArgs args, boolean fromLibrary) {
        start(activity, args, null, fromLibrary);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HeaderBar header = new HeaderBar(h.c(R.string.button_c_jian));
        setHeader(header);
        header.setBackVisible(true);
        // editor is assigned further down in onCreate. The lambda reads it only on a click, which
        // comes after onCreate ends.
        header.addButton(h.c(R.string.button_f_bu), 20).setOnClickListener(v -> editor.publish());
        getLayoutInflater().inflate(R.layout.activity_create_card_practice, getContentContainer(), true);
        titleEdit = findView(R.id.card_title);
        startRow = findView(R.id.card_start_date);
        endRow = findView(R.id.card_end_date);
        classRow = findView(R.id.card_classes);
        typeRows = findView(R.id.card_task_types);

        editor = new TaskWorkcellEditor(this);
        // The listener is set before initPickers and loadWorkcell, so any callback they raise
        // reaches this screen.
        editor.setListener(this);
        editor.initPickers();
        WorkcellData data = (WorkcellData) getIntent().getSerializableExtra("data");
        // Passes the picked homework's workcellId, or null when there is no "data" extra.
        editor.loadWorkcell(data == null ? null : data.workcell.workcellId);
        AssignArgs args = (AssignArgs) getIntent().getSerializableExtra("args");
        // A class is added only when args exists and names one. Otherwise classes come from the
        // class picker row.
        if (args != null && args.groupId != null) {
            editor.addGroupId(args.groupId);
        }
        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every change goes to the editor, including the setText calls in onWorkcellLoaded
                // and onTaskSettingsChanged, because setText also fires this watcher.
                editor.setTitle(s.toString());
            }
        });
        startRow.setOnClickListener(v -> editor.showStartDatePicker());
        endRow.setOnClickListener(v -> editor.showEndDatePicker());
        classRow.setOnClickListener(v -> editor.openGroupPicker());
        // Draws the starting state of the rows before the editor has reported anything: both dates
        // unset, the placeholder for classes and no type ticked.
        onDateChanged(null, null);
        onGroupsSelected(0, h.c(R.string.description_x_ze));
        onTaskSettingsChanged(new LinkedHashMap<>());
    }

    @Override
    public void onDateChanged(String startDate, String endDate) {
        // A null date shows the placeholder string in place of a date.
        startRow.setText(h.c(R.string.description_start_date) + ": " + (startDate == null ? h.c(R.string.description_x_ze) : startDate));
        endRow.setText(h.c(R.string.description_end_date) + ": " + (endDate == null ? h.c(R.string.description_x_ze) : endDate));
    }

    @Override
    public void onGroupsSelected(int groupCount, String description) {
        classRow.setText(h.c(R.string.title_b_ji_ban) + ": " + description);
    }

    @Override
    public void onCompleted() {
        // Hides the loading that onPublishStarted showed, then closes.
        hideLoading();
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onPublishStarted() {
        showLoading();
    }

    @Override
    public void onWorkcellLoaded(ArrayList<eTaskType> taskTypes, String title, LinkedHashMap<eTaskType, List<STaskSetting>> taskSettingsByType,
                                 String studyCount, String contentScore) {
        // setText fires the title watcher, so the loaded title also goes back to the editor.
        titleEdit.setText(title);
        onTaskSettingsChanged(taskSettingsByType);
    }

    /** One row per task type, ticked when the homework has it; the title follows the types until typed. */
    @Override
    public void onTaskSettingsChanged(LinkedHashMap<eTaskType, List<STaskSetting>> taskSettingsByType) {
        // Rows are rebuilt from scratch each time, one per eTaskType value in enum order, so no
        // old row remains.
        typeRows.removeAllViews();
        for (eTaskType type : eTaskType.values()) {
            TextView row = (TextView) getLayoutInflater().inflate(R.layout.item_task_type, typeRows, false);
            // A type that is present as a key gets the tick, even if its settings list is empty.
            row.setText((taskSettingsByType.containsKey(type) ? "✓ " : "") + WorkcellTitles.typeName(type));
            row.setOnClickListener(v -> editor.openTaskEditor(type));
            typeRows.addView(row);
        }
        String title = editor.getTitle();
        // Set only when the text differs. An equal text is left alone, so no extra watcher call
        // back into editor.setTitle happens and the cursor is not moved while the user types.
        // title must not be null, because equals is called on it.
        if (!title.equals(titleEdit.getText().toString())) {
            titleEdit.setText(title);
        }
    }

    @Override
    protected void onDestroy() {
        // The editor is released before the activity's own teardown.
        editor.release();
        super.onDestroy();
    }
}
