/*
 * Shows a bare ProgressBar as the whole content over a transparent window background, so only the
 * spinner is visible.
 */
package com.quanevan.tyty.common.customView;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * Modal spinner shown while work is in progress.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Outside touches don't close it, but Back still does, because setCancelable is left at
        // its default.
        setCanceledOnTouchOutside(false);
    }
}
