/*
 * A drawing screen started for a result through the host activity's launchForResult. Its header
 * carries the create label and a back button.
 */
package com.quanevan.tyty.inst.ui.brushes;

import android.content.Intent;
import android.os.Bundle;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.ActivityResultListener;
import com.quanevan.tyty.common.ui.doodle.DoodleData;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.HeaderBar;

import solid.ren.skinlibrary.b.h;

/** The drawing board. */
public class DrawingBoardActivity extends ViewBaseActivity {

    public static void start(BaseActivity activity, DoodleData data, ActivityResultListener listener) {
        // The listener receives the result code with null in place of the result data, so callers
        // learn only how the screen closed.
        activity.launchForResult(new Intent(activity, DrawingBoardActivity.class), (code, result) -> listener.onActivityResult(code, null));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HeaderBar header = new HeaderBar(h.c(R.string.description_create));
        setHeader(header);
        header.setBackVisible(true);
    }
}
