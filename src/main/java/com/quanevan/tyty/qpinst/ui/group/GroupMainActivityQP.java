package com.quanevan.tyty.qpinst.ui.group;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quanevan.common.UI.SubviewContainer;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.eGroupType;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.customView.ButtonContainer;
import com.quanevan.tyty.common.customView.TabButtonHolder;
import com.quanevan.tyty.common.model.event.EventIds;
import com.quanevan.tyty.common.ui.ButtonStateUtils;
import com.quanevan.tyty.common.ui.base.SubviewSplitActivity;
import com.quanevan.tyty.commonqp.layout.LayoutResolver;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.ClassMomentActivity;
import com.quanevan.tyty.qpinst.ui.course.progress.CourseProgressPage;
import com.quanevan.tyty.inst.ui.course.timetable.TimetablePage;
import com.quanevan.tyty.inst.ui.group.GroupChatPage;
import com.quanevan.tyty.inst.ui.group.GroupNameEditor;
import com.quanevan.tyty.qpinst.ui.group.content.ClassContentFragment;
import com.quanevan.tyty.qpinst.ui.group.rank.RankActivity;
import com.quanevan.tyty.qpinst.ui.group.rank.RankPage;
import com.quanevan.tyty.qpinst.ui.homework.HomeworkStatusTabs;
import com.quanevan.tyty.qpinst.ui.homework.HomeworkStatusTabsPort;
import com.zhy.autolayout.AutoRelativeLayout;

import solid.ren.skinlibrary.b.h;

/**
 * Screen for one group. Class groups get icon buttons plus status, timetable and material tabs.
 * Other groups get a chat tab and, for certain roles, rename and delete buttons.
 */
public class GroupMainActivityQP extends SubviewSplitActivity {
    /**
     * Extra keys shared by start() and onCreate. A key mismatch makes onCreate fall back to tab 0,
     * sub tab 0, and finish() for the missing group.
     */
    static String EXTRA_GROUP_INFO = "kGroupInfo";
    static String EXTRA_SELECT_TAB_INDEX = "kSelectTabIndex";
    static String EXTRA_SELECT_SUB_TAB_INDEX = "kSelectSubTabIndex";

    private TextView groupNameText;
    private Button editNameButton;
    private Button deleteGroupButton;

    private View manageButton;
    private View rankButton;
    private View momentButton;

    private GroupNameEditor nameEditor;
    private GroupChatPage chatPage;
    private RankPage rankPage;
    private ClassContentFragment contentPage;
    private CourseProgressPage progressPage;
    private TimetablePage timetablePage;
    private SubviewContainer materialPage;
    private ButtonContainer scrollView;
    private SGroupInfo groupInfo;
    private int tabIndex = 0;
    private int subTabIndex = 0;

    /**
     * Opens on tab 0 with sub tab 0.
     */
    public static void start(Context context, SGroupInfo groupInfo) {
        start(context, groupInfo, 0);
    }

    public static void start(Context context, SGroupInfo groupInfo, int tabIndex) {
        start(context, groupInfo, tabIndex, 0);
    }

    public static void start(Context context, SGroupInfo groupInfo, int tabIndex, int subTabIndex) {
        Intent intent = new Intent(context, GroupMainActivityQP.class);
        intent.putExtra(EXTRA_GROUP_INFO, groupInfo);
        intent.putExtra(EXTRA_SELECT_TAB_INDEX, tabIndex);
        intent.putExtra(EXTRA_SELECT_SUB_TAB_INDEX, subTabIndex);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        groupInfo = (SGroupInfo) getIntent().getSerializableExtra(EXTRA_GROUP_INFO);
        tabIndex = getIntent().getIntExtra(EXTRA_SELECT_TAB_INDEX, 0);
        subTabIndex = getIntent().getIntExtra(EXTRA_SELECT_SUB_TAB_INDEX, 0);

        // A missing group extra closes the screen before any view is built. Everything below
        // dereferences groupInfo.
        if (groupInfo == null) {
            finish();
            return;
        }

        GroupPageSetup.init();
        if (groupInfo.isClass()) {
            setLeftContent(LayoutResolver.pick(R.layout.layout_class_info_left, R.layout.layout_class_info_left_port));

            scrollView = (ButtonContainer) findView(R.id.scrollview);

            AutoRelativeLayout headerLayout = (AutoRelativeLayout) findView(R.id.layout_header);
            headerLayout.setVisibility(AppGlobals.isHeaderShown() ? View.VISIBLE : View.GONE);
            // The three icon views exist only in the class branch. In the other branch rankButton
            // and momentButton stay null, hence the null checks after the branch.
            momentButton = addIconView(h.c(R.string.button_class_moment), R.drawable.icon_moments_portrait);

            rankButton = addIconView(h.c(R.string.button_phb), R.drawable.icon_rank_portrait);
            manageButton = addIconView(h.c(R.string.button_g_li), R.drawable.icon_usermanagement_portrait);


            /*class states*/
            HomeworkStatusTabs classStatus = new HomeworkStatusTabs(this, this.groupInfo);
            // Tabs are added in a fixed order: two status tabs, timetable, materials. The tabIndex
            // from start() is applied only after all four exist.
            addTabPage((TabButtonHolder) scrollView.createTextButton(this), h.c(R.string.description_wsddrw), classStatus);
            HomeworkStatusTabsPort classStatusPort = new HomeworkStatusTabsPort(this, this.groupInfo);
            addTabPage((TabButtonHolder) scrollView.createTextButton(this), h.c(R.string.description_ybzzy), classStatusPort);

            /*class course*/
            SubviewContainer containerForClass = new SubviewContainer(getActivity());
            // subTabIndex from the intent is used only by the timetable page.
            timetablePage = new TimetablePage(this, this.groupInfo, subTabIndex);
            // The timetable's callback does nothing, while the materials page below refreshes its
            // container.
            timetablePage.bindContainer(containerForClass, GroupMainActivityQP::noop);
            TabButtonHolder courseTab = (TabButtonHolder) scrollView.createTextButton(this);
            // Each container gets its page before it is handed to addTabPage. Materials follow
            // the same order.
            containerForClass.setSubview(timetablePage);
            addTabPage(courseTab, h.c(R.string.button_k_cheng), containerForClass);

            /*class materials*/
            this.materialPage = new SubviewContainer(this);
            contentPage = new ClassContentFragment(this, launcher, this.groupInfo, false);
            contentPage.bindContainer(materialPage, this::refreshMaterials);
            contentPage.setCompactMode(true);
            materialPage.setSubview(contentPage);
            addTabPage((TabButtonHolder) scrollView.createTextButton(this), h.c(R.string.button_teaching_material), materialPage);

            // Runs after every tab has been added, so any added tab can be selected.
            showSubview(this.tabIndex);
        } else {
            setLeftContent(LayoutResolver.pick(R.layout.layout_group_info_left, R.layout.layout_group_info_left_port));

            scrollView = (ButtonContainer) findView(R.id.group_scrollview);
            if(!AppGlobals.isNewStyle()) scrollView.hideTabs();
            manageButton = findView(R.id.group_manage_btn);
            groupNameText = (TextView) findView(R.id.group_name_tv);
            ((TextView)manageButton).setText(h.c(R.string.button_cygl));
            groupNameText.setVisibility(View.VISIBLE);
            groupNameText.setText(this.groupInfo.title);
            ButtonStateUtils.applyPressedState(this, new View[]{groupNameText});

            TabButtonHolder chatTab = (TabButtonHolder) scrollView.createTextButton(this);
            // && binds tighter than ||, so each role test pairs only with its own group type.
            // Group admins or educators qualify on an ordinary group, institution admins or
            // managers on an inst_class.
            if ((this.groupInfo.amIAdmin() || this.groupInfo.amIGroupEducator()) && this.groupInfo.groupType == eGroupType.group
                    || (AppGlobals.user.isAdmin() || AppGlobals.user.isManager()) && this.groupInfo.groupType == eGroupType.inst_class) {
                deleteGroupButton=findViewById(R.id.group_left_delete_group);
                editNameButton=findViewById(R.id.group_left_edit_name);
                deleteGroupButton.setVisibility(View.VISIBLE);
                editNameButton.setVisibility(View.VISIBLE);
                // nameEditor is created only here. confirmDeleteGroup and onEditNameClick use it
                // and are reachable only through the buttons wired in this block.
                nameEditor = GroupNameEditor.create(activity, h.c(R.string.title_q_zu), this.groupInfo);

                deleteGroupButton.setOnClickListener(this::confirmDeleteGroup);
                editNameButton.setOnClickListener(this::onEditNameClick);
            }

            // Guests get no chat. The tab already added is hidden rather than removed, and no
            // subview is shown.
            if (!this.groupInfo.amIGuest()) {
                chatPage = new GroupChatPage(activity, this.groupInfo.hxGroupId);
                addTabPage(chatTab, h.c(R.string.button_j_liu), chatPage);
                showSubview(0);
            } else {
                chatTab.tabView.setVisibility(View.GONE);
            }

            // Only this branch listens. groupNameText, which onGroupInfoChanged writes to, is
            // looked up only here.
            addMessageListener(EventIds.GROUP_INFO_CHANGED, this::onGroupInfoChanged);
        }

        // manageButton is assigned in both branches, so it needs no null check.
        manageButton.setOnClickListener(this::onManageClick);

        if (rankButton != null) {
            rankButton.setOnClickListener(this::onRankClick);
        }

        if (momentButton != null) {
            momentButton.setOnClickListener(this::onMomentClick);
        }

        addMessageListener(EventIds.GROUP_PAGE_RELOAD, this::onRefreshCallback);
        addMessageListener(37, this::onGroupUpdated);

        setTitle(this.groupInfo.title).setMaxWidth(com.zhy.autolayout.c.b_2.a(300));
    }

    private void refreshMaterials() {
        if (materialPage != null) {
            materialPage.refresh();
        }
    }

    private void confirmDeleteGroup(View v) {
        nameEditor.deleteGroup(h.c(R.string.message_alt_group_info_delete_group), null);
    }

    private void onEditNameClick(View v) {
        // Names are limited to 12 here, against 30 on the manage screen. The result is ignored;
        // the label changes only through onGroupInfoChanged.
        nameEditor.editName(groupInfo, 12, GroupMainActivityQP::ignoreResult ,h.c(R.string.description_set_group_name_num_limit));
    }

    private static void ignoreResult(boolean b){

    }

    /**
     * Replaces the whole group object. onGroupUpdated instead copies a few fields into the
     * existing instance.
     */
    private void onGroupInfoChanged(int id, Object data) {
        groupInfo = (SGroupInfo) data;
        groupNameText.setText(groupInfo.title);
    }

    private void onManageClick(View view) {
        openManage(groupInfo);
    }

    private void onRankClick(View view) {
        RankActivity.start(getActivity(), groupInfo);
    }

    private void onMomentClick(View view) {
        ClassMomentActivity.start(getActivity(), groupInfo.id);
    }

    private void onRefreshCallback(int id, Object data) {
        recreate();
    }

    /**
     * Copies counts and courses into the same instance the pages were built with, so they see the
     * new values. Payloads that are not SGroupInfo are ignored.
     */
    private void onGroupUpdated(int id, Object data) {
        if (data instanceof SGroupInfo) {
            SGroupInfo readyGroup = (SGroupInfo) data;
            this.groupInfo.studentCount = readyGroup.studentCount;
            this.groupInfo.studentMaxCount = readyGroup.studentMaxCount;
            this.groupInfo.setCourses(readyGroup.getCourses());
        }
    }

    private static void noop() {
    }

    private void openManage(SGroupInfo groupInfo) {
        launcher.launchForResult(GroupManageActivityPort.createIntent(getActivity(), groupInfo), this::onManageResult);
    }

    /**
     * Any result code other than RESULT_OK is ignored.
     */
    private void onManageResult(int code, Intent data) {
        if (code == Activity.RESULT_OK) {
            if (rankPage != null) {
                rankPage.refreshRank();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touch-downs that reach the activity's own handler, and are not consumed by a child
        // view, get here.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (contentPage != null) {
                contentPage.onPageHidden();
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Chat follows pause, resume and stop. The timetable follows stop and restart instead.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (chatPage != null) {
            chatPage.onActivityPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (chatPage != null) {
            chatPage.onActivityStop();
        }

        if (timetablePage != null) {
            timetablePage.onActivityStop();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (timetablePage != null) {
            timetablePage.onActivityRestart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (chatPage != null) {
            chatPage.onActivityResume();
        }
    }

    /**
     * Pages are released and nulled before super.onDestroy(), so any later lifecycle call skips
     * them through the null checks.
     */
    @Override
    protected void onDestroy() {
        if (nameEditor != null) {
            nameEditor.release();
        }
        if (rankPage != null) {
            rankPage.destroy();
            rankPage = null;
        }

        if (chatPage != null) {
            chatPage.destroy();
            chatPage = null;
        }

        if (contentPage != null) {
            contentPage.destroy();
            contentPage = null;
        }

        if (progressPage != null) {
            progressPage.destroy();
            progressPage = null;
        }

        if (timetablePage != null) {
            timetablePage.destroy();
            timetablePage = null;
        }
        super.onDestroy();
    }
}
