package com.quanevan.tyty.qpinst.ui.select.media;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.quanevan.common.UI.SubviewContainer;
import com.quanevan.common.Utils.JsonUtils;
import com.quanevan.common.app.eLan;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.apppages.model.AreasModel;
import com.quanevan.service.apppages.model.CustomConfigResponse;
import com.quanevan.service.apppages.model.CustomConfigResponse.ModulesBean;
import com.quanevan.service.apppages.model.CustomNoveltyConfigResponse;
import com.quanevan.service.apppages.model.SubassemblyBean;
import com.quanevan.service.apppages.model.eApplyType;
import com.quanevan.service.apppages.model.eAreaType;
import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.service.apppages.model.eMainModuleRangeType;
import com.quanevan.service.apppages.model.eMainModuleRoleType;
import com.quanevan.service.apppages.model.eSourceType;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.Services;
import com.quanevan.service.media.model.eMyMediaQueryType;
import com.quanevan.service.media.model.gson.eActiveOrigin;
import com.quanevan.service.social.model.CategoriesResponse;
import com.quanevan.service.social.model.GroupsResponse;
import com.quanevan.service.social.model.PaidBookTypeConstant;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.eUseType;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.customView.ButtonHolder;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.TabButtonHolder;
import com.quanevan.tyty.common.model.user.UserCustomConfig;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.common.ui.ButtonStateUtils;
import com.quanevan.tyty.commonqp.layout.LayoutResolver;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.books.ModuleBooksView;
import com.quanevan.tyty.inst.ui.books.EmptyContentView;
import com.quanevan.tyty.inst.ui.common.SubviewBase;
import com.quanevan.tyty.inst.ui.course.courselist.editLecturebook.SelectContent;
import com.quanevan.tyty.inst.ui.group.list.GroupListView;
import com.quanevan.tyty.inst.ui.select.group.GroupSelectListener;
import com.quanevan.tyty.inst.ui.select.media.SelectBookActivity;
import com.quanevan.tyty.inst.ui.select.media.SelectContentActivity;
import com.quanevan.tyty.inst.ui.select.media.iListener.ContentListener;
import com.quanevan.tyty.inst.ui.select.media.iListener.SubviewListener;
import com.quanevan.tyty.inst.ui.select.media.subview.MaterialSubview;
import com.quanevan.tyty.inst.ui.select.media.subview.CategorySubview;
import com.quanevan.tyty.inst.ui.select.media.subview.CoursewareSubview;
import com.quanevan.tyty.inst.ui.select.media.subview.FolderSubview;
import com.quanevan.tyty.inst.ui.select.media.subview.GroupListSubview;
import com.quanevan.tyty.inst.ui.select.media.subview.GroupShareSubview;
import com.quanevan.tyty.inst.ui.select.media.subview.LectureSubview;
import com.quanevan.tyty.inst.ui.select.media.subview.LiveSubview;
import com.quanevan.tyty.inst.ui.select.media.subview.FavoritesSubview;
import com.quanevan.tyty.inst.ui.select.media.subview.ShareFolderSubview;
import com.quanevan.tyty.inst.ui.user.info.listener.SubviewCloseable;
import com.quanevan.tyty.qpinst.ui.books.BookSelectionView;
import com.quanevan.tyty.qpinst.ui.select.media.view.SelectMediaView;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * Book and content picker laid out as tabs, added in a fixed order: recent, live, lecture, class
 * content, my content, category, custom modules, favorites, courseware. Each tab appears only for
 * its flags, mode or role. In non-enterprise mode, everything from class content onward is added
 * after the group request completes.
 */
public class SelectBookPortActivity extends SelectContentActivity implements SubviewCloseable {

    private SubviewContainer categoryController;
    private SubviewContainer recentController;
    private SubviewContainer myContentController;
    private SubviewContainer coursewareController;
    private SubviewContainer currentController;
    private SelectBookActivity.Parameter parameter;
    private boolean onlySearchBook;
    private eActiveOrigin activeOrigin;


    /**
     * Pops the top panel of the current controller; does nothing when none is set.
     */
    @Override
    public void closeSubview() {
        if (currentController != null) {
            currentController.close();
        }
    }

    @Override
    public void initContent(){

        // The showKey parameter must be present, since every tab decision below reads its fields.
        parameter = (SelectBookActivity.Parameter) getIntent().getSerializableExtra("showKey");
        onlySearchBook = getIntent().getBooleanExtra("isOnlySearchBook", false);
        activeOrigin = (eActiveOrigin) getIntent().getSerializableExtra("ActiveOriginKey");
        // Only the listenTrain origin sets fromListen, and it is set before initSubviews builds
        // any tab.
        if (activeOrigin != null && activeOrigin == eActiveOrigin.listenTrain) {
            parameter.fromListen = true;
        }
        initSubviews();
    }

    private void initSubviews() {

        // 最近使用
        if (parameter.hasRecentHistory && !AppGlobals.isLiteMode()) {

            eUseType useType = eUseType.workcell;
            iActivityListenerCreator activityListenerCreator = (iActivityListenerCreator) getIntent().getSerializableExtra("kActivityLisstenerCreator");
            // A creator that builds a SelectContent marks recent history as course use; anything
            // else stays workcell. The creator extra is required here whenever recent history is
            // shown.
            if (activityListenerCreator.create(launcher) instanceof SelectContent) {
                useType = eUseType.course;
            }
            recentController = new SubviewContainer(this);
            // Refreshing pops the top panel of this controller.
            SelectMediaView selectMediaView = new SelectMediaView(this, useType, this, this, recentController, () -> refreshRecent());
            recentController.setSubview(selectMediaView);


            ButtonHolder tab = createTab(h.c(R.string.button_zjsy));
            addTabPage(tab, h.c(R.string.button_zjsy), recentController);
        }

        // 直播课
        if (parameter.hasLiveContent && !AppGlobals.isLiteMode() && !AppGlobals.isEnterpriseMode()) {
            LiveSubview liveSubview = new LiveSubview(this, this);
            ButtonHolder tab = createTab(h.c(R.string.title_living_zbkj));
            addTabPage(tab, h.c(R.string.title_living_zbkj), liveSubview);
        }

        // 授课教材
        if (parameter.hasLectureBook && parameter.lectureId != null) {
            LectureSubview lectureSubview = new LectureSubview(this, parameter.lectureId, this);
            ButtonHolder tab = createTab(h.c(R.string.title_show_lecturebooks_skjc));
            addTabPage(tab, h.c(R.string.title_show_lecturebooks_skjc), lectureSubview);
        }

        if (AppGlobals.isEnterpriseMode()) {
            initMyContent();
        } else {
            // hasClassLesson is passed as the isTeacher flag, so it picks the teacher or student
            // layout of the class-content tab. The callback ignores its result: my-content and all
            // later tabs are built once the group request finishes, whatever its outcome.
            loadGroups(parameter.hasClassLesson, hasClassLesson -> onHasClassLesson(hasClassLesson));
        }
    }

    private void refreshRecent() {
        recentController.close();
    }


    private void onHasClassLesson(boolean hasClassLesson) {
        initMyContent();
    }

    private void initMyContent() {

        // 自建内容
        int type = 0;
        // A dubbing task outranks hasSelfDubbing, and both need subject dubbing support. Example:
        // isDubbingTask true on a subject without dubbing falls through both branches and yields
        // 1.
        if (parameter.isDubbingTask && AppGlobals.instConfig.hasDubbing()) {
            type = 2;
        } else if (parameter.hasSelfDubbing && AppGlobals.instConfig.hasDubbing()) {
            type = 0;
        } else {
            type = 1;
        }

        // The controller and its root view are built even when the tab below is not added;
        // onKeyDown and finish read its depth either way.
        myContentController = new SubviewContainer(this);
        SelectMediaView selectMediaView = new SelectMediaView(this, eMyMediaQueryType.ugc, true, type, this, this, myContentController, onlySearchBook, () -> refreshMyContent());
        myContentController.setSubview(selectMediaView);

        // When the subject has no my-content section, the account's allowSelfMade alone can force
        // the tab. When it has one, forceShow is false and the parameter and hidden flags decide.
        boolean forceShow = AppGlobals.instConfig.hasMyContent ? false :
                AppGlobals.user.settings.showMyContent;

        // A dubbing task on an account without the dubbing feature hides the tab, even when it is
        // forced.
        boolean dubbingUnavailable = parameter.isDubbingTask && !AppGlobals.instConfig.hasDubbing();

        // && binds tighter than ||, so this reads forceShow || (hasSelfmade && not hidden &&
        // hasMyContent). Example: hasMyContent false and allowSelfMade true shows the tab even
        // with hasSelfmade false.
        if ((forceShow || parameter.hasSelfmade && !AppGlobals.isHomemadeHidden() && AppGlobals.instConfig.hasMyContent)
                && !dubbingUnavailable && !AppGlobals.isLiteMode()) {
            ButtonHolder tab = createTab(h.c(R.string.button_htsc));
            addTabPage(tab, h.c(R.string.button_htsc), myContentController);
        }


        // Enterprise mode replaces the category tab with a single book selection tab.
        // categoryController therefore stays null there, and loadCategories is never called.
        if (AppGlobals.isEnterpriseMode()) {
            BookSelectionView bookSelectionView = new BookSelectionView(getActivity(), this, true, true);
            addTabPage(createTab(h.c(R.string.title_qygkke)), h.c(R.string.title_qygkke), bookSelectionView);

        } else {
            View categoryLayout;
            if (AppGlobals.settings.language == eLan.ch) {
                categoryLayout = tabViewFactory.addChildLayout(this, R.layout.container_category_manage);
            } else {
                categoryLayout = tabViewFactory.addChildLayout(this, R.layout.container_category_manage_small);
            }

            ImageView arrowImageView = (ImageView) categoryLayout.findViewById(R.id.category_manage_arrow);
            if (arrowImageView != null) {
                arrowImageView.setImageDrawable(h.b(R.drawable.ls_sort_right_black_arrows));
            }
            TabButtonHolder categoryTab = new TabButtonHolder(categoryLayout);
            // The tab button is styled, and the arrow view, possibly null, is kept in its tag.
            ButtonStateUtils.applyStyle(categoryTab.view);
            categoryTab.view.setTag(arrowImageView);
            categoryController = new SubviewContainer(this);

            // The tab is registered with an empty controller; its content is pushed once the
            // categories arrive.
            addTabPage(categoryTab, h.c(R.string.button_ydq), categoryController);

            // 初始化 分类
            loadCategories(categoryTab);
        }

        // 自营活动
        loadCustomModules();

        if (!AppGlobals.isEnterpriseMode()) {
            // 收藏内容
            SubviewBase favoriteSubview;
            // Students get the material view; other roles get the favorites query.
            if (AppGlobals.user.isStudent()) {
                favoriteSubview = new MaterialSubview(getActivity(), this, this);
            } else {
                favoriteSubview = new FavoritesSubview(this, eMyMediaQueryType.favorites, true, 0, this, this);
            }
            addTabPage(createTab(h.c(R.string.button_scnr_shou)), h.c(R.string.button_scnr_shou), favoriteSubview);
        }


        // Courseware needs the agc tab flag, a non-dubbing task, and either subject or general
        // courseware.
        if (parameter.hasAgcTypeTab && !parameter.isDubbingTask) {
            iActivityListenerCreator activityListenerCreator = (iActivityListenerCreator) getIntent().getSerializableExtra("kActivityLisstenerCreator");
            SubviewListener subviewListener = null;
            ContentListener listener = null;
            if (activityListenerCreator != null) {
                Object o = activityListenerCreator.create(launcher);
                // The created object may implement either listener, both or neither; a missing
                // interface is passed on as null.
                listener = (o instanceof ContentListener) ? (ContentListener) o : null;
                subviewListener = (o instanceof SubviewListener) ? (SubviewListener) o : subviewListener;
            }

            if (AppGlobals.instConfig.hasSubjectCourseWare() || AppGlobals.instConfig.hasGeneralCourseWare()) {
                coursewareController = new SubviewContainer(getActivity());
                CoursewareSubview coursewareSubview = new CoursewareSubview(getActivity(), false, false, subviewListener, listener, coursewareController);
                coursewareController.setSubview(coursewareSubview);
                addTabPage(createTab(h.c(R.string.title_wkcz)), h.c(R.string.title_wkcz), coursewareController);
            }
        }

        // Runs once, after every tab is added. In non-enterprise mode that is after the group
        // callback, so index 0 is whichever tab initSubviews, the group callback or this method
        // added first.
        showSubview(0);
    }


    private void refreshMyContent() {
        myContentController.close();
    }

    private void loadCustomModules() {

        List<ModulesBean> modulesBeans = new ArrayList<>();
        CustomNoveltyConfigResponse noveltyConfigResponse = AppGlobals.configCache.noveltyConfig;

        // Only subassemblies from MyMaterial and schoolMaterial areas become modules, in area
        // order, all with the teach range. A missing config, template or area list yields no
        // modules from this source.
        if (AppGlobals.useNoveltyConfig()) {

            List<SubassemblyBean> subassemblyBeans = null;
            if (noveltyConfigResponse != null && noveltyConfigResponse.template != null && noveltyConfigResponse.template.areas != null) {
                subassemblyBeans = new ArrayList<>();
                for (int i = 0; i < noveltyConfigResponse.template.areas.size(); i++) {
                    AreasModel areasModel = noveltyConfigResponse.template.areas.get(i);
                    if (areasModel.areaType == eAreaType.MyMaterial
                            || areasModel.areaType == eAreaType.schoolMaterial) {
                        if (areasModel.subassemblys != null && !areasModel.subassemblys.isEmpty()) {
                            subassemblyBeans.addAll(areasModel.subassemblys);
                        }
                    }
                }
            }
            if (subassemblyBeans != null) {
                for (int i = 0; i < subassemblyBeans.size(); i++) {
                    SubassemblyBean subassemblyBean = subassemblyBeans.get(i);
                    ModulesBean modulesBean = ModulesBean.createEduCenterDataWithNewUiData(subassemblyBean, eMainModuleRangeType.teach);
                    modulesBeans.add(modulesBean);
                }
            }
        } else {
            UserCustomConfig customConfig = AppGlobals.configCache.customConfig;
            // Without a cached custom config, defaults come from the bundled asset
            // custom/main/<subjectModel>.json.
            if (customConfig != null) {
                customConfig = AppGlobals.configCache.customConfig;
            } else {
                // 本地数据缺省
                String json = JsonUtils.readAsset(getActivity(), String.format("custom/main/%s.json", AppGlobals.instConfig.subjectModel), true);
                CustomConfigResponse defaultData = JsonUtils.fromJson(json, CustomConfigResponse.class);
                customConfig = new UserCustomConfig(defaultData);
            }
            modulesBeans.addAll(customConfig.modules);
        }

        // Full access sees every module. Otherwise a module is visible only when its moduleType
        // matches the account role: manage for admin, school admin or operator, teacher for
        // teachers, student for students.
        for (ModulesBean modulesBean : modulesBeans) {
            boolean visible = false;
            // 按账号角色与模块角色判断是否可见
            if (AppGlobals.isFullAccess()) {
                visible = true;
            } else if ((AppGlobals.user.isAdmin() || AppGlobals.user.isSchoolAdmin() || AppGlobals.user.isOperator())
                    && modulesBean.moduleType == eMainModuleRoleType.manage) {
                visible = true;
            } else if (AppGlobals.user.isTeacher() && modulesBean.moduleType == eMainModuleRoleType.teacher) {
                visible = true;
            } else if (AppGlobals.user.isStudent() && modulesBean.moduleType == eMainModuleRoleType.student) {
                visible = true;
            }
            // Paid action types always get a tab. They skip both the role visibility check and the
            // custom/teaching filter applied to other modules.
            if (modulesBean.moduleActionType == eMainItemActionType.actionFamousTeacherCourses
                    || modulesBean.moduleActionType == eMainItemActionType.actionSalesStrategy
                    || modulesBean.moduleActionType == eMainItemActionType.actionSellingSkills
                    || modulesBean.moduleActionType == eMainItemActionType.actionTelemarketingSkills
                    || modulesBean.moduleActionType == eMainItemActionType.actionCommunityMarking
                    || modulesBean.moduleActionType == eMainItemActionType.actionMarketingSkills) {
                addPaidModuleTab(modulesBean);
            } else {
                //排除不可见模块 && 只需要显示自营模块&&教学的内容
                if (visible && (modulesBean.sourceType == eSourceType.custom && modulesBean.moduleApplyType == eApplyType.teaching)) {
                    if (!AppGlobals.isEnterpriseMode()) {
                        addCustomModuleTab(modulesBean);
                    } else {
                        //企业规划课
                        addEnterpriseModuleTab(modulesBean);
                    }
                }
            }
        }
    }

    private void addCustomModuleTab(ModulesBean modulesBean) {
        // 自营活动
        View categoryLayout;
        // Chinese picks between the full and portrait category layouts; other languages use the
        // small layout.
        if (AppGlobals.settings.language == eLan.ch) {
            categoryLayout = tabViewFactory.addChildLayout(this, LayoutResolver.pick(R.layout.container_category_manage,
                    R.layout.container_category_manage_port));
        } else {
            categoryLayout = tabViewFactory.addChildLayout(this, R.layout.container_category_manage_small);
        }
        ModuleBooksView moduleView = new ModuleBooksView(activity, this, true, modulesBean.moduleId);
        TabButtonHolder categoryTab = new TabButtonHolder(categoryLayout);
        ImageView arrowImageView = (ImageView) categoryLayout.findViewById(R.id.category_manage_arrow);
        if (arrowImageView != null) {
            arrowImageView.setImageDrawable(h.b(R.drawable.ls_sort_right_black_arrows));
        }
        moduleView.setArrowView(arrowImageView);

        ButtonStateUtils.applyStyle(categoryTab.view);
        categoryTab.view.setTag(arrowImageView);

        addTabPage(categoryTab, modulesBean.moduleName, moduleView);

        // Touches on this tab are handled by the module view.
        categoryTab.view.setOnTouchListener(moduleView.getTabTouchListener());
    }

    private void addPaidModuleTab(ModulesBean modulesBean) {
        // The paid book type is derived from the action type and passed along with the module id
        // and name.
        String paidBookType = PaidBookTypeConstant.getPaidBookType(modulesBean.moduleActionType);
        BookSelectionView bookSelectionView = new BookSelectionView(activity, this, true, modulesBean.moduleId, modulesBean.moduleName, paidBookType);
        ButtonHolder baseTab = createTab(modulesBean.moduleName);
        addTabPage(baseTab, modulesBean.moduleName, bookSelectionView);
    }

    private void addEnterpriseModuleTab(ModulesBean modulesBean) {
        BookSelectionView bookSelectionView = new BookSelectionView(activity, this, true, modulesBean.moduleId);
        ButtonHolder baseTab = createTab(modulesBean.moduleName);
        addTabPage(baseTab, modulesBean.moduleName, bookSelectionView);
    }

    private void loadCategories(ButtonHolder tab) {
        // Paired with hideLoading at the top of onCategoriesLoaded, which runs on every reply.
        showLoading();
        Services.categoryApi.getCategories(0, 0, false, (response, exception) -> onCategoriesLoaded(tab, response, exception));
    }

    private void onCategoriesLoaded(ButtonHolder tab, CategoriesResponse response, Exception exception) {
        hideLoading();

        // 获取分类
        if (!ResponseChecker.check(getActivity(), response, exception, h.c(R.string.message_tst_hqfl)) || activity == null) {
            showEmptyCategory();
            return;
        }
        // Only a non-empty list installs the category view and its tab touch listener; a null or
        // empty list shows the placeholder.
        if (response.categories != null && response.categories.size() != 0) {
            CategorySubview categorySubview = new CategorySubview(getActivity(), this, onlySearchBook);
            categoryController.setSubview(categorySubview);
            tab.view.setOnTouchListener(categorySubview.getTabTouchListener());
        } else {
            showEmptyCategory();
        }
    }

    private void showEmptyCategory() {
        // 分类为空
        EmptyContentView emptyContentView = new EmptyContentView(getActivity(), h.c(R.string.button_ydq),
                h.c(R.string.nodata_message_header_no_content_teacher_share));
        categoryController.setSubview(emptyContentView);
    }

    private void loadGroups(boolean isTeacher, ResultCallback requestInterface) {
        showLoading();

        requestGroups(isTeacher, (response, exception) -> onGroupsLoaded(isTeacher, requestInterface, response, exception));
    }

    /**
     * Group tabs are added before onFinish, so they come ahead of every tab initMyContent adds.
     * onFinish(true) is sent even after a failed request or in restricted mode, so the remaining
     * tabs are always built.
     */
    private void onGroupsLoaded(boolean isTeacher, ResultCallback requestInterface, GroupsResponse response, Exception exception) {

        handleGroupsResponse(isTeacher, response, exception);

        hideLoading();
        requestInterface.onFinish(true);
    }

    /**
     * Admins and school admins list school groups; everyone else lists only their own groups.
     */
    private void requestGroups(boolean isTeacher, ServiceCallback<GroupsResponse> groupsCallback) {

        if (AppGlobals.user.isAdmin() || AppGlobals.user.isSchoolAdmin()) {
            Services.groupService.getSchoolGroups(0, 19, "", null, groupsCallback);
        } else {
            Services.groupService.getMyGroups(0, 19, groupsCallback);
        }
    }

    /**
     * Restricted mode adds no class tab. A failed request still shows the full group list. An
     * empty or null list adds no tab. Exactly one group skips the list and opens that group
     * directly. Two or more groups show the list.
     */
    private void handleGroupsResponse(boolean isTeacher, GroupsResponse response, Exception exception) {
        if (AppGlobals.isLiteMode()) {
            return;
        }
        if (!ResponseChecker.check(getActivity(), response, exception, h.c(R.string.message_tst_hqbjsj))) { // 查询失败
            showGroupList(isTeacher);
            return;
        }

        if (response.groups == null || response.groups.size() <= 0) {
            return;
        }

        // 显示分组 界面
        if (response.groups.size() == 1) { // 仅有一个组，不显示分组
            if (isTeacher) {
                showTeacherGroupDetail(response.groups.get(0).id);
            } else {
                showStudentGroupDetail(response.groups.get(0).id);
            }
        } else if (response.groups.size() > 1) { // 有多个组，显示分组
            showGroupList(isTeacher);
        }
    }

    private void showGroupList(boolean isTeacher) {
        if (isTeacher) {
            showTeacherGroupList();
        } else {
            showStudentGroupList();
        }
    }

    /**
     * Three levels share one tab: group list, the chosen group's shares, then a folder or
     * courseware group. Navigation swaps the visibility of stacked views rather than pushing a
     * controller, and each back listener reverses one step.
     */
    private void showTeacherGroupList() {
        final GroupListView groupListView = new GroupListView(this);
        final GroupShareSubview groupShareSubview = new GroupShareSubview(this, this, false, activeOrigin);
        groupShareSubview.setShowExaminationPaper(parameter.hasExaminationPaper);
        final ShareFolderSubview shareFolderSubview = new ShareFolderSubview(this, this);

        // 分组页面
        groupListView.setOnGroupSelectListener(new GroupSelectListener() {

            @Override
            public void onSelectGroup(SGroupInfo group) {
                showPageIfHidden(groupShareSubview);
                groupListView.getContentView().setVisibility(View.GONE);
                groupShareSubview.setVisibilityState(View.VISIBLE);
                groupShareSubview.loadGroupShares(group.id);
            }

            @Override
            public void onSelectGroupList(List<SGroupInfo> selectedList) {
            }
        });

        // 返回分组列表
        groupShareSubview.setOnBackListener(v -> {
            groupListView.getContentView().setVisibility(View.VISIBLE);
            groupShareSubview.setVisibilityState(View.GONE);
        });

        groupShareSubview.setOnShareClickListener((sShare, shareOption, resultCallback) -> {
            showPageIfHidden(shareFolderSubview);

            groupShareSubview.getContentView().setVisibility(View.GONE);
            shareFolderSubview.setVisibilityState(View.VISIBLE);

            shareFolderSubview.setFromGroup(true);
            shareFolderSubview.setShareOption(shareOption);
            if (sShare.isFolder()) {
                shareFolderSubview.openFolder(sShare.mediaId);
            } else if (sShare.isCoursewareGroup()) {
                shareFolderSubview.openCoursewareGroup(sShare.mediaId);
            }
            return false;
        });

        shareFolderSubview.setOnBackListener(v -> {
            shareFolderSubview.getContentView().setVisibility(View.GONE);
            groupShareSubview.setVisibilityState(View.VISIBLE);
        });

        ButtonHolder tab = createTab(h.c(R.string.button_bjnr));
        // Both nested subviews are bound to the tab button so they belong to the same tab as the
        // list.
        bindSubview(tab.view, groupShareSubview);
        bindSubview(tab.view, shareFolderSubview);
        addTabPage(tab, h.c(R.string.button_bjnr), groupListView);
    }

    /**
     * The same three levels for students, using the group list subview and a folder subview, added
     * as a title tab.
     */
    private void showStudentGroupList() {
        final GroupListView groupListView = new GroupListView(this);
        final GroupListSubview groupListSubview = new GroupListSubview(this, this, false, (iActivityListenerCreator) getIntent().getSerializableExtra("kActivityLisstenerCreator"));
        final FolderSubview groupShareSubview = new FolderSubview(this, this, false);

        groupListSubview.setOnShareClickListener((sShare, shareOption, resultCallback) -> {
            showPageIfHidden(groupShareSubview);

            groupListSubview.getContentView().setVisibility(View.GONE);
            groupShareSubview.setVisibilityState(View.VISIBLE);

            if (sShare.isFolder()) {
                groupShareSubview.openFolder(sShare.mediaId);
            } else if (sShare.isCoursewareGroup()) {
                groupShareSubview.openCoursewareGroup(sShare.mediaId);
            }
            return false;
        });

        // 分组页面
        groupListView.setOnGroupSelectListener(new GroupSelectListener() {

            @Override
            public void onSelectGroup(SGroupInfo group) {
                showPageIfHidden(groupListSubview);
                groupListView.getContentView().setVisibility(View.GONE);
                groupListSubview.setVisibilityState(View.VISIBLE);

                groupListSubview.loadGroupShares(group.id);
            }

            @Override
            public void onSelectGroupList(List<SGroupInfo> selectedList) {
            }
        });

        // 返回组内容
        groupShareSubview.setOnBackListener(v -> {
            groupListSubview.getContentView().setVisibility(View.VISIBLE);
            groupShareSubview.setVisibilityState(View.GONE);
        });

        // 返回分组列表
        groupListSubview.setOnBackListener(v -> {
            groupListView.getContentView().setVisibility(View.VISIBLE);
            groupListSubview.setVisibilityState(View.GONE);
        });

        ColorFiltButton tabButton = createTab(h.c(R.string.button_bjnr)).view;
        bindSubview(tabButton, groupShareSubview);
        bindSubview(tabButton, groupListSubview);
        addTextPageTab(tabButton, h.c(R.string.button_bjnr), groupListView);
    }

    /**
     * With a single group the list level is skipped. The share view starts on groupId, and only
     * the folder level has a back step.
     */
    private void showTeacherGroupDetail(String groupId) {

        final GroupShareSubview groupShareSubview = new GroupShareSubview(this, this, true, activeOrigin);
        groupShareSubview.groupId = groupId;
        groupShareSubview.setShowExaminationPaper(parameter.hasExaminationPaper);
        final ShareFolderSubview shareFolderSubview = new ShareFolderSubview(this, this);

        groupShareSubview.setOnShareClickListener((sShare, shareOption, resultCallback) -> {
            showPageIfHidden(shareFolderSubview);
            shareFolderSubview.setShareOption(shareOption);
            if (sShare.isFolder()) {
                shareFolderSubview.openFolder(sShare.mediaId);
            } else if (sShare.isCoursewareGroup()) {
                shareFolderSubview.openCoursewareGroup(sShare.mediaId);
            }
            shareFolderSubview.setFromGroup(true);
            shareFolderSubview.setVisibilityState(View.VISIBLE);

            groupShareSubview.getContentView().setVisibility(View.GONE);
            return false;
        });

        // 返回组内容
        shareFolderSubview.setOnBackListener(v -> {
            groupShareSubview.setVisibilityState(View.VISIBLE);
            shareFolderSubview.getContentView().setVisibility(View.GONE);
        });

        ColorFiltButton leftTab = createTab(h.c(R.string.button_bjnr)).view;
        bindSubview(leftTab, shareFolderSubview);
        addTextPageTab(leftTab, h.c(R.string.button_bjnr), groupShareSubview);
    }

    /**
     * The student variant of the single-group path: the group's shares open directly, with one
     * back step from the folder view.
     */
    private void showStudentGroupDetail(String groupId) {

        final GroupListSubview groupListSubview = new GroupListSubview(this, this, true, (iActivityListenerCreator) getIntent().getSerializableExtra("kActivityLisstenerCreator"));
        groupListSubview.setGroupId(groupId);

        final FolderSubview groupShareSubview = new FolderSubview(this, this, false);

        groupListSubview.setOnShareClickListener((sShare, shareOption, resultCallback) -> {
            showPageIfHidden(groupShareSubview);

            groupListSubview.getContentView().setVisibility(View.GONE);
            groupShareSubview.setVisibilityState(View.VISIBLE);

            if (sShare.isFolder()) {
                groupShareSubview.openFolder(sShare.mediaId);
            } else if (sShare.isCoursewareGroup()) {
                groupShareSubview.openCoursewareGroup(sShare.mediaId);
            }
            return false;
        });

        // 返回组内容
        groupShareSubview.setOnBackListener(v -> {
            groupListSubview.getContentView().setVisibility(View.VISIBLE);
            groupShareSubview.setVisibilityState(View.GONE);
        });

        ColorFiltButton tabButton = createTab(h.c(R.string.button_bjnr)).view;
        bindSubview(tabButton, groupShareSubview);
        addTextPageTab(tabButton, h.c(R.string.button_bjnr), groupListSubview);
    }

    /**
     * Chinese uses an icon tab and ignores name; other languages get a text tab showing it.
     */
    private ButtonHolder createTab(String name) {
        ButtonHolder baseTab;
        if (AppGlobals.settings.language == eLan.ch) {
            baseTab = tabViewFactory.createTextButton(this);
        } else {
            baseTab = tabViewFactory.createTextButton(this, name);
        }
        return baseTab;
    }

    /**
     * With full access, Back is always consumed and never reaches super. It pops one my-content
     * level when there is more than one; otherwise it does nothing. Other keys and other access
     * modes keep the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && AppGlobals.isFullAccess()) {
            if (myContentController != null && myContentController.getCount() > 1) {
                myContentController.close();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Only with full access in enterprise mode does finish step back one my-content level instead
     * of closing, and only while that panel has more than one level.
     */
    @Override
    public void finish(){
        if (AppGlobals.isFullAccess() && AppGlobals.isEnterpriseMode()) {
            if (myContentController != null && myContentController.getCount() > 1) {
                myContentController.close();
            } else {
                super.finish();
            }
        } else {
            super.finish();
        }
    }
}
