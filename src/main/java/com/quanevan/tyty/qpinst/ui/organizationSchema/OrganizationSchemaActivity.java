/*
 * Hosts an OrganizationSchemaPage under a header with a back button. The page gets the header's
 * title view so it can change the title itself. The system back press goes to the page instead of
 * closing the activity.
 */
package com.quanevan.tyty.qpinst.ui.organizationSchema;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.HeaderBar;

import solid.ren.skinlibrary.b.h;

/**
 * The organization chart: hosts OrganizationSchemaPage, whose department name shows as the
 * header title; back goes up a department.
 */
public class OrganizationSchemaActivity extends ViewBaseActivity {

    private OrganizationSchemaPage page;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, OrganizationSchemaActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HeaderBar header = new HeaderBar(h.c(R.string.title_organization_schema));
        setHeader(header);
        header.setBackVisible(true);
        // Created after setHeader, because the page needs the header's title view.
        page = new OrganizationSchemaPage(this, header.getTitleView());
        page.attachTo(getContentContainer());
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so leaving this screen depends on what goBack does.
        page.goBack();
    }

    @Override
    protected void onDestroy() {
        // The page is torn down before the activity's own onDestroy.
        page.destroy();
        super.onDestroy();
    }
}
