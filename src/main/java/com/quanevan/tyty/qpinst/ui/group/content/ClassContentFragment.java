package com.quanevan.tyty.qpinst.ui.group.content;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.UI.ContentCallback;
import com.quanevan.common.UI.SubView;
import com.quanevan.common.UI.TabPageHost;
import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.EventLogger;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.app.AppRoleChecker;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.customView.TabMenu;
import com.quanevan.tyty.common.tools.StatisticsKeys;
import com.quanevan.tyty.commonqp.layout.LayoutResolver;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.PhotoWithActionCell;
import com.quanevan.tyty.inst.ui.group.content.ContentPageOwner;
import com.quanevan.tyty.inst.ui.group.content.ContentUrlGetter;
import com.quanevan.tyty.inst.ui.group.content.GroupContentView;
import com.quanevan.tyty.inst.ui.user.info.provider.UserInfoProvider;

public class ClassContentFragment extends BaseSubview implements ContentPageOwner {

    ActivityLauncher launcher;
    private ColorFiltButton addButton;
    private ColorFiltImageView removeButton;
    ClassContentPage classPage, bookPage;
    ClassContentPage examPage; // 试卷;
    private TabMenu tabMenu;
    private UserInfoProvider userInfoProvider;
    private ContentCallback callback;
    TabPageHost tabPager;
    private View classTabView, examTabView, bookTabView;
    private SGroupInfo groupInfo;
    private boolean readOnly;
    private EventLogger eventLogger;
    private boolean examPaperEnabled = false;

    /**
     * Takes effect only if called before setupTabs, which reads the flag once while building tabs
     * and pages.
     */
    public void setExamPaperEnabled(boolean examPaperEnabled) {
        this.examPaperEnabled = examPaperEnabled;
    }

    @Override
    public void onPageShown() {
        if (bookPage != null) {
            bookPage.onPageShown();
        }

        if (classPage != null) {
            classPage.onPageShown();
        }

        if (examPage != null) {
            examPage.onPageShown();
        }
    }

    /**
     * Destroys each page and clears the field, so later onPageShown or onPageHidden calls skip it.
     */
    @Override
    public void onDestroy() {
        if (classPage != null) {
            classPage.onDestroy();
            classPage = null;
        }

        if (bookPage != null) {
            bookPage.onDestroy();
            bookPage = null;
        }

        if (examPage != null) {
            examPage.onDestroy();
            examPage = null;
        }

        super.onDestroy();
    }

    public void onPageHidden() {
        if (bookPage != null){
            bookPage.onPageHidden();
        }

        if (classPage != null){
            classPage.onPageHidden();
        }

        if (examPage != null){
            examPage.onPageHidden();
        }
    }

    public ClassContentFragment(BaseActivity activity, ActivityLauncher launcher, SGroupInfo groupInfo, boolean readOnly) {
        super(activity, LayoutResolver.pick(R.layout.fragment_class_content_tab, R.layout.fragment_class_content_tab_port));
        this.launcher = launcher;
        this.groupInfo = groupInfo;
        this.readOnly = readOnly;
    }

    /**
     * Call before setupTabs: the callback and provider are handed to the URL getters and pages
     * when they are built there.
     */
    public void setListeners(ContentCallback callback, UserInfoProvider userInfoProvider) {
        this.callback = callback;
        this.userInfoProvider = userInfoProvider;
    }

    @Override
    protected void initView() {

        tabMenu = (TabMenu) rootView.findViewById(R.id.class_content_header_tabs);
        // When readOnly is true, add, remove and favorite buttons are wired; otherwise only the
        // remove button is.
        if (readOnly) {
            setupButtons();
        } else {
            setupRemoveButton();
        }

        if (AppGlobals.instConfig.hasClassBookContent) {
            tabMenu.addTab(solid.ren.skinlibrary.b.h.c(R.string.title_k_ben));
            bookTabView = tabMenu.getTabView(0); // 这个位置顺序对应下面加载instView的动作;
        }
        // The class tab always exists; its index is 1 when the book tab comes first and 0
        // otherwise.
        classTabView = tabMenu.addTab(solid.ren.skinlibrary.b.h.c(R.string.title_k_jian));
        if(AppGlobals.instConfig.hasExaminationPaper() && examPaperEnabled) {
            examTabView = tabMenu.addTab(solid.ren.skinlibrary.b.h.c(R.string.title_exampaper));
        }
        tabMenu.setCustomStyle(
                R.color.ls_new_color_theme,
                R.color.ls_color_light,
                R.drawable.shape_secondary_tab_selected_bg,
                R.drawable.shape_secondary_tab_normal_bg);

        eventLogger = EventLogger.getInstance(getActivity());
        eventLogger.onEvent(StatisticsKeys.CLASS_CONTENT);

        ClassCommonUrlGetter classCommonUrlGetter = new ClassCommonUrlGetter(activity, groupInfo.id, groupInfo.title, callback, userInfoProvider);
        // Content changes on the class page go to callback through invokeCallback, which does
        // nothing while no callback is set.
        classPage = new ClassContentPage(getActivity(), groupInfo, classCommonUrlGetter, removeButton, null, null, callback, () -> invokeCallback());
        classPage.setOwner(this);
        // The getter is built before the page, so it can only be given the page's list controller
        // afterwards.
        classCommonUrlGetter.setListController(classPage.getListController());

        ViewGroup tabContainer = (ViewGroup) rootView.findViewById(R.id.class_content_tab_container);
        tabPager = new TabPageHost(tabContainer);


        if (AppGlobals.instConfig.hasClassBookContent) {
            ClassBookUrlGetter classBookUrlgetter = new ClassBookUrlGetter(getActivity(), groupInfo.id, groupInfo.title, callback, userInfoProvider);
            bookPage = new ClassContentPage(getActivity(), groupInfo, classBookUrlgetter, removeButton);
            bookPage.setOwner(this);
            classBookUrlgetter.setListController(bookPage.getListController());
            tabPager.addPage(bookTabView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, bookPage);
            // tabPager.addPage 的标签顺序必须和tabMenu.addTab (将bookpage排第一个)
        }
        tabPager.addPage(classTabView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, classPage);

        // This condition must match the one that adds the exam tab, or a page would be added
        // without its tab (or a tab without its page) and the indices would go out of step.
        if(AppGlobals.instConfig.hasExaminationPaper() && examPaperEnabled) {
            ContentUrlGetter examPaperGetter = new ExamPaperGetter(activity, groupInfo.id, groupInfo.title);
            examPage = new ClassContentPage(getActivity(), groupInfo, examPaperGetter, removeButton);
            examPage.setOwner(this);
            examPaperGetter.setListController(examPage.getListController());
            tabPager.addPage(examTabView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, examPage);
        }

        tabPager.setPageListener(new TabPageHost.PageListener() {
            @Override
            public void onPageSelected(View v, SubView inst) {
                // Both buttons exist only in the readOnly layout for a group creator outside
                // restricted mode, so editing is cancelled only there.
                if(inst instanceof GroupContentView) {
                    if (addButton != null && removeButton != null) {
                        ((GroupContentView) inst).cancelEdit();
                    }
                }
            }

            @Override
            public void onPageDeselected(View v, SubView inst) {
                if(inst instanceof GroupContentView) {
                    if (addButton != null && removeButton != null) {
                        ((GroupContentView) inst).cancelEdit();
                    }
                }
            }

        });
        tabMenu.setOnItemTouchListener((view, e, i) -> onTouchTab(view, e, i), true);

        // Index 0 is the book page when class book content is enabled, and the class page
        // otherwise.
        tabPager.selectPage(0);
    }

    private void invokeCallback() {
        if (callback != null) {
            callback.onContentChanged();
        }
    }

    private void onTouchTab(View view, MotionEvent e, int i) {
        // Only ACTION_UP acts, so one tap switches the tab once and not again on DOWN or MOVE.
        if (e.getAction() == MotionEvent.ACTION_UP) {
            // Leaves edit mode before switching tabs, so no page keeps a pending selection across
            // tabs.
            AppGlobals.editMode.exit();
            // Index i follows tabMenu order, so case 2 occurs only when the exam tab was added.
            switch (i) {
                case 0:
                    tabMenu.selectTab(0);
                    tabMenu.getTabView(0).callOnClick();

                    break;
                case 1:
                    tabMenu.selectTab(1);
                    tabMenu.getTabView(1).callOnClick();

                    break;
                case 2:
                    tabMenu.selectTab(2);
                    tabMenu.getTabView(2).callOnClick();
                    break;

            }
            if (removeButton != null) {
                removeButton.setVisibility(View.VISIBLE);
            }

        }
    }

    private void setupButtons() {
        // In restricted mode neither the add nor the remove button is set up, so removeButton
        // stays null.
        if (!AppGlobals.isLiteMode()) {
            addButton = (ColorFiltButton) rootView.findViewById(R.id.class_content_add_btn);
            addButton.setVisibility(AppRoleChecker.canAddContent() ? View.VISIBLE : View.GONE);
            addButton.setOnClickListener((v) -> onAddClicked(v));

            // 用户不是群组的主持人的时候不能看到群组的修改按钮；
            if (isGroupCreator()) {
                removeButton = (ColorFiltImageView) rootView.findViewById(R.id.class_content_remove_btn);
                removeButton.setVisibility(View.VISIBLE);
                removeButton.setOnClickListener((v) -> onRemoveClicked(v));
            }
        }

        ColorFiltButton btn = (ColorFiltButton) rootView.findViewById(R.id.class_content_fav_btn);
        if (AppRoleChecker.canFavorite()) {
            btn.setVisibility(View.VISIBLE);
            solid.ren.skinlibrary.b.h.a(btn, R.string.button_s_cang);
            btn.setOnClickListener((v) -> onFavClicked(v));

            // Tab taps here also toggle the favorite button, which stays visible only after a tap
            // on tab index 0.
            tabMenu.setOnItemTouchListener((view, e, i) -> onFavTouch(btn, view, e, i), true);
        }
    }

    private void onAddClicked(View v) {

        switchShownPageToAddMode();
    }

    private void onRemoveClicked(View v) {
        switchShownPageToRemoveMode();
    }

    private void onFavClicked(View v) {
        switchShownPageToFavoriteMode();
    }

    private void onFavTouch(ColorFiltButton btn, View view, MotionEvent e, int i) {

        if (e.getAction() == MotionEvent.ACTION_UP) {
            switch (i) {
                case 0:
                    tabMenu.getTabView(0).callOnClick();
                    btn.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    tabMenu.getTabView(1).callOnClick();
                    btn.setVisibility(View.INVISIBLE);
                    break;

            }
        }
    }

    /**
     * groupInfo.creator must be non-null here.
     */
    public boolean isGroupCreator() {
        return AppGlobals.user.isSelf(groupInfo.creator.userId);
    }

    private void setupRemoveButton() {
        removeButton = (ColorFiltImageView) rootView.findViewById(R.id.class_content_remove_btn);
        removeButton.setVisibility(View.VISIBLE);
        removeButton.setOnClickListener((v) -> onRemoveFallbackClicked(v));
    }

    private void onRemoveFallbackClicked(View v) {
        switchShownPageToRemoveMode();
    }

    /**
     * Checks run in tab order: the book page first, then the class page, then the exam page.
     * classPage is not null-checked, so this must only run after setupTabs and before onDestroy.
     */
    private void switchShownPageToAddMode() {
        if (bookPage != null && bookPage.isShowing()) {
            bookPage.switchAddMode();

            // The remove button, which a reader who is not the group creator lacks, is hidden
            // while the page is in delete action and shown in any other action.
            if (removeButton != null) {
                if (bookPage.actionType == PhotoWithActionCell.eActionType.delete) {
                    removeButton.setVisibility(View.GONE);
                } else {
                    removeButton.setVisibility(View.VISIBLE);
                }
            }
        } else if (classPage.isShowing()) {
            classPage.switchAddMode();

            if (removeButton != null) {
                if (classPage.actionType == PhotoWithActionCell.eActionType.delete) {
                    removeButton.setVisibility(View.GONE);
                } else {
                    removeButton.setVisibility(View.VISIBLE);
                }
            }
        } else if (examPage != null && examPage.isShowing()) {
            examPage.switchAddMode();

            if (removeButton != null) {
                if (examPage.actionType == PhotoWithActionCell.eActionType.delete) {
                    removeButton.setVisibility(View.GONE);
                } else {
                    removeButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * This follows the same order and visibility rule as switchShownPageToAddMode, but switches
     * the showing page to remove mode.
     */
    private void switchShownPageToRemoveMode() {

        if (bookPage != null && bookPage.isShowing()) {
            bookPage.switchRemoveMode();

            if (bookPage.actionType == PhotoWithActionCell.eActionType.delete) {
                removeButton.setVisibility(View.GONE);
            } else {
                removeButton.setVisibility(View.VISIBLE);
            }
        } else if (classPage.isShowing()) {
            classPage.switchRemoveMode();

            if (classPage.actionType == PhotoWithActionCell.eActionType.delete) {
                removeButton.setVisibility(View.GONE);
            } else {
                removeButton.setVisibility(View.VISIBLE);
            }
        } else if (examPage != null && examPage.isShowing()) {
            examPage.switchRemoveMode();

            if (examPage.actionType == PhotoWithActionCell.eActionType.delete) {
                removeButton.setVisibility(View.GONE);
            } else {
                removeButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * This acts only when the book page exists and is showing. Other tabs ignore the favorite
     * button.
     */
    private void switchShownPageToFavoriteMode() {

        if (bookPage != null && bookPage.isShowing()) {
            bookPage.switchFavoriteMode();
        }

    }
}
