package com.quanevan.tyty.qpinst.ui.group.list;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.apppages.model.ePreSetType;
import com.quanevan.service.social.model.Campuses;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.course.SCourseArgu;
import com.quanevan.service.user.model.SUser;
import com.quanevan.service.utils.LSLogUtils;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.app.AppRoleChecker;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.tools.IntentUtils;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.commonqp.layout.LayoutResolver;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.ClassCodeActivity;
import com.quanevan.tyty.inst.activity.permission.ClassPermissionChecker;
import com.quanevan.tyty.common.customView.TabMenu;
import com.quanevan.tyty.inst.ui.common.header.HeaderTopMenuActivity;
import com.quanevan.tyty.inst.ui.course.model.ScheduleCourseParam;
import com.quanevan.tyty.inst.ui.group.eClassType;
import com.quanevan.tyty.inst.ui.group.list.Requseter.LiveNowGroupRequester;
import com.quanevan.tyty.inst.ui.group.list.SelectClassConfig;
import com.quanevan.tyty.inst.ui.select.group.ConfirmStateListener;
import com.quanevan.tyty.inst.ui.select.group.GroupSelectListener;
import com.quanevan.tyty.inst.ui.select.user.UserGroupList;
import com.quanevan.tyty.qpinst.customView.SelectedMemberBottomView;
import com.quanevan.tyty.qpinst.ui.course.courselist.model.ParamForGroupQP;
import com.quanevan.tyty.qpinst.ui.select.CommonSelectedMembersActivity;
import com.quanevan.tyty.qpinst.ui.select.group.GroupSelectHandler;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

public class GroupListActivityNewPort extends HeaderTopMenuActivity implements ConfirmStateListener {

    private GroupListPresenter presenter;
    private GroupListPanel allListPanel;
    private GroupListPanel mineListPanel;
    private GroupListPanel currentListPanel;
    private boolean selectedType;
    private boolean canCreateClass = true;
    private boolean canBatchSelect; // 默认不能批量选择班级
    private boolean showInviteButton = true; // 默认显示邀请码按钮
    private boolean hasLiveBroadcast; // 班级列表中，是否显示直播
    private boolean showRedPoint;
    private ColorFiltButton confirmButton;
    private SUser allotUser;
    // 选择班级 页面配置
    private SelectClassConfig selectClassConfig;
    private SelectedMemberBottomView selectedMemberBottomView;
    private UserGroupList userGroupList; // 选择学生用到
    private GroupSelectListener groupSelectListener;

    private View bottomBarLayout;
    private View tabActionView;

    public boolean hasResult = false;
    private List<SGroupInfo> selectedGroups = new ArrayList<>();

    /**
     * Opens the list with the red point shown; the config travels as a serializable extra.
     */
    public static void start(BaseActivity activity, SelectClassConfig selectClassConfig, ActivityLauncher.ActivityResultCallback callback) {
        Intent intent = new Intent(activity, GroupListActivityNewPort.class);
        intent.putExtra("kIsShowRedPoint", true);
        intent.putExtra("kSelectClassConfig", selectClassConfig);
        activity.launchForResult(intent, callback);
    }

    /**
     * 排课界面，选择班级
     */
    public static void startForCourse(BaseActivity activity, SCourseArgu courseArgu, ActivityLauncher.ActivityResultCallback callback) {
        SelectClassConfig selectClassConfig = new SelectClassConfig(false, false, true, null, courseArgu.canBatchSelect, false);
        selectClassConfig.setNoDataMessage(h.c(R.string.description_classlistnotdata));
        selectClassConfig.setCourseArgu(courseArgu);
        // Two listener creators are set up: one goes as a separate extra for group picks, and the
        // config gets the live-now requester from the same course argument.
        iActivityListenerCreator<GroupSelectListener> activityListenerCreator = ParamForGroupQP.createListenerCreator(courseArgu, null);
        selectClassConfig.setActivityListenerCreator(LiveNowGroupRequester.create(courseArgu));

        Intent intent = new Intent(activity, GroupListActivityNewPort.class);
        // Course scheduling allows creating classes, hides the invitation-code button and takes
        // live broadcast from the course argument.
        intent.putExtra("mCanCreateClass", true);
        intent.putExtra("showEnjoyBtn", false);
        intent.putExtra("hasLiveBroadcast", courseArgu.hasLiveBroadcast);
        intent.putExtra("kSelectClassConfig", selectClassConfig);
        intent.putExtra("kActivityLisstenerCreator", activityListenerCreator);
        activity.launchForResult(intent, callback);
    }

    /**
     * 选择班级及学生。
     *
     * @param userGroupList:   选择学生，之前选择过的学生
     * @param activityListenerCreator: 回调
     */
    public static void startWithUserList(BaseActivity activity, UserGroupList userGroupList, iActivityListenerCreator<GroupSelectListener> activityListenerCreator, String title, SelectClassConfig selectClassConfig, ActivityLauncher.ActivityResultCallback callback) {
        selectClassConfig.setTitle(title);
        Intent intent = new Intent(activity, GroupListActivityNewPort.class);
        // A null userGroupList is simply left out of the intent.
        if (null != userGroupList) {
            IntentUtils.putObject(intent, userGroupList);
        }
        // Class creation is switched off when picking students.
        intent.putExtra("mCanCreateClass", false);
        intent.putExtra("kSelectClassConfig", selectClassConfig);
        intent.putExtra("kActivityLisstenerCreator", activityListenerCreator);
        activity.launchForResult(intent, callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!ClassPermissionChecker.check(this)) {
            finish();
            return;
        }

        LSLogUtils.point(ePreSetType.classesManage.toString());

        selectedType = getIntent().getBooleanExtra("selectedType", false);
        showInviteButton = getIntent().getBooleanExtra("showEnjoyBtn", true);
        showRedPoint = getIntent().getBooleanExtra("kIsShowRedPoint", false);
        allotUser = (SUser) getIntent().getSerializableExtra("allotclass");
        canCreateClass = getIntent().getBooleanExtra("mCanCreateClass", true);
        hasLiveBroadcast = getIntent().getBooleanExtra("hasLiveBroadcast", false);
        canBatchSelect = getIntent().getBooleanExtra("kCanBatchSelect", false);

        selectClassConfig = (SelectClassConfig) getIntent().getSerializableExtra("kSelectClassConfig");
        userGroupList = IntentUtils.parseResult(getIntent(), UserGroupList.class);

        // The listener is built against this activity once it exists; without the extra,
        // groupSelectListener stays null.
        iActivityListenerCreator<GroupSelectListener> activityListenerCreator = (iActivityListenerCreator) getIntent().getSerializableExtra("kActivityLisstenerCreator");
        if (null != activityListenerCreator) {
            groupSelectListener = activityListenerCreator.create(launcher);
        }

        // A true "kCanBatchSelect" extra wins; the config's multiple-select flag is only consulted
        // when the extra is absent or false, so batch mode is on if either one asks for it.
        if (!this.canBatchSelect) {
            if (null != selectClassConfig) {
                this.canBatchSelect = selectClassConfig.hasMultipleSelect();
            }
        }

        presenter = new GroupListPresenter(this, true);
        presenter.setSelectClassConfig(selectClassConfig);

        // Must run after the presenter, the listener and canBatchSelect are settled: the panels
        // take them at construction, and canBatchSelect decides whether a confirm button is
        // created at all.
        initHeaderButtons();

        getHeaderBar().setLeftIcon(R.drawable.ls_new_back_icon);

        // selectedType picks the presenter's listener: a single pick either returns the group to
        // the caller (result 160) or goes to GroupSelectHandler.
        if (selectedType) {
            setupSelectResult();
        } else {
            setupSingleSelect();
        }

        // A non-empty config title overrides the default title.
        if(null != selectClassConfig && !TextUtils.isEmpty(selectClassConfig.getTitle())){
            setTitleText(selectClassConfig.getTitle());
        }else{
            setTitleText(h.c(LayoutResolver.pick(R.string.title_b_ji_ban, R.string.title_xzbj)));
        }
    }

    private void initHeaderButtons() {
        // Users who can manage all classes get two tabs (all classes, my classes); everyone else
        // gets one "my classes" tab.
        if (AppRoleChecker.canManageAllClasses()) {

            setTabTitles(new String[]{h.c(R.string.title_sybj), h.c(R.string.title_wdbj)});
            // 排序，优化屏适配
            ColorFiltButton sortButton = AppGlobals.isOptimizedScreen() ? getHeaderBar().addButton(h.c(R.string.button_p_xu), 40)
                    : getHeaderBar().addDimenButton(h.c(R.string.button_p_xu), R.dimen.spinner_2_length_w);

            // 批量选择，确定按钮
            if (canBatchSelect) {
                confirmButton = AppGlobals.isOptimizedScreen() ? getHeaderBar().addButton(h.c(R.string.button_q_ding), 40) : getHeaderBar().addDimenButton(h.c(R.string.button_q_ding), R.dimen.spinner_2_length_w);
                confirmButton.setCanClickable(false);
                confirmButton.setOnClickListener((v) -> {
                    // 批量选择，保存选择班级
                    if (currentListPanel != null) {
                        currentListPanel.confirmSelection();
                    }
                });
            }

            // On optimized screens panels get no header search button (null); otherwise each panel
            // owns its own search button.
            if (AppGlobals.isOptimizedScreen()) {
                allListPanel = new GroupListPanel(activity, eClassType.all, presenter, canBatchSelect, null, groupSelectListener, showRedPoint, this);
                addTabPage(allListPanel);
                mineListPanel = new GroupListPanel(activity, eClassType.mine, presenter, canBatchSelect, null, groupSelectListener, showRedPoint, this);
                addTabPage(mineListPanel);
            } else {
                allListPanel = new GroupListPanel(activity, eClassType.all, presenter, canBatchSelect, getHeaderBar().addDimenButton(h.c(R.string.button_s_suo), R.dimen.spinner_2_length_w), groupSelectListener, showRedPoint, this);
                addTabPage(allListPanel);
                mineListPanel = new GroupListPanel(activity, eClassType.mine, presenter, canBatchSelect, getHeaderBar().addDimenButton(h.c(R.string.button_s_suo), R.dimen.spinner_2_length_w), groupSelectListener, showRedPoint, this);
                addTabPage(mineListPanel);
            }

            // Only the all-classes panel has a sort button. It shows only when the config enables
            // sorting; otherwise it is hidden as GONE or INVISIBLE, as AppGlobals decides.
            allListPanel.setSortButton(sortButton);
            allListPanel.getSortButton().setVisibility(isSortShown() ? View.VISIBLE : AppGlobals.useGoneForHidden() ? View.GONE : View.INVISIBLE);
            currentListPanel = allListPanel;
            getHeaderBar().getTabMenu().setOnItemClickListener(new TabMenu.OnItemClickListener() {
                @Override
                public void onClick(View view, int position) {
                    if (position == 0) {
                        currentListPanel = allListPanel;
                        allListPanel.getSortButton().setVisibility(isSortShown() ? View.VISIBLE : AppGlobals.useGoneForHidden() ? View.GONE : View.INVISIBLE);

                        // An allot user keeps the sort button hidden; this repeats the check
                        // because the line above may have just made it visible.
                        if (allotUser != null) {
                            sortButton.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        currentListPanel = mineListPanel;
                        allListPanel.getSortButton().setVisibility(AppGlobals.useGoneForHidden() ? View.GONE : View.INVISIBLE);
                    }

                    currentListPanel.onSelected();

                    if (canBatchSelect && confirmButton != null) {
                        confirmButton.setCanClickable(currentListPanel.hasSelection());
                    }

                    if (tabActionView != null) {
                        // The create-class action view belongs to the all-classes tab only.
                        tabActionView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
                    }

                    showTabPage(position);
                }
            });

            // The allot user is applied to both panels, and the sort button stays hidden from the
            // start.
            if (null != allotUser) {
                mineListPanel.setAllotUser(allotUser);
                allListPanel.setAllotUser(allotUser);

                sortButton.setVisibility(View.INVISIBLE);
            }

            selectTab(0);

            initBottomMenu(true);

        } else {

            ViewGroup container = addSingleTab(h.c(R.string.title_wdbj));

            // sortButton 去掉
            if (AppGlobals.isOptimizedScreen()) {
                // The sort button is created but INVISIBLE, so it still takes its place in the
                // header while doing nothing.
                getHeaderBar().addTextButton(h.c(R.string.button_p_xu)).setVisibility(View.INVISIBLE);
            } else {
                getHeaderBar().addDimenButton(h.c(R.string.button_p_xu), R.dimen.spinner_2_length_w).setVisibility(View.INVISIBLE);
            }

            if (canBatchSelect) {
                confirmButton = AppGlobals.isOptimizedScreen() ? getHeaderBar().addButton(h.c(R.string.button_q_ding), 40) : getHeaderBar().addDimenButton(h.c(R.string.button_q_ding), R.dimen.spinner_2_length_w);
                // Disabled until a selection exists; enabled later through onConfirmStateChanged
                // or a picker click.
                confirmButton.setCanClickable(false);
                confirmButton.setOnClickListener((v) -> onBatchConfirmClick(v));
            }

            // 邀请码
            if (showInviteButton) {
                ColorFiltButton inviteButton = AppGlobals.isOptimizedScreen()
                        ? getHeaderBar().addButton(h.c(LayoutResolver.pick(R.string.button_bjyqm, R.string.button_jrbj)), 40)
                        : getHeaderBar().addButtonWithIcon("", R.dimen.list_rect_button_w, R.drawable.btn_class_invitation_code);
                inviteButton.setOnClickListener((v) -> onInvitationClick(v));
            }

            // A list panel is used unless in selection mode without a course argument; that case
            // gets a picker that collects groups into selectedGroups.
            if (!selectedType || (selectClassConfig != null && selectClassConfig.getCourseArgu() != null)) {

                mineListPanel = new GroupListPanel(activity, eClassType.mine, presenter, canBatchSelect,
                        AppGlobals.isOptimizedScreen() ? null : getHeaderBar().addDimenButton(h.c(R.string.button_s_suo), R.dimen.spinner_2_length_w), groupSelectListener, showRedPoint, this);

                mineListPanel.attachTo(container);

                mineListPanel.setUserVisible(true);

                currentListPanel = mineListPanel;
            } else {

                ColorFiltButton searchButton = null;
                // The picker only gets a search button in batch mode.
                if (canBatchSelect) {
                    searchButton = getHeaderBar().addDimenButton(h.c(R.string.button_s_suo), R.dimen.spinner_2_length_w);
                }

                GroupPickerPanel groupPickerPanel = new GroupPickerPanel(activity);

                groupPickerPanel.init(eClassType.mine, presenter, groupSelectListener,
                        showRedPoint, canBatchSelect, searchButton, new GroupPickerPanel.SelectMyClassListener() {
                            @Override
                            public List<SGroupInfo> getSelectedGroups() {
                                return selectedGroups;
                            }

                            @Override
                            public void onGroupClick(SGroupInfo groupInfo) {
                                // A click toggles the group in or out of selectedGroups; contains
                                // and remove rely on SGroupInfo equality.
                                if (selectedGroups == null) {
                                    selectedGroups = new ArrayList<>();
                                }
                                if (selectedGroups.contains(groupInfo)) {
                                    selectedGroups.remove(groupInfo);
                                } else {
                                    selectedGroups.add(groupInfo);
                                }

                                // Confirm is clickable only while at least one group is selected.
                                confirmButton.setCanClickable(selectedGroups.size() > 0);
                            }
                        });

                if (searchButton != null) {
                    searchButton.setOnClickListener((v) -> {
                        onPickerButtonClick(groupPickerPanel, v);
                    });
                }
                if (confirmButton != null) {
                    // This replaces the onBatchConfirmClick listener set earlier, so in picker
                    // mode confirm returns selectedGroups directly.
                    confirmButton.setOnClickListener((v) -> onDoneClick(v));
                }

                groupPickerPanel.attachTo(container);

                currentListPanel = groupPickerPanel;
            }

            if (allotUser != null) {
                // In single-tab mode the allot user is passed on only for parents.
                if (AppGlobals.user.isParent()) {
                    mineListPanel.setAllotUser(allotUser);
                }
            }


            if (AppGlobals.user.isParent() && !selectedType) {
                // Only select a tab when there is more than one.
                if(getHeaderBar().getTabMenu().getCount() > 1){
                    selectTab(0);
                }
            }
            initBottomMenu(false);
        }
    }

    private void onBatchConfirmClick(View view) {
        mineListPanel.confirmSelection();
    }

    private void onInvitationClick(View view) {
        ClassCodeActivity.start(activity);
    }

    private static void onPickerButtonClick(GroupPickerPanel panel, View view) {
        panel.search();
    }

    private void onDoneClick(View view) {
        returnSelectedGroups();
    }

    /**
     * The result is RESULT_OK with a ScheduleCourseParam under "paramGetGroupList" holding the
     * picked groups.
     */
    private void returnSelectedGroups() {
        ScheduleCourseParam param = new ScheduleCourseParam();
        Intent intent = new Intent();
        param.mGroupInfoLists = selectedGroups;
        intent.putExtra("paramGetGroupList", param);
        setResult(RESULT_OK, intent);
        finish();
    }

    private boolean isSortShown() {
        if (null == selectClassConfig) {
            return false;
        } else {
            return selectClassConfig.isShowSort();
        }
    }

    /**
     * Optimized screens put the create entry in a separate action view, or else show the
     * selected-members bar when the config asks for it. Other screens put the entry inside the
     * list panel: campus pick on the all tab, join on the mine tab.
     */
    private void initBottomMenu(boolean allClassTab){
        if(AppGlobals.isOptimizedScreen()){ // 优化屏
            if (canCreateClass){ // 新建班级 入口
                tabActionView = getActionView();
                tabActionView.setOnClickListener(this::onCreateClassClick);
            }else if(selectClassConfig.showSelectUser()){ //显示已选学生
                initSelectedMemberBar();
            }

        }else{ // 非优化屏新建、加入班级 入口
            if((AppGlobals.user.isTeacher() || AppGlobals.user.isManager() || AppGlobals.user.isParent()) && canCreateClass){
                if(allClassTab && allListPanel != null){
                    allListPanel.setCreateClassEntry(allClassTab, this::onCampusPickClick);
                } else if(!allClassTab && mineListPanel != null){
                    mineListPanel.setCreateClassEntry(allClassTab, this::onJoinClassClick);
                }
            }
        }
    }

    /**
     * All three create/join entries end in the same pickCampus(null) call.
     */
    private void onCreateClassClick(View view) {
        pickCampus(null);
    }

    private void onCampusPickClick(View view) {
        pickCampus(null);
    }

    private void onJoinClassClick(View view) {
        pickCampus(null);
    }

    public UserGroupList getUserGroupList() {
        return userGroupList;
    }

    // 底部，选中学生bar
    private void initSelectedMemberBar() {

        // The bottom bar is inflated only once; the click listener is set again on every call.
        if (null == bottomBarLayout) {
            bottomBarLayout = addBottomLayout(R.layout.include_selected_member_bottom_layout);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            bottomBarLayout.setLayoutParams(params);
            selectedMemberBottomView = (SelectedMemberBottomView) bottomBarLayout.findViewById(R.id.bottom_view);
        }

        selectedMemberBottomView.setOnBottomViewClickListener(new SelectedMemberBottomView.BottomViewClickListener() {
            /**
             * 点击添加
             */
            @Override
            public void onAddClick() {
                if (null == userGroupList) return;
                CommonSelectedMembersActivity.start(getActivity(), userGroupList, null, false,
                        (resultCode, data) -> onMembersSelected(resultCode, data));
            }

            private void onMembersSelected(int resultCode, Intent data) {
                if (resultCode == RESULT_OK) {
                    userGroupList = IntentUtils.parseResult(data, UserGroupList.class);
                    refreshSelectedMembers();
                }
            }

            /**
             * 点击确认
             */
            @Override
            public void onConfirmClick() {
                Intent intent = new Intent();
                // With no userGroupList the screen closes without setting a result here.
                if ((null != userGroupList)) {
                    IntentUtils.putObject(intent, userGroupList);
                    setResult(RESULT_OK, intent);
                }
                finish();
            }
        });

        refreshSelectedMembers();
    }

    private void refreshSelectedMembers() {
        List<SUser> selectedUsers = new ArrayList<>();
        if (null == userGroupList || null == userGroupList.mUsersMap || userGroupList.mUsersMap.isEmpty()) {
            return;
        }

        // Users from every group are flattened into one list without de-duplication, so a user
        // listed under two keys appears twice.
        for (String key : userGroupList.mUsersMap.keySet()) {
            if (userGroupList.mUsersMap.containsKey(key)) {
                List<SUser> users = userGroupList.mUsersMap.get(key);
                if (null == users || users.isEmpty()) continue;
                selectedUsers.addAll(users);
            }
        }

        selectedMemberBottomView.setData(selectedUsers);
    }

    private void pickCampus(Campuses campuses) {
        presenter.createClass((group) -> onGroupPicked(group), campuses);
    }

    private void onGroupPicked(SGroupInfo groupInfo) {
        // A null group means nothing was created; nothing changes.
        if (groupInfo == null) {
            return;
        }

        // Public flag read by callers to learn that a class was created here.
        hasResult = true;

        // In batch mode a newly created class is selected right away, before the reload.
        if (canBatchSelect) {
            currentListPanel.addSelectedGroup(groupInfo);
        }

        currentListPanel.reload();

        // Broadcasts event 69 with no payload.
        AppGlobals.app.notifier.post(69, null);
    }

    private void setupSingleSelect() {

        presenter.setGroupSelectListener(new GroupSelectHandler(this));
    }

    private void setupSelectResult() {
        presenter.setGroupSelectListener(new GroupSelectListener() {
            @Override
            public void onSelectGroup(SGroupInfo groupInfo) {

                Intent intent = new Intent();
                IntentUtils.putObject(intent, groupInfo);
                // 160 is this screen's own result code for a single picked group, carried through
                // IntentUtils.
                setResult(160, intent);

                finish();
            }

            @Override
            public void onSelectGroupList(List<SGroupInfo> list) {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The presenter is dropped first, then each panel is released and cleared, then the base
        // class resources.
        presenter = null;

        if (mineListPanel != null) {
            mineListPanel.destroy();
            mineListPanel = null;
        }

        if (allListPanel != null) {
            allListPanel.destroy();
            allListPanel = null;
        }

        releaseAll();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        event.getAction();
        return super.onTouchEvent(event);
    }

    @Override
    public void onConfirmStateChanged(boolean enabled) {
        if (confirmButton != null) {
            confirmButton.setCanClickable(enabled);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 (Activity.RESULT_FIRST_USER) carries an updated userGroupList. It is
        // handled before the RESULT_OK check and does not close this screen.
        if (resultCode == RESULT_FIRST_USER) { // 获取 userGroupList，刷新已选用户列表
            userGroupList = IntentUtils.parseResult(data, UserGroupList.class);
            refreshSelectedMembers();
            return;
        }
        if (resultCode != RESULT_OK) return;

        // Results carrying "kUserInfo" stop here; any other OK result is passed up and this screen
        // closes.
        if (data.getSerializableExtra("kUserInfo") != null) {
            return;
        }

        setResult(resultCode, data);
        finish();
    }
}
