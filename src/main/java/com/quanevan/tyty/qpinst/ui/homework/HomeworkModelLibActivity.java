package com.quanevan.tyty.qpinst.ui.homework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quanevan.common.app.eLan;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.customView.ButtonContainer;
import com.quanevan.tyty.common.ui.base.SubviewSplitActivity;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.homework.HomeworkTemplateSubview;

/**
 * Template library with two tabs: the user's own templates and HomeworkTemplateSubview. Both are
 * given the same group id.
 */
public class HomeworkModelLibActivity extends SubviewSplitActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, HomeworkModelLibActivity.class);
        context.startActivity(intent);
    }

    /**
     * The group id travels under the "groupId" extra. start() leaves it out, so onCreate reads
     * null.
     */
    public static void startForGroup(Context context, String groupId) {
        Intent intent = new Intent(context, HomeworkModelLibActivity.class);
        intent.putExtra("groupId", groupId);
        context.startActivity(intent);
    }

    AssignHomeworkSubview assignSubview;
    private String groupId = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showLeftButtonList();
        ButtonContainer buttonContainer = (ButtonContainer) leftLayout.findViewById(R.id.scrollview);

        // This is null when launched through start(). Both subviews then run without a target
        // group.
        groupId = getIntent().getStringExtra("groupId");

        addTabPage(buttonContainer.createTextButton(this), solid.ren.skinlibrary.b.h.c(R.string.title_wdmbk),
                assignSubview = new AssignHomeworkSubview(activity, groupId));
        // Chinese uses a standard tab button. Every other language uses a wide one.
        addTabPage(AppGlobals.settings.language == eLan.ch ?
                        buttonContainer.createTextButton(this) : buttonContainer.createMatchWidthButton(this),
                solid.ren.skinlibrary.b.h.c(R.string.title_qymbk),
                new HomeworkTemplateSubview(getActivity(), groupId));

        // The first tab is selected before tabBar.update runs.
        showSubview(0);
        getSubviewManager().update();

        setTitle(solid.ren.skinlibrary.b.h.c(R.string.button_mbk));
    }

    @Override
    public void finish() {
        // The result is set before super.finish(), because a result set after finish is not
        // delivered to the caller.
        assignSubview.finishWithResult();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
