/*
 * Shows the form from layout_add_user_info and lets an AddToQPInst helper do the work behind each
 * row. start parks the helper in the static pending field, and onCreate takes it and clears the
 * field. The applicant and the default department travel as Serializable extras. Done submits the
 * member as new or existing through the helper, and finishes with the intent the helper returns.
 */
package com.quanevan.tyty.qpinst.ui.organizationSchema;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.DataCallback;
import com.quanevan.service.social.model.department.Department;
import com.quanevan.service.social.model.eGroupRole;
import com.quanevan.service.user.model.SInstApplicant;
import com.quanevan.tyty.common.customView.ConfirmDialog;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.HeaderBar;
import com.quanevan.tyty.inst.ui.manage.helper.AddUserViewHelper;
import com.quanevan.tyty.inst.ui.manage.validily.AddToQPInst;

import solid.ren.skinlibrary.b.h;

/**
 * The add-member form of an AddToQPInst: nickname, account, departments (the department the chart
 * shows to start with), classes and role; Done adds the applicant and returns RESULT_OK with
 * AddToQPInst's intent.
 */
public class addUserInfoQPActivity extends ViewBaseActivity {

    /** The AddToQPInst of the next form (it is no Serializable extra). */
    private static AddToQPInst pending;

    private AddToQPInst helper;
    private SInstApplicant applicant;

    public static void start(BaseActivity activity, AddToQPInst helper, SInstApplicant applicant, Department department,
                             ActivityLauncher.ActivityResultCallback callback) {
        // Set just before launching so the next onCreate picks it up. A second start before that
        // onCreate runs would replace it.
        pending = helper;
        Intent intent = new Intent(activity, addUserInfoQPActivity.class)
                .putExtra("kInstApplicant", applicant)
                .putExtra("kDepartment", department);
        activity.launchForResult(intent, callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HeaderBar header = new HeaderBar(h.c(R.string.button_add_user_for_mobile));
        setHeader(header);
        header.setBackVisible(true);
        getLayoutInflater().inflate(R.layout.layout_add_user_info, getContentContainer());
        // Taken and cleared at once, so the static field no longer holds the helper once this
        // screen owns it.
        helper = pending;
        pending = null;
        applicant = (SInstApplicant) getIntent().getSerializableExtra("kInstApplicant");
        // The helper gets the applicant and the view helper before any other helper call below.
        helper.setApplicant(applicant);
        helper.setViewHelper(new AddUserViewHelper(this));
        helper.selectDefaultDepartment((Department) getIntent().getSerializableExtra("kDepartment"));
        showRole();
        findViewById(R.id.add_user_nickname_row).setOnClickListener(v -> helper.changeUserName());
        findViewById(R.id.add_user_departments_row).setOnClickListener(v -> helper.selectDepartments());
        findViewById(R.id.add_user_classes_row).setOnClickListener(v -> helper.selectClass(applicant.name));
        findViewById(R.id.add_user_role_row).setOnClickListener(v -> chooseRole());
        findViewById(R.id.add_user_role_authority).setOnClickListener(v -> helper.startRoleAuthorityActivity());
        header.addButton(h.c(R.string.button_w_cheng), 20).setOnClickListener(v -> submit());
    }

    private void showRole() {
        // The role label is the array entry at the enum's ordinal, so the array must list roles in
        // eGroupRole order. For example, the role with ordinal 2 shows the array's third string.
        String[] roles = getResources().getStringArray(R.array.add_user_roles);
        ((TextView) findViewById(R.id.add_user_role)).setText(roles[helper.getGroupRole().ordinal()]);
    }

    private void chooseRole() {
        // The dialog opens with the current role's ordinal already selected.
        ConfirmDialog dialog = new ConfirmDialog(this)
                .setTitleText(h.c(R.string.description_role))
                .setOptions(getResources().getStringArray(R.array.add_user_roles))
                .select(helper.getGroupRole().ordinal())
                .setNegativeButton(R.string.button_q_xiao);
        dialog.setPositiveButton(R.string.button_q_ding, v -> {
            // Maps the chosen index back to the enum by position, which relies on the same
            // array-to-enum order as showRole.
            helper.setGroupRole(eGroupRole.values()[dialog.getSelectedIndex()]);
            showRole();
        });
        dialog.show();
    }

    /** A new account is registered with the phone, the account name and the nickname shown. */
    private void submit() {
        DataCallback<Intent> done = intent -> {
            // A null intent leaves the screen open with no result set.
            if (intent != null) {
                setResult(RESULT_OK, intent);
                finish();
            }
        };
        if (helper.isNewMember()) {
            // The nickname is read from the form when Done is pressed.
            String nickname = ((TextView) findViewById(R.id.add_user_nickname)).getText().toString();
            helper.addNewUser(this, applicant.phone, applicant.name, nickname, done);
        } else {
            helper.addExistUser(this, null, done);
        }
    }

    @Override
    public void onBackPressed() {
        // The helper is told first; then normal back handling closes the screen without setting a
        // result.
        helper.onBackPressed();
        super.onBackPressed();
    }
}
