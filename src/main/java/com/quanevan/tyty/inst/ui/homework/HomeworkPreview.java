/*
 * Shows a preview screen whose header title comes from the caller through the intent extra
 * "title". open starts it through launchForResult, so the given callback is tied to this screen's
 * result.
 */
package com.quanevan.tyty.inst.ui.homework;

import android.content.Intent;
import android.os.Bundle;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.HeaderBar;
import com.quanevan.tyty.qpinst.ui.task.PreviewParam;

/** Preview of a workcell before it is given to classes, titled with its title. */
public class HomeworkPreview extends ViewBaseActivity {

    public static void open(BaseActivity activity, PreviewParam param, ActivityLauncher.ActivityResultCallback cb) {
        // The "title" key must match the one onCreate reads, and only param.title is passed on.
        activity.launchForResult(new Intent(activity, HomeworkPreview.class).putExtra("title", param.title), cb);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads back the extra written by open. If another intent starts the screen without that
        // extra, getStringExtra gives null.
        HeaderBar header = new HeaderBar(getIntent().getStringExtra("title"));
        setHeader(header);
        header.setBackVisible(true);
    }
}
