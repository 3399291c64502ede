package com.quanevan.tyty.qpinst.ui.homework;

import android.view.View;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.TabsSubview;

/**
 * Portrait counterpart of HomeworkStatusTabs, with four status tabs built from portrait subviews.
 */
public class HomeworkStatusTabsPort extends TabsSubview {

    public HomeworkStatusTabsPort(BaseActivity context) {
        super(context);
    }

    public HomeworkStatusTabsPort(BaseActivity context, SGroupInfo groupInfo) {
        super(context);
        this.groupInfo = groupInfo;
    }

    private SGroupInfo groupInfo;
    private final String[] tabTitles = new String[]{solid.ren.skinlibrary.b.h.c(R.string.description_jxz),
            solid.ren.skinlibrary.b.h.c(R.string.description_wks),
            solid.ren.skinlibrary.b.h.c(R.string.description_ywj), solid.ren.skinlibrary.b.h.c(R.string.description_ygq)};
    /**
     * Must stay matched to tabTitles by index and length.
     */
    private final String[] tabStatuses = new String[]{"ongoing", "publishing", "done", "expired"};

    @Override
    public void createTabs() {
        // A null groupInfo, as left by the one-argument constructor, builds the user's own task
        // tabs.
        if (groupInfo != null)
            addGroupTabs();
        else
            addMyTabs();
        setOnTabSelectedListener(this::onTabSelected);
    }

    private void onTabSelected(View header, int index) {
        getHost().refresh();
    }

    private void addMyTabs() {
        for (int i = 0; i < tabTitles.length; i++) {
            addTab(tabTitles[i], new TaskListPortSubview(getActivity(),
                    eWorkcellType.plan, tabStatuses[i]));
            // Relies on addTab appending, so tab i is the one just added.
            TextView tabTitle = (TextView) getTabMenu().getTabView(i);
            tabTitle.setText(tabTitles[i]);
        }
        getTabMenu().setCustomStyle(R.color.ls_new_color_theme, R.color.ls_color_light,
                R.drawable.shape_secondary_tab_selected_bg, R.drawable.shape_secondary_tab_normal_bg);
    }

    private void addGroupTabs() {
        for (int i = 0; i < tabTitles.length; i++) {
            addTab(tabTitles[i], new GroupTaskListPortSubview(getActivity(),
                    eWorkcellType.plan, groupInfo, tabStatuses[i]));
            TextView tabTitle = (TextView) getTabMenu().getTabView(i);
            tabTitle.setText(tabTitles[i]);
        }
        getTabMenu().setCustomStyle(R.color.ls_new_color_theme, R.color.ls_color_light,
                R.drawable.shape_secondary_tab_selected_bg, R.drawable.shape_secondary_tab_normal_bg);
    }
}
