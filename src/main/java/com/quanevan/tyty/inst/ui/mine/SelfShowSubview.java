/*
 * Builds its page only from the subview_no_records layout, with no data loading or interaction of
 * its own.
 */
package com.quanevan.tyty.inst.ui.mine;

import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;

/** The user's growth diary; the stand-in keeps none, so the page shows its empty state. */
public class SelfShowSubview extends BaseSubview {

    public SelfShowSubview(BaseActivity activity) {
        super(activity, R.layout.subview_no_records);
    }
}
