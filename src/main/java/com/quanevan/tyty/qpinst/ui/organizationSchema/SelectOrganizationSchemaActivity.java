package com.quanevan.tyty.qpinst.ui.organizationSchema;

import android.content.Intent;
import android.os.Bundle;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.HeaderBar;

/**
 * The organization picker's screen. Its page, OrganizationSchemaSelectView, comes with the
 * organization chart.
 */
public class SelectOrganizationSchemaActivity extends ViewBaseActivity {

    public static void start(BaseActivity activity, OrganizationSchemaSelectConfig config, ActivityLauncher.ActivityResultCallback callback) {
        Intent intent = new Intent(activity, SelectOrganizationSchemaActivity.class);
        intent.putExtra("kOrganizationSchemaSelectConfig", config);
        activity.launchForResult(intent, callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HeaderBar header = new HeaderBar();
        setHeader(header);
        header.setBackVisible(true);
    }
}
