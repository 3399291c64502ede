/*
 * Shows the moments of one class, whose id arrives in the "groupId" extra. A Publish button in the
 * header opens PublishContentActivityPort for a new moment. The group id is passed on under
 * another key, together with the moment type and the target type.
 */
package com.quanevan.tyty.inst.activity;

import android.content.Intent;
import android.os.Bundle;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.community.model.eMomentType;
import com.quanevan.service.community.model.eTargetType;
import com.quanevan.tyty.common.tools.IntentUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.HeaderBar;
import com.quanevan.tyty.qpinst.ui.group.PublishContentActivityPort;

import solid.ren.skinlibrary.b.h;

/**
 * A class's moments (extra "groupId"); Publish opens the editor for a new one.
 */
public class ClassMomentActivity extends ViewBaseActivity {

    public static void start(BaseActivity activity, String groupId) {
        // The class id travels under "groupId"; the Publish handler reads it back under that key.
        activity.startActivity(new Intent(activity, ClassMomentActivity.class).putExtra("groupId", groupId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HeaderBar header = new HeaderBar(h.c(R.string.button_class_moment));
        setHeader(header);
        header.setBackVisible(true);
        // The 20 is passed to addButton as given. The click handler runs later, so it reads the
        // current intent at tap time rather than a copy taken in onCreate.
        header.addButton(h.c(R.string.button_f_bu), 20).setOnClickListener(v -> {
            Intent intent = new Intent(this, PublishContentActivityPort.class);
            // The editor expects the id under "PUBLISHGROUPID", not "groupId". If the extra is
            // missing, null is passed on.
            intent.putExtra("PUBLISHGROUPID", getIntent().getStringExtra("groupId"));
            // IntentUtils.putObject is called twice with values of two different types, the
            // class_moment moment type and the group target type.
            IntentUtils.putObject(intent, eMomentType.class_moment);
            IntentUtils.putObject(intent, eTargetType.group);
            startActivity(intent);
        });
    }
}
