package com.quanevan.tyty.qpinst.ui.homework;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.UI.TabPageHost;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.Services;
import com.quanevan.service.recommend.model.HelpResponse;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.ConfirmDialog;
import com.quanevan.tyty.common.customView.TabMenu;
import com.quanevan.tyty.commonqp.layout.LayoutResolver;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.homework.AssignArgs;
import com.quanevan.tyty.inst.ui.homework.CreateCardPracticeActivity;
import com.quanevan.tyty.inst.ui.homework.workcell.data.WorkcellData;
import com.quanevan.tyty.inst.ui.opw.ui.WebViewActivity;

/**
 * Lists work items to assign: a plan tab, plus a serial tab when the serial feature is on. With a
 * group id, every tab's args target that group.
 */
public class AssignHomeworkSubview extends BaseSubview {

    private ColorFiltButton searchClassButton;

    private String groupId;
    private WorkcellListSubview planTab, serialTab, currentTab;

    private TabPageHost tabSwitcher;

    public AssignHomeworkSubview(BaseActivity context, String groupId) {
        super(context, LayoutResolver.pick(R.layout.subview_assgin, R.layout.subview_assgin_port));
        this.groupId = groupId;
    }

    /**
     * planTab is created in onViewCreated, so this must not run before the view exists. Result 161
     * is set only for a group with plan changes.
     */
    public void finishWithResult() {
        if (groupId != null) {
            if (planTab.hasChanges) {
                getActivity().setResult(161);
            }
        }
    }

    @Override
    protected void initView() {
        // Runs before the tabs are built because each setup receives searchClassButton. In
        // portrait it returns early and the button stays null.
        setupSearchButton();

        String[] menus = {solid.ren.skinlibrary.b.h.c(R.string.title_stzy), solid.ren.skinlibrary.b.h.c(R.string.title_xlzy),
                solid.ren.skinlibrary.b.h.c(R.string.description_dklx)};
        TabMenu tabMenu = findView(R.id.subview_assign_tabmenu);

        //新建按钮
        ColorFiltButton createButton = null;
        View ll_create = null;

        // Exactly one create control exists: ll_create in portrait, createButton otherwise. The
        // other stays null, hence the null checks below.
        if (AppGlobals.isPortraitUi()) {
            ll_create = findView(R.id.ll_create);
            ll_create.setVisibility(AppGlobals.isReadOnlyMode() ? View.GONE : View.VISIBLE);
        } else {
            createButton = findView(R.id.subview_assign_create_btn);
            solid.ren.skinlibrary.b.h.a(createButton, R.string.button_c_jian);
        }

        //AI辅助按钮
        ColorFiltButton aiFilterBtn = findView(R.id.subview_assign_ai_btn);
        solid.ren.skinlibrary.b.h.a(aiFilterBtn, R.string.title_ai_assistant_sub);
        aiFilterBtn.setOnClickListener(this::onAiButtonClick);
        // Read-only mode removes the button. Without the feature it is INVISIBLE, so it keeps its
        // layout space.
        if (AppGlobals.isReadOnlyMode()) {
            aiFilterBtn.setVisibility(View.GONE);
        } else {
            aiFilterBtn.setVisibility(AppGlobals.instConfig.hasAiAutoRecTask() ? View.VISIBLE : View.INVISIBLE);
        }

        FrameLayout subviewContainer = rootView.findViewById(R.id.subview_assign_container);
        // Without serial work there is one plan tab and no switcher, so tabSwitcher stays null.
        if (!AppGlobals.instConfig.hasSerialWork) {
            tabMenu.addTabView(menus[0]);
            // In portrait a menu with only one tab is hidden.
            if (AppGlobals.isPortraitUi() && tabMenu.getCount() == 1)
                tabMenu.setVisibility(View.GONE);

            planTab = new WorkcellListSubview(activity);
            AssignArgs planArgs = new AssignArgs();
            if (groupId != null) {
                planArgs.setTarget(groupId, solid.ren.skinlibrary.b.h.c(R.string.title_bzzydbj),
                        solid.ren.skinlibrary.b.h.c(R.string.message_dig_qswcsjwytr));
            }
            planTab.setup(eWorkcellType.plan, solid.ren.skinlibrary.b.h.c(R.string.description_z_ye), searchClassButton, planArgs);
            currentTab = this.planTab;

            currentTab.attachTo(subviewContainer);
            if (createButton != null)
                createButton.setOnClickListener(this::onCreateButtonClick);
            if (ll_create != null)
                ll_create.setOnClickListener(this::onCreateLayoutClick);
        } else {
            //create plan child
            planTab = new WorkcellListSubview(activity);
            AssignArgs planArgs = new AssignArgs();
            if (groupId != null) {
                planArgs.setTarget(groupId, solid.ren.skinlibrary.b.h.c(R.string.title_bzzydbj),
                        solid.ren.skinlibrary.b.h.c(R.string.message_dig_qswcsjwytr));
            }
            planTab.setup(eWorkcellType.plan, solid.ren.skinlibrary.b.h.c(R.string.title_stzy), searchClassButton, planArgs);

            AssignArgs serialPlanArgs = new AssignArgs();
            if (groupId != null) {
                serialPlanArgs.setTarget(groupId, solid.ren.skinlibrary.b.h.c(R.string.title_bzzydbj),
                        solid.ren.skinlibrary.b.h.c(R.string.message_dig_qswcsjwygy));
            }
            currentTab = this.planTab;

            //create serial child
            serialTab = new WorkcellListSubview(activity);
            AssignArgs practiceArgs = new AssignArgs();
            if (groupId != null) {
                practiceArgs.setTarget(groupId, solid.ren.skinlibrary.b.h.c(R.string.title_bzzydbj),
                        solid.ren.skinlibrary.b.h.c(R.string.message_dig_qswcsjwytr));
            }
            serialTab.setup(eWorkcellType.serial, solid.ren.skinlibrary.b.h.c(R.string.description_dklx), searchClassButton, practiceArgs);

            tabSwitcher = new TabPageHost(subviewContainer);

            View.OnClickListener listener = v -> onMenuClick(tabMenu, menus, planArgs, v);
            if (createButton != null)
                createButton.setOnClickListener(listener);
            if (ll_create != null)
                ll_create.setOnClickListener(listener);

            // Bind order sets the indexes: 0 is plan, 1 is serial. onSwitchTab maps index 0 to
            // planTab and any other index to serialTab.
            tabSwitcher.addPage(tabMenu.addTab(menus[0]), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, planTab);
            tabSwitcher.addPage(tabMenu.addTab(menus[2]), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, serialTab);

            tabMenu.setSwitchOnClickListener(this::onSwitchTab);

            tabMenu.setClickAnimated();
            if (AppGlobals.isPortraitUi() && tabMenu.getCount() == 1)
                tabMenu.setVisibility(View.GONE);

            // Selecting index 0 keeps the visible tab in step with currentTab, which was set to
            // planTab.
            tabSwitcher.selectPage(0);
        }
    }

    private void onAiButtonClick(View btn) {
        requestAiHelp();
    }

    private void onCreateButtonClick(View btn) {
        planTab.create();
    }

    private void onCreateLayoutClick(View btn) {
        planTab.create();
    }

    private void onMenuClick(TabMenu tabMenu, String[] menus, AssignArgs planArgs, View btn) {
        String currentShowingTitle = tabMenu.getShowingTitle();
        // Any title other than menus[0] is treated as the serial tab.
        if (currentShowingTitle.equals(menus[0])) {
            planTab.create();
        } else {    //serial plan
            // The feature checks are tested in order and the first match wins. The generic create
            // menu is used only when none match.
            if (AppGlobals.instConfig.hasOnlyExaminationPaperAndCustom) {
                CreateCardPracticeActivity.start(getActivity(), planArgs, (WorkcellData) serialTab.getCurrentData(), false);
            } else if (AppGlobals.instConfig.isSimpleHomework()) {
                CreateCardPracticeActivity.start(getActivity(), planArgs, false);
            }
            else if (AppGlobals.instConfig.hasOnlyVedioAndCustomWork ||
                    AppGlobals.instConfig.hasOnlyExamAndPaperAndVedioAndCustomWork) {
                CreateCardPracticeActivity.start(getActivity(), planArgs, (WorkcellData) serialTab.getCurrentData(), false);
            } else {
                serialTab.showCreateMenu();
            }
        }
    }

    private void onSwitchTab(View tabView, int nextIndex) {
        currentTab = (nextIndex == 0) ? planTab : serialTab;
        // The button label follows the newly shown tab's search state.
        solid.ren.skinlibrary.b.h.a(searchClassButton, currentTab.isSearching() ? R.string.button_q_xiao : R.string.button_s_suo);
    }

    private void setupSearchButton() {
        if (AppGlobals.isPortraitUi())
            return;

        searchClassButton = findView(R.id.subview_search_class_btn);
        solid.ren.skinlibrary.b.h.a(searchClassButton, R.string.button_s_suo);
        searchClassButton.setOnClickListener(this::onSearchClassClick);
    }

    private void onSearchClassClick(View btn) {
        solid.ren.skinlibrary.b.h.a(searchClassButton, R.string.button_s_suo);
        currentTab.toggleSearch();
    }

    private void requestAiHelp() {
        getActivity().showLoading();
        Services.recommendService.getHelpUrl("AI_Teacheter_HELP_URL",
                AppGlobals.user.profile.getCurrentSubject().courseType, this::onHelpResponse);
    }

    private void onHelpResponse(HelpResponse response, Exception e) {
        getActivity().hideLoading();
        // On success the help page opens only for a non-empty URL. On failure a reminder dialog is
        // shown.
        if (ResponseChecker.check(getActivity(), response, e, solid.ren.skinlibrary.b.h.c(R.string.message_tst_get_data))) {
            if (!TextUtils.isEmpty(response.helpURL)) {
                WebViewActivity.Launcher.start(getActivity(), response.helpURL);
            }
        } else {
            ConfirmDialog.showDialog(getActivity(), solid.ren.skinlibrary.b.h.c(R.string.title_ai_assistant),
                    solid.ren.skinlibrary.b.h.c(R.string.description_ai_assistant_help_reminder),
                    solid.ren.skinlibrary.b.h.c(R.string.iknow),
                    AssignHomeworkSubview::onIKnowClick, Gravity.CENTER);
        }
    }

    /**
     * Does nothing. It is passed as the dialog button's action.
     */
    private static void onIKnowClick(View btn) {
    }

    @Override
    public void onDestroy() {
        // Null when the serial feature is off, because no switcher was created then.
        if (tabSwitcher != null) {
            tabSwitcher.release();
        }
        searchClassButton = null;

        super.onDestroy();
    }
}
