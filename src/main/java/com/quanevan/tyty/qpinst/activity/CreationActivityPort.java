package com.quanevan.tyty.qpinst.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.DataCallback;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.Services;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.CategoriesResponse;
import com.quanevan.service.social.model.CategoryResponse;
import com.quanevan.service.social.model.LSCategory;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.SCoursewares;
import com.quanevan.service.social.model.agc.eCoursewareContentType;
import com.quanevan.service.social.model.eWayCreationType;
import com.quanevan.service.user.model.SOpus;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.customView.ActionSheet;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.SheetMenuControllerView;
import com.quanevan.tyty.common.customView.TabMenu;
import com.quanevan.tyty.common.tools.share.ShareHelper;
import com.quanevan.tyty.common.tools.share.ShareParamter;
import com.quanevan.tyty.common.tools.share.category.ShareCategoryHelper;
import com.quanevan.tyty.common.ui.ButtonStateUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.books.selector.BookSelector;
import com.quanevan.tyty.inst.ui.common.TabMenuBuilder;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.HeaderBar;
import com.quanevan.tyty.inst.ui.mine.GroupPickerHelper;
import com.quanevan.tyty.qpinst.ui.mine.OpusListController;
import com.quanevan.tyty.qpinst.ui.mine.CreationWorksPage;
import com.quanevan.tyty.qpinst.ui.mine.SelectPublishPlaceDialogFragment;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * 创作页面Activity
 *
 */

public class CreationActivityPort extends ViewBaseActivity {

    /**
     * After onCreate exactly one of paperListController and opusListController is non-null. Which
     * one depends on the school config check there, so every handler below branches on them.
     */
    private CreationWorksPage paperListController;
    private OpusListController opusListController;
    private SheetMenuControllerView sheetMenuView;
    private ColorFiltButton shareButton;
    private ColorFiltButton confirmButton;
    private View bottomBarView;
    private ColorFiltButton searchButton;
    private ColorFiltButton cancelButton;
    /**
     * Starts at 0 because both controllers are created with audioPPT, which is tab 0.
     */
    private int currentTab = 0;

    /**
     * 启动创作页面
     *
     */
    public static void start(BaseActivity activity) {
        activity.startActivity(new Intent(activity, CreationActivityPort.class));
    }

    /**
     * 启动创作页面（请求结果）
     *
     */
    public static void startForResult(BaseActivity activity, ActivityLauncher.ActivityResultCallback callback) {
        activity.launchForResult(new Intent(activity, CreationActivityPort.class), callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String extraTitle = getIntent().getStringExtra("key_extra_title");
        // start() and startForResult() never put this extra, so they always get the default title.
        // Only other launchers can override it.
        String title = TextUtils.isEmpty(extraTitle) ? h.c(R.string.button_wkcz) : extraTitle;
        HeaderBar headerBar = new HeaderBar(title);
        setHeader(headerBar);
        if (!AppGlobals.isPortraitUi()) {
            headerBar.getTitleView().setPadding(0, 0, com.zhy.autolayout.c.b_2.a(40), 0);
        }

        // Tabs exist before either controller, which is why onTabSelected null-checks both.
        createTabMenu();

        // 学校没有课件且没有素材库时使用作品列表，否则使用课件列表
        if (!AppGlobals.instConfig.hasSchoolCourseWare && AppGlobals.instConfig.myMaterialLibrary == null) {
            // On this path confirmButton comes from the bottom bar built by initBottomBar. On the
            // other path it comes from the header in setupManagerHeader.
            configureHeader(headerBar);
            initBottomBar();
            opusListController = new OpusListController(this, eCoursewareContentType.audioPPT).init(true, true);
            opusListController.setOnSelectChangedListener((success, list) -> updateConfirmButtonForLocal(success, list));
            opusListController.attachTo(getContentContainer());
        } else {
            // Simple-header users get the share and manage header, but no bottom bar or header
            // confirm button is assigned on this path.
            if (!AppGlobals.user.isManager()){
                configureHeader(headerBar);
            }else {
                setupManagerHeader(headerBar);
            }

            // The initial content type is audioPPT to match tab 0. The second flag follows the
            // user's manager role.
            paperListController = new CreationWorksPage(this, eCoursewareContentType.audioPPT)
                    .configure(true, AppGlobals.user.isManager(), eWayCreationType.all);
            paperListController.setSelectionListener((success, list) -> updateConfirmButtonForRemote(success, list));
            paperListController.attachTo(getContentContainer());
        }
    }

    /**
     * Confirm is enabled only while at least one item is selected. A null list counts as empty,
     * and the success flag is ignored.
     */
    private void updateConfirmButtonForRemote(boolean success, List list) {
        ButtonStateUtils.setButtonEnabled(confirmButton, list != null && list.size() > 0);
    }

    /**
     * Same rule as the remote list: enabled only for a non-empty selection, whatever success says.
     */
    private void updateConfirmButtonForLocal(boolean success, List list) {
        ButtonStateUtils.setButtonEnabled(confirmButton, list != null && list.size() > 0);
    }

    private TabMenu createTabMenu() {
        TabMenuBuilder builder = new TabMenuBuilder();
        setTabBar(builder);

        TabMenu menu = builder.getTabMenu();

        menu.setIndicatorMode(true);

        // 设置tab内容
        menu.addTabs(h.c(R.string.title_audio_ppt), h.c(R.string.title_s_pin), h.c(R.string.title_y_pin));
        menu.setOnItemClickListener((view, index) -> onTabSelected(menu, view, index));

        return menu;
    }

    /**
     * Tapping the active tab again does nothing, so the current list and any selection survive.
     */
    private void onTabSelected(TabMenu menu, View view, int index) {
        if (index == currentTab) {
            return;
        }
        currentTab = index;

        // 更新选中的tab样式
        menu.updateTabStyles(index);

        // 设置类型并刷新
        eCoursewareContentType newType = eCoursewareContentType.audioPPT;
        // The index follows the addTabs order: 0 is audioPPT, 1 is video, 2 is audio. Any other
        // index keeps audioPPT.
        switch (index) {
            case 0:
                newType = eCoursewareContentType.audioPPT;
                break;
            case 1:
                newType = eCoursewareContentType.video;
                break;
            case 2:
                newType = eCoursewareContentType.audio;
                break;
        }

        // The selection is cleared before the type changes, so items picked under the old type are
        // dropped instead of carried into the new list.
        resetSelection();
        if (paperListController != null) {
            paperListController.setContentType(newType);
        }
        if (opusListController != null) {
            opusListController.setContentType(newType);
        }
    }

    private void configureHeader(HeaderBar headerBar) {
        // shareButton stays null when sharing is hidden. toggleShareMode is reached only through
        // this button's listener, so it never runs then.
        if (!AppGlobals.isShareHidden()) {
            shareButton = headerBar.addColorButton(h.c(R.string.button_f_xiang));
            shareButton.setOnClickListener((v) -> onShareClick(v));
        }
        sheetMenuView = headerBar.addSheetMenu(false);
        sheetMenuView.setText(R.string.button_g_li);
        // The action sheet anchors to sheetMenuView, so the view has to be created first.
        showMoreMenu();
    }

    private void onShareClick(View v) {
        toggleShareMode();
    }

    /**
     * The bar starts hidden with confirm disabled. It is shown only when a select mode is entered
     * from the menu.
     */
    private void initBottomBar() {
        bottomBarView = addBottomLayout(R.layout.include_commom_bottom_btn_layout);
        confirmButton = (ColorFiltButton) findViewById(R.id.btn_confirm);
        cancelButton = (ColorFiltButton) findViewById(R.id.btn_cancel);

        confirmButton.setOnClickListener((view) -> onConfirmClick(view));

        cancelButton.setOnClickListener((view) -> onCancelClick(view));
        setViewVisible(bottomBarView, false);
        ButtonStateUtils.setButtonEnabled(confirmButton, false);
    }

    private void onConfirmClick(View view) {
        submitSelection();
    }

    private void onCancelClick(View view) {
        resetSelection();
    }

    /**
     * Both header setups assign sheetMenuView, so it is non-null here once onCreate has run. Only
     * one controller exists, so else-if is enough.
     */
    private void resetSelection() {
        if (paperListController != null) {
            paperListController.reset();
        } else if (opusListController != null) {
            opusListController.exitSelectMode();
        }
        setViewVisible(sheetMenuView, true);
        sheetMenuView.setText(R.string.button_g_li);
        sheetMenuView.setArrowHidden(false);
        setViewVisible(bottomBarView, false);
    }

    /**
     * 显示更多菜单
     */
    private void showMoreMenu() {
        new ActionSheet.ActionSheetBuilder()
                .addItem(h.c(R.string.button_f_bu), true, (view -> onPublishClick(view)))
                .addItem(h.c(R.string.button_s_chu), true, (view -> onDeleteClick(view)))
                .setOnDismissListener((view -> onDismissClick(view)))
                .setWidth(AppGlobals.state.scaler.scaleX(5))
                .setTitle(h.c(R.string.button_g_li))
                .attachTo(getActivity(), sheetMenuView)
                .build();
    }

    /**
     * Mode 2 is the share case in submitSelection.
     */
    private void onPublishClick(View view) {
        if (paperListController != null) {
            paperListController.setMode(2);
        } else if (opusListController != null) {
            opusListController.enterSelectMode(2);
        }

        setViewVisible(bottomBarView, true);
        ButtonStateUtils.setButtonEnabled(confirmButton, false);
        setViewVisible(sheetMenuView, false);
        if (searchButton != null) {
            setViewVisible(searchButton, false);
        }
    }

    /**
     * Mode 1 is handled in submitSelection only for the opus list, as delete.
     */
    private void onDeleteClick(View view) {
        if (paperListController != null) {
            paperListController.setMode(1);
        } else if (opusListController != null) {
            opusListController.enterSelectMode(1);
        }

        setViewVisible(bottomBarView, true);
        ButtonStateUtils.setButtonEnabled(confirmButton, false);
        setViewVisible(sheetMenuView, false);
    }

    private void onDismissClick(View view) {
        if (paperListController != null) {
            paperListController.reset();
        } else if (opusListController != null) {
            opusListController.exitSelectMode();
        }
    }

    /**
     * The selected state flips the label between cancel and share. Only managers see the confirm
     * button while sharing; on the works list it sits in the bottom bar, which is shown instead.
     */
    private void toggleShareMode() {
        shareButton.setSelected(!shareButton.isSelected());
        h.a(shareButton, shareButton.isSelected() ?  R.string.button_q_xiao :  R.string.button_f_xiang);

        if (opusListController != null) {
            if (shareButton.isSelected()) {
                // 进入分享选择模式
                if (AppGlobals.user.isManager()) {
                    setViewVisible(bottomBarView, true);
                    ButtonStateUtils.setButtonEnabled(confirmButton, false);
                }
                opusListController.enterSelectMode(2);
            } else {
                // 退出分享选择模式
                if (AppGlobals.user.isManager()) {
                    setViewVisible(bottomBarView, false);
                }
                opusListController.exitSelectMode();
            }
        }
        if (paperListController != null) {
            if (shareButton.isSelected()) {
                // 进入分享选择模式
                if (AppGlobals.user.isManager()) {
                    setViewVisible(confirmButton, true);
                    ButtonStateUtils.setButtonEnabled(confirmButton, false);
                }
                paperListController.setMode(2);
            } else {
                // 退出分享选择模式
                if (AppGlobals.user.isManager()) {
                    setViewVisible(confirmButton, false);
                }
                paperListController.reset();
            }
        }
    }

    /**
     * An already registered dialog under the class-name tag is reused, so a second copy is never
     * stacked. The listener is set only on a newly created dialog, so a reused one still publishes
     * the list it captured when it was created.
     */
    private void showPublishPlaceDialog(List<SOpus> list) {
        SelectPublishPlaceDialogFragment dialog = (SelectPublishPlaceDialogFragment) getActivity()
                .getSupportFragmentManager().findFragmentByTag(SelectPublishPlaceDialogFragment.class.getName());
        if (dialog == null) {
            dialog = new SelectPublishPlaceDialogFragment();
            dialog.setOnPlaceSelectedListener((result) -> onPublishPlaceSelected(list, result));
        }
        if (!dialog.isAdded())
            dialog.show(getActivity().getSupportFragmentManager(), SelectPublishPlaceDialogFragment.class.getName());
    }

    private void onPublishPlaceSelected(List list, int result) {
        publishToPlace(result, list);
    }

    /**
     * 0 shares into categories, 1 shares directly, and any other result is ignored.
     */
    private void publishToPlace(int index, List<SOpus> list) {
        switch (index) {
            case 0:
                selectCategoryAndShare(list);
                break;
            case 1:
                shareSelectedOpus(list);
                break;
        }
    }

    private void selectCategoryAndShare(List<SOpus> list) {
        // The loading indicator is hidden in onShareFinished or onShareDismissed once the share
        // flow ends, or in onCategoryCreated when the new category cannot be created.
        showLoading();
        loadCategories((categories) -> shareOpusList(list, categories));
    }

    private void shareOpusList(List list, List<LSCategory> categories) {
        // A failed category load also arrives here as null (see onCategoriesLoaded). So both "no
        // categories" and "load failed" create a new category titled with the latest-course string
        // and share into it.
        if (categories == null || categories.isEmpty()) {
            // 如果没有分类，创建默认分类
            List<ShareParamter> params = new ArrayList<>();
            for (SOpus opus : (List<SOpus>)list) {
                params.add(new ShareParamter(opus.id, opus.title, opus.contentType));
            }
            shareAsNewCategory(h.c(R.string.title_latest_course), params);
        } else {
            ShareCategoryHelper.shareToCategories(getActivity(), list, categories, (result) -> onShareFinished(result));
        }
    }

    private void onShareFinished(boolean result) {
        if (result) {
            resetSelection();
        }
        hideLoading();
    }

    private void loadCategories(DataCallback<List<LSCategory>> callback) {
        Services.categoryApi.getCategories(0, 0, false, (response, e) -> onCategoriesLoaded(callback, response, e));
    }

    /**
     * Static, so the pending request holds no activity reference. Success passes the server's
     * categories and failure passes null.
     */
    private static void onCategoriesLoaded(DataCallback callback, CategoriesResponse response, Exception e) {
        if (ResponseChecker.check(response, e, h.c(R.string.message_tst_hqfl))) {
            if (callback != null) {
                callback.onFinish(response.categories);
            }
        } else {
            callback.onFinish(null);
        }
    }

    private void shareAsNewCategory(String categoryTitle, List<ShareParamter> list) {
        LSCategory category = new LSCategory();
        category.title = categoryTitle;
        category.desc = categoryTitle;
        category.index = 0;
        Services.categoryApi.addCategory(category, (response, e) -> onCategoryCreated(list, response, e), false);
    }

    private void onCategoryCreated(List list, CategoryResponse response, Exception e) {
        if (ResponseChecker.check(getActivity(), response, e, h.c(R.string.description_xznrfl))) {
            // The new category is posted under event id 126 before the share dialog opens.
            AppGlobals.app.notifier.post(126, response.category);
            new ShareCategoryHelper(getActivity(), list, (result) -> onShareDismissed(result)).share(response.category, list);
        } else {
            hideLoading();
        }
    }

    private void onShareDismissed(boolean result) {
        hideLoading();
    }

    /**
     * The order of the selection is kept. An empty list only shows a toast. Without the
     * teacherShare module nothing is shared.
     */
    private void shareSelectedOpus(List<SOpus> list) {
        List<ShareParamter> params = new ArrayList<>();

        // 构建分享参数
        for (SOpus opus : list) {
            params.add(new ShareParamter(opus.id, opus.title, opus.contentType));
        }

        if (params.isEmpty()) {
            ToastUtils.show(getActivity(), h.c(R.string.description_please_select_content));
            return;
        }

        if (AppGlobals.modules.teacherShare != null) {
            // Several items go through shareList. A single item uses shareContent with its own
            // type, id and title.
            if (params.size() > 1) {
                AppGlobals.modules.teacherShare.shareList(getActivity(), eContentType.Agc, null, params, null);
            } else {
                ShareParamter param = params.get(0);
                AppGlobals.modules.teacherShare.shareContent(getActivity(), param.mContentType, param.mContentId,
                        param.mContentTitle, param.mAgcType, param.shareGroupType);
            }
        }
    }

    /**
     * Header layout for managers of courseware: a lock button, a confirm button that stays hidden
     * and disabled until a select mode, and the manage menu.
     */
    private void setupManagerHeader(HeaderBar headerBar) {

        searchButton = headerBar.addDimenButton(h.c(R.string.button_s_suo), R.dimen.spinner_2_length_w);
        searchButton.setOnClickListener((v)->onSearchButtonClick(v));

        // 确定按钮
        confirmButton = headerBar.addDimenButton(h.c(R.string.button_q_ding), R.dimen.spinner_2_length_w);
        setViewVisible(confirmButton, false);
        ButtonStateUtils.setButtonEnabled(confirmButton, false);
        confirmButton.setOnClickListener((v) -> onSubmitClick(v));

        // 管理菜单
        sheetMenuView = headerBar.addSheetMenu(false, R.dimen.spinner_6_length_w);
        sheetMenuView.setText(R.string.button_g_li);
        showOperationMenu();
    }

    private void onSearchButtonClick(View v) {
        if (paperListController != null) {
            paperListController.onSearchClick(searchButton);
        } else if (opusListController != null) {
            opusListController.onHeaderButtonClick(searchButton);
        }
    }

    private void onSubmitClick(View v) {
        submitSelection();
    }

    private void showOperationMenu() {
        ActionSheet.ActionSheetBuilder builder = new ActionSheet.ActionSheetBuilder();

        // 学校有课件时可创建课件集和移动
        if (AppGlobals.instConfig.hasSchoolCourseWare) {
            builder.addItem(h.c(R.string.button_create_courseware_collection), (view -> onCreateCollectionClick(view)))
                    .addItem(h.c(R.string.button_move), true, (view -> onMoveToCollectionClick(view)));
        }

        // 通用操作
        builder.addItem(h.c(R.string.button_f_xiang), true, (view -> onShareOpusClick(view)))
                .addItem(h.c(R.string.button_s_chu), true, (view -> onDeleteOpusClick(view)))
                .setOnDismissListener((view -> onCancelOpusClick(view)))
                .setWidth(AppGlobals.state.scaler.scaleX(5))
                .setTitle(h.c(R.string.button_g_li))
                .attachTo(getActivity(), sheetMenuView)
                .build();
    }

    private void onCreateCollectionClick(View v) {
        GroupPickerHelper.show(getActivity(), null, null, null,
                (groupName, groupDesc) -> onCollectionCreated(groupName, groupDesc));
    }

    /**
     * After a group is created the paper list leaves select mode, takes over the lock button, and
     * the lock button is hidden.
     */
    private void onCollectionCreated(String groupName, String groupDesc) {
        if (paperListController != null) {
            paperListController.reset();
            paperListController.clearSearch(searchButton);
        }
        if (searchButton != null) {
            setViewVisible(searchButton, false);
        }
    }

    /**
     * Move mode 5 is entered only when the paper list allows it. The opus list never enters move
     * mode from here. The lock button is hidden either way.
     */
    private void onMoveToCollectionClick(View v) {
        if (paperListController != null && paperListController.canMove()) {
            paperListController.setMode(5);
            setViewVisible(confirmButton, true);
            ButtonStateUtils.setButtonEnabled(confirmButton, false);
            setViewVisible(searchButton, false);
        }
        if (searchButton != null) {
            setViewVisible(searchButton, false);
        }
    }

    private void onShareOpusClick(View v) {
        if (paperListController != null) {
            paperListController.setMode(2);
        } else if (opusListController != null) {
            opusListController.enterSelectMode(2);
        }
        setViewVisible(confirmButton, true);
        ButtonStateUtils.setButtonEnabled(confirmButton, false);
        if (searchButton != null) {
            setViewVisible(searchButton, false);
        }
    }

    private void onDeleteOpusClick(View v) {
        if (paperListController != null) {
            paperListController.setMode(1);
        } else if (opusListController != null) {
            opusListController.enterSelectMode(1);
        }
        if (searchButton != null) {
            setViewVisible(searchButton, false);
        }
    }

    /**
     * Closing the menu restores the lock button that the select modes hid.
     */
    private void onCancelOpusClick(View v) {
        if (paperListController != null) {
            paperListController.reset();
        } else if (opusListController != null) {
            opusListController.exitSelectMode();
        }
        setViewVisible(confirmButton, false);
        if (searchButton != null) {
            setViewVisible(searchButton, true);
        }
    }

    /**
     * An empty or null selection is a no-op. The action depends on the select mode stored in the
     * active controller.
     */
    private void submitSelection() {
        if (paperListController != null) {
            List<Paper> list = paperListController.getSelectedPapers();
            if (list == null || list.size() == 0) {
                return;
            }
            int mode = paperListController.getMode();
            switch (mode) {
                case 2: // 分享
                    // Only a single plain item, not a group and not a folder, goes through
                    // shareSingle.
                    if (list.size() == 1 && !list.get(0).isCoursewareGroup() && !list.get(0).isFolder()) {
                        Paper paper = list.get(0);
                        ShareHelper.shareSingle(getActivity(), paper.user.nickname, paper.contentType, paper.contentId, paper.title,
                                paper.snapshotUrl, true,  (AppGlobals.user.isTeacher() || AppGlobals.user.isAdmin()) && AppGlobals.instConfig.hasSchoolContent, true, AppGlobals.instConfig.hasShareToOther, true, paper.hasVideo, true, null, true, null);
                    } else {
                        boolean isShareToOther = AppGlobals.instConfig.hasShareToOther;
                        // If any selected item is a courseware group, the multi-share runs with
                        // every optional target off and returns early. Only an all-plain selection
                        // gets the share-to-other and teacher/admin flags.
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).isCoursewareGroup()) {
                                ShareHelper.shareMultiple(getActivity(), eContentType.Agc, list, true, true, false,false, false, false);
                                return;
                            }
                        }
                        ShareHelper.shareMultiple(getActivity(), eContentType.Agc, list, true, true, isShareToOther, isShareToOther,  AppGlobals.user.isTeacher() || AppGlobals.user.isAdmin(), false);
                    }
                    break;

                case 5: // 移动
                    List<SCoursewares> pptlist = new ArrayList<>();
                    for (Paper paper : list) {
                        pptlist.add(new SCoursewares().fromPaper(paper));
                    }
                    // On success only the list is refreshed. The selection is not reset here.
                    new BookSelector().moveCoursewares(getActivity(), "", pptlist, true, true, new ResultCallback(){
                        @Override
                        public void onFinish(boolean result) {
                            if (result && paperListController != null) {
                                paperListController.refreshGrid();
                            }
                        }
                    });
                    break;
            }
        } else {
            List<SOpus> list = opusListController.getSelectedItems();
            if (list == null || list.size() == 0)
                return;
            int mode = opusListController.getSelectMode();

            switch (mode) {
                case 2: // 分享
                    // 需要选择发布位置时弹出对话框
                    if (AppGlobals.needsPublishPlace()) {
                        showPublishPlaceDialog(list);
                        break;
                    }
                    // 只分享一个作品
                    if (list.size() == 1 && !list.get(0).isCoursewareGroup() && !list.get(0).isFolder()) {
                        SOpus opus = list.get(0);
                        // The opus path passes no nickname. Its share-to-other argument is "school
                        // has no courseware", where the paper path uses hasShareToOther.
                        ShareHelper.shareSingle(getActivity(), null, opus.contentType, opus.id, opus.title,
                                opus.snapshotUrl, true, (AppGlobals.user.isTeacher() || AppGlobals.user.isAdmin()) && AppGlobals.instConfig.hasSchoolContent, true,
                                !AppGlobals.instConfig.hasSchoolCourseWare, true, opus.hasVideo, true, null, true, null);
                    } else {
                        boolean isShareToOther = AppGlobals.instConfig.hasShareToOther;
                        List<Paper> pptlist = new ArrayList<>();
                        for (SOpus opus : list) {
                            // Opus items are converted to Paper because shareMultiple takes
                            // papers.
                            pptlist.add(opus.toPaper());
                        }
                        for (int i = 0; i < pptlist.size(); i++) {
                            if (pptlist.get(i).isCoursewareGroup()) {
                                // Unlike the paper branch, a group here keeps the share-to-other
                                // flags and turns off only the teacher/admin flag.
                                ShareHelper.shareMultiple(getActivity(), eContentType.Agc, pptlist, true, true, isShareToOther, isShareToOther, false, false);
                                return;
                            }
                        }
                        ShareHelper.shareMultiple(getActivity(), eContentType.Agc, pptlist, true, true, isShareToOther, isShareToOther, AppGlobals.user.isTeacher() || AppGlobals.user.isAdmin(), false);
                    }
                    break;

                case 1: // 删除
                    new BookSelector().deleteOpus(getActivity(), list, (result) -> onDeleteFinished(result));
                    break;

                case 5: // 移动
                    List<SCoursewares> pptlist = new ArrayList<>();
                    for (SOpus opus : list) {
                        pptlist.add(new SCoursewares().fromOpus(opus));
                    }
                    new BookSelector().moveCoursewares(getActivity(), "", pptlist, true, true, new ResultCallback(){
                        @Override
                        public void onFinish(boolean result) {
                            if (result && opusListController != null) {
                                opusListController.refresh();
                            }
                        }
                    });
                    break;
            }
        }
    }

    /**
     * The selection is reset even when the operation failed, and the list is refreshed only on
     * success.
     */
    private void onDeleteFinished(boolean result) {
        if (result && opusListController != null) {
            opusListController.refresh();
        }
        resetSelection();
    }

    @Override
    protected void onDestroy() {
        // Both controllers are released before super.onDestroy tears down the activity.
        if (sheetMenuView != null)
            sheetMenuView = null;
        if (paperListController != null)
            paperListController.destroy();
        if (opusListController != null)
            opusListController.destroy();
        super.onDestroy();
    }
}
