/*
 * Base of a split screen. onCreate shows the left button list, reads the class id, lets the
 * subclass fill the button container, then shows the first subview. finish is overridden so that
 * every close runs the subclass's saveResult first.
 */
package com.quanevan.tyty.inst.ui.homework;

import android.os.Bundle;

import com.quanevan.tyty.common.customView.ButtonContainer;
import com.quanevan.tyty.common.ui.base.SubviewSplitActivity;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.qpinst.ui.homework.AssignHomeworkSubview;

import solid.ren.skinlibrary.b.h;

/**
 * The assign-homework screen: left tabs that subclasses add, for the class in the "groupId" extra
 * (null = none). saveResult() runs before the screen finishes.
 */
public abstract class AssignHomeworkActivity extends SubviewSplitActivity {

    protected String groupId;
    protected AssignHomeworkSubview assignSubview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showLeftButtonList();
        // Read before addTabs, so subclasses can use groupId while adding tabs.
        groupId = getIntent().getStringExtra("groupId");
        addTabs((ButtonContainer) findView(R.id.scrollview));
        // Shows the subview at index 0, the first one addTabs registered.
        showSubview(0);
        setTitle(h.c(R.string.button_bzzy));
    }

    protected abstract void addTabs(ButtonContainer buttonContainer);

    protected abstract void saveResult();

    @Override
    public void finish() {
        // Runs before super.finish, so a result set here reaches the caller. Any call to finish,
        // including one from a subclass, passes through here.
        saveResult();
        super.finish();
    }
}
