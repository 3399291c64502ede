/*
 * A GroupListSubview built with no listener creator. The singleGroup flag goes to the parent,
 * origin is not passed on, and setShowExaminationPaper has an empty body.
 */
package com.quanevan.tyty.inst.ui.select.media.subview;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.media.model.gson.eActiveOrigin;
import com.quanevan.tyty.inst.ui.select.media.iListener;

/**
 * What was shared in one class, as a teacher picks from it.
 */
public class GroupShareSubview extends GroupListSubview {

    public GroupShareSubview(BaseActivity activity, iListener.ContentListener listener, boolean singleGroup, eActiveOrigin origin) {
        super(activity, listener, singleGroup, null);
    }

    /** Every share is listed: the classes' shares hold no separate examination papers. */
    public void setShowExaminationPaper(boolean show) {
    }
}
