/*
 * Uses an ImageView as the whole content, with no title bar, and a tap on the picture dismisses
 * it. Back and outside touches keep Dialog's defaults.
 */
package com.quanevan.tyty.common.customView;

import android.app.Dialog;
import android.view.Window;
import android.widget.ImageView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.R;

/** The star award picture; a tap closes it. */
public class StarDialog extends Dialog {

    public StarDialog(BaseActivity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ImageView star = new ImageView(activity);
        star.setImageResource(R.drawable.icon_corner_star);
        star.setOnClickListener(v -> dismiss());
        setContentView(star);
    }
}
