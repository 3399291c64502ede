/*
 * Launches the picker for a result. The config goes in the kOrganizationSchemaSelectConfig extra
 * and is read back in onCreate. The config's title seeds the header. OrganizationSchemaSelectView
 * then gets the header's title view and the config, and is attached to the content area. Back
 * presses and destruction are forwarded to that view.
 */
package com.quanevan.tyty.qpinst.ui.organizationSchema;

import android.content.Intent;
import android.os.Bundle;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.HeaderBar;

/**
 * The organization picker's screen: hosts OrganizationSchemaSelectView, which sets the result
 * ("kDepartmentInfo" or "kUserInfo"); back goes up a department.
 */
public class SelectOrganizationSchemaActivity extends ViewBaseActivity {

    private OrganizationSchemaSelectView view;

    public static void start(BaseActivity activity, OrganizationSchemaSelectConfig config, ActivityLauncher.ActivityResultCallback callback) {
        Intent intent = new Intent(activity, SelectOrganizationSchemaActivity.class);
        // This key must match the one read back in onCreate.
        intent.putExtra("kOrganizationSchemaSelectConfig", config);
        activity.launchForResult(intent, callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cast without a null check, so this activity expects to be started through start with a
        // config present.
        OrganizationSchemaSelectConfig config = (OrganizationSchemaSelectConfig) getIntent().getSerializableExtra("kOrganizationSchemaSelectConfig");
        HeaderBar header = new HeaderBar(config.title);
        setHeader(header);
        header.setBackVisible(true);
        view = new OrganizationSchemaSelectView(this, header.getTitleView(), config);
        view.attachTo(getContentContainer());
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called here, so the activity closes only if the view's
        // handling closes it.
        view.handleBack();
    }

    @Override
    protected void onDestroy() {
        view.destroy();
        super.onDestroy();
    }
}
