package com.quanevan.tyty.qpinst.ui.organizationSchema;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.HeaderBar;

import solid.ren.skinlibrary.b.h;

/**
 * The organization chart (its page, OrganizationSchemaPage, joins with the organization-chart issue).
 */
public class OrganizationSchemaActivity extends ViewBaseActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, OrganizationSchemaActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HeaderBar header = new HeaderBar(h.c(R.string.title_organization_schema));
        setHeader(header);
        header.setBackVisible(true);
    }
}
