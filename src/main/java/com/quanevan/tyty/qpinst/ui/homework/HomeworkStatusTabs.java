package com.quanevan.tyty.qpinst.ui.homework;

import android.view.View;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.TabsSubview;
import com.quanevan.tyty.qpinst.ui.mine.list.MyTaskListSubview;

/**
 * Four tabs of tasks, one per status. When groupInfo is set they hold the group's tasks, otherwise
 * the user's own.
 */
public class HomeworkStatusTabs extends TabsSubview {

    public HomeworkStatusTabs(BaseActivity context) {
        super(context);
    }

    public HomeworkStatusTabs(BaseActivity context, SGroupInfo groupInfo) {
        super(context);
        this.groupInfo = groupInfo;
    }

    public HomeworkStatusTabs(BaseActivity context, boolean showAll) {
        super(context);
        this.showAll = showAll;
    }

    private SGroupInfo groupInfo;
    /**
     * Defaults to true. Only the boolean constructor changes it, and only addMyTabs reads it.
     */
    private boolean showAll = true;
    private final String[] tabTitles = new String[]{solid.ren.skinlibrary.b.h.c(R.string.description_jxz),
            solid.ren.skinlibrary.b.h.c(R.string.description_wks),
            solid.ren.skinlibrary.b.h.c(R.string.description_ywj), solid.ren.skinlibrary.b.h.c(R.string.description_ygq)};
    /**
     * Matched to tabTitles by index. Both arrays need the same length and order, since the loops
     * run over tabTitles.length.
     */
    private final String[] tabStatuses = new String[]{"ongoing", "publishing", "done", "expired"};

    @Override
    protected void initView() {
        super.initView();

        // Portrait keeps the default tab padding.
        if (AppGlobals.isPortraitUi()) return;

        setTabPadding(com.zhy.autolayout.c.b_2.d(30), 0, com.zhy.autolayout.c.b_2.d(30), 0);
    }

    @Override
    public void createTabs() {
        // A non-null groupInfo selects the group subviews. The other constructors leave it null,
        // which selects the user's own tasks.
        if (groupInfo != null)
            addGroupTabs();
        else
            addMyTabs();
        setOnTabSelectedListener(this::onTabSelected);
    }

    private void onTabSelected(View header, int index) {
        // Every tab selection refreshes the host, including reselecting the current tab.
        getHost().refresh();
    }

    private void addMyTabs() {
        for (int i = 0; i < tabTitles.length; i++) {
            addTab(tabTitles[i], new MyTaskListSubview(getActivity(), tabStatuses[i], showAll));
            // getTabView(i) assumes addTab appends, so index i is the tab just added.
            TextView tabTitle = (TextView) getTabMenu().getTabView(i);
            tabTitle.setText(tabTitles[i]);
        }
        getTabMenu().setCustomStyle(R.color.ls_new_color_theme, R.color.ls_color_light,
                R.drawable.shape_secondary_tab_selected_bg, R.drawable.shape_secondary_tab_normal_bg);
    }

    private void addGroupTabs() {
        for (int i = 0; i < tabTitles.length; i++) {
            addTab(tabTitles[i], new GroupTaskListSubview(getActivity(),
                    eWorkcellType.plan, groupInfo, tabStatuses[i]));
            TextView tabTitle = (TextView) getTabMenu().getTabView(i);
            tabTitle.setText(tabTitles[i]);
        }
        getTabMenu().setCustomStyle(R.color.ls_new_color_theme, R.color.ls_color_light,
                R.drawable.shape_secondary_tab_selected_bg, R.drawable.shape_secondary_tab_normal_bg);
    }
}
