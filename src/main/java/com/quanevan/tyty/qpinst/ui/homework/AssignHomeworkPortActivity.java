package com.quanevan.tyty.qpinst.ui.homework;

import com.quanevan.tyty.common.customView.ButtonContainer;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.homework.AssignHomeworkActivity;

/**
 * Portrait variant with a single tab that holds the assign subview.
 */
public class AssignHomeworkPortActivity extends AssignHomeworkActivity {

    @Override
    protected void addTabs(ButtonContainer buttonContainer) {
        addTabPage(buttonContainer.createTextButton(this), solid.ren.skinlibrary.b.h.c(R.string.button_bzzy),
                assignSubview = new AssignHomeworkSubview(activity, groupId));
    }

    /**
     * The result is set only when a group id is present and the plan tab has changes.
     */
    @Override
    protected void saveResult() {
        assignSubview.finishWithResult();
    }
}
