package com.quanevan.tyty.qpinst.ui.group;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ImageUtils;
import com.quanevan.common.cominterface.DataCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.Services;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.eGroupQueryType;
import com.quanevan.service.social.model.eQueryActiveType;
import com.quanevan.service.user.model.DeleteStudentMessage;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppRoleChecker;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.customView.ConfirmDialog;
import com.quanevan.tyty.common.model.DataReceiver;
import com.quanevan.tyty.common.model.DataRequester;
import com.quanevan.tyty.common.model.event.EventIds;
import com.quanevan.tyty.common.model.RequestError;
import com.quanevan.tyty.common.tools.IntentUtils;
import com.quanevan.tyty.common.ui.base.CellAdapter;
import com.quanevan.tyty.common.ui.base.ListController;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.commonqp.layout.LayoutResolver;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.KeyboardUtils;
import com.quanevan.tyty.common.customView.LoadingDialog;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.tyty.inst.ui.common.header.HeaderBar;
import com.quanevan.tyty.inst.ui.common.SubviewBase;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.course.dialog.ActionUserFailListDialog;
import com.quanevan.tyty.inst.ui.group.GroupManagerHelper;
import com.quanevan.tyty.inst.ui.group.addUser.AddGroupUserHelper;
import com.quanevan.tyty.inst.ui.group.list.GroupListActivityNew;
import com.quanevan.tyty.inst.ui.group.list.Requseter.ExchangeGroupRequester;
import com.quanevan.tyty.inst.ui.group.list.SelectClassConfig;
import com.quanevan.tyty.inst.ui.group.list.selectGroup.ExchangeForGroup;
import com.quanevan.tyty.inst.ui.manage.validily.AddToQPInst;
import com.quanevan.tyty.inst.ui.select.group.GroupSelectListener;
import com.quanevan.tyty.inst.ui.select.user.UserGroupList;
import com.quanevan.tyty.inst.ui.user.ShowUserInfoAction;
import com.quanevan.tyty.qpinst.ui.group.list.GroupListActivityNewPort;
import com.quanevan.tyty.qpinst.ui.organizationSchema.OrganizationSchemaSelectConfig;
import com.quanevan.tyty.qpinst.ui.organizationSchema.SelectOrganizationSchemaActivity;
import com.quanevan.tyty.qpinst.ui.select.user.SelectUserParameterQP;
import com.quanevan.tyty.qpinst.ui.user.SelectUserInGroupActivityPort;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import solid.ren.skinlibrary.b.h;

public class GroupMemberList extends SubviewBase implements DataRequester<SUser>, CellAdapter<SUser> {

    protected SGroupInfo groupInfo;
    protected eGroupQueryType queryType;
    private GroupManagerHelper groupManagerHelper;
    private TextView searchInput;
    private TextView totalCountView;
    protected eQueryActiveType queryActiveType = eQueryActiveType.all;
    protected Map<String, SUser> selectedUsers = new ArrayMap<>();

    protected String searchKeyword;
    private boolean searching = false;
    private LoadingDialog loadingDialog;

    protected boolean pendingRefresh = false;
    protected Map<String, SUser> pendingUsers = new ArrayMap<>();
    protected ListController<SUser, ListView> userListView;

    public GroupMemberList(BaseActivity activity, SGroupInfo groupInfo, eGroupQueryType queryType) {
        super(activity);
        this.groupInfo = groupInfo;
        this.queryType = queryType;
    }

    @Override
    protected void initView() {
        super.initView();
        initViews();
        // Order matters here. The list controller needs the content view. startLoad triggers
        // onRequesterData. GroupManagerHelper is built after the controller because it takes it as
        // an argument.
        PullToRefreshListView pullToRefreshListView = (PullToRefreshListView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshList);
        pullToRefreshListView.getRefreshableView().setDividerHeight(0);
        this.userListView = new ListController<>(getActivity(), this, this, pullToRefreshListView, -1);
        this.userListView.start();
        groupManagerHelper = new GroupManagerHelper(activity, groupInfo, userListView, queryType == eGroupQueryType.adminAndTeacher);
        userListView.setEmptyView(ImageUtils.getEmptyImage(101), R.string.nodata_message_header_no_member_yet, R.string.nodata_message_content_no_member_yet,
                new int[]{R.string.nodata_message_content_add_stx});
    }

    private void initViews() {
        // search box
        HeaderBar searchInputHelper = new HeaderBar();
        addHeader(searchInputHelper);
        searchInput = searchInputHelper.addSearchBar(h.c(R.string.description_qsryhnchsj), view -> clearSearch(view));
        searchInput.setOnEditorActionListener((v, actionId, event) -> onSearchAction(v, actionId, event));

        // bottom action bar
        setBottomLayout(R.layout.include_group_management_bottom_layout);
        totalCountView = findView(R.id.tv_total);
        // userCount is a String. Integer.parseInt throws NumberFormatException on null or
        // non-numeric text, and in that case the total label keeps its layout text.
        try {
            int curNum = Integer.parseInt(groupInfo.userCount);
            updateTotalCount(curNum);
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        }
        ((View) findView(R.id.btn_add)).setOnClickListener(v -> onAddClick(v));
        ((View) findView(R.id.btn_more)).setOnClickListener(v -> onMoreClick(v));
    }

    /**
     * The text is always emptied. The list is reloaded only when a keyword had actually been
     * applied, so clearing an unsearched box does not trigger a request.
     */
    private void clearSearch(View view) {
        if (!TextUtils.isEmpty(searchInput.getText().toString())) {
            searchInput.setText("");
        }
        if (searchKeyword != null) {
            resetSearch();
            searchInput.clearFocus();
        }
    }

    /**
     * Returning true consumes every editor action. Whitespace-only input shows the hint as a toast
     * instead of searching. The keyword sent to the server is trimmed.
     */
    private boolean onSearchAction(TextView v, int actionId, KeyEvent event) {
        int searchTextCount = TextUtils.getTrimmedLength(searchInput.getText().toString());
        if (searchTextCount > 0) {
            searchInput.clearFocus();
            applySearch(searchInput.getText().toString().trim());
            KeyboardUtils.hide(searchInput);
        } else
            showToast(h.c(R.string.description_qsryhnchsj));
        return true;
    }

    private void onAddClick(View view) {
        showAddMenu();
    }

    private void onMoreClick(View view) {
        showMoreMenu();
    }

    private void updateTotalCount(int count) {
        totalCountView.setText(String.format(h.c(R.string.title_department_user_count), count));
    }

    private void showAddMenu() {
        List<CommonBottomSheetDialogFragment.ItemData> itemDataList = new ArrayList<>(2);
        itemDataList.add(new CommonBottomSheetDialogFragment.ItemData(h.c(R.string.button_fsxzyqm), CommonBottomSheetDialogFragment.eItemActionType.GROUP_INVITE_CODE));
        itemDataList.add(new CommonBottomSheetDialogFragment.ItemData(h.c(R.string.button_czzjgtj), CommonBottomSheetDialogFragment.eItemActionType.ADD_USER_FROM_ORGANIZATION));
        showBottomSheet(itemDataList);
    }

    private void showMoreMenu() {
        List<CommonBottomSheetDialogFragment.ItemData> itemDataList = new ArrayList<>(5);
        itemDataList.add(new CommonBottomSheetDialogFragment.ItemData(h.c(R.string.button_plhz), CommonBottomSheetDialogFragment.eItemActionType.BATCH_TRANSFER_USER));
        itemDataList.add(new CommonBottomSheetDialogFragment.ItemData(h.c(R.string.button_plsc), CommonBottomSheetDialogFragment.eItemActionType.BATCH_DELETE_USER));
        if (canManageGroup()) {
            itemDataList.add(new CommonBottomSheetDialogFragment.ItemData(h.c(R.string.button_jsxz), CommonBottomSheetDialogFragment.eItemActionType.DELETE_GROUP, R.color.ls_qipei_warn_color));
        }
        showBottomSheet(itemDataList);
    }

    private void showBottomSheet(List<CommonBottomSheetDialogFragment.ItemData> itemDataList) {
        // The sheet is looked up by its class-name tag and reused, so repeated taps update one
        // sheet instead of stacking new ones. The click listener is attached only when the sheet
        // is created here.
        CommonBottomSheetDialogFragment commonBottomSheetDialogFragment = (CommonBottomSheetDialogFragment) getActivity().getSupportFragmentManager().findFragmentByTag(CommonBottomSheetDialogFragment.class.getName());
        if (commonBottomSheetDialogFragment == null) {
            commonBottomSheetDialogFragment = new CommonBottomSheetDialogFragment(getActivity(), itemDataList);
            commonBottomSheetDialogFragment.setOnItemClickListener(actionType -> onMenuAction(actionType));
        } else {
            commonBottomSheetDialogFragment.setItems(itemDataList);
        }
        // show is skipped while the fragment is already added, because adding the same fragment
        // twice to a FragmentManager throws.
        if (!commonBottomSheetDialogFragment.isAdded()) {
            commonBottomSheetDialogFragment.show(getActivity().getSupportFragmentManager(), CommonBottomSheetDialogFragment.class.getName());
        }
    }

    private void onMenuAction(CommonBottomSheetDialogFragment.eItemActionType actionType) {
        // Every case that casts the host assumes it is a GroupManageActivityPort. Any other host
        // throws ClassCastException.
        switch (actionType) {
            case EDIT_GROUP_NAME:
                ((GroupManageActivityPort) getActivity()).editGroupName();
                break;
            case EDIT_GROUP_PIC:
                ((GroupManageActivityPort) getActivity()).changeGroupImage();
                break;
            case BATCH_TRANSFER_USER:
                selectUsers(userGroupList -> transferUsers(userGroupList));
                break;
            case BATCH_DELETE_USER:
                selectUsers(userGroupList -> deleteUsers(userGroupList));
                break;
            case GROUP_INVITE_CODE:
                ((GroupManageActivityPort) getActivity()).showInviteCode();
                break;
            case DELETE_GROUP:
                ((GroupManageActivityPort) getActivity()).onDeleteClick();
                break;
            case ADD_USER_FROM_ORGANIZATION:
                pickOrganizationUsers();
                break;
        }
    }

    private void transferUsers(UserGroupList userGroupList) {
        transferSelectedUsers(userGroupList.users);
    }

    /**
     * Batch deletion removes from the institution, with the institution name as the tip.
     */
    private void deleteUsers(UserGroupList userGroupList) {
        removeUsers(true, AppGlobals.user.institution.title, userGroupList.users);
    }

    /**
     * The consumer runs only on RESULT_OK with a non-null intent. Cancelling the picker does
     * nothing.
     */
    private void selectUsers(DataCallback<UserGroupList> consumer) {
        SelectUserParameterQP selectUserParameter = new SelectUserParameterQP(SelectUserParameterQP.eSelectorType.eAssignTaskDelegate);
        SelectUserInGroupActivityPort.start(getActivity(), h.c(R.string.title_xzxy), groupInfo.id, null, selectUserParameter, (resultCode, intent) -> {
            if (resultCode == Activity.RESULT_OK && intent != null) {
                UserGroupList userGroupList = IntentUtils.parseResult(intent, UserGroupList.class);
                consumer.onFinish(userGroupList);
            }
        });
    }

    /**
     * The consumer is called only when the response holds at least one group, so callers never see
     * an empty result. The first group replaces the held groupInfo before the list refresh. That
     * refresh re-requests members from start 0.
     */
    private void loadGroupInfo(DataCallback<SGroupInfo> consumer) {
        getActivity().showLoading();
        Services.social.getGroupInfo(groupInfo.id, (groupsResponse, exception) -> {
            if (ResponseChecker.check(getActivity(), groupsResponse, exception, h.c(R.string.description_b_ji_ban))) {
                if (getActivity() == null) return;
                getActivity().hideLoading();
                if (groupsResponse.groups != null && groupsResponse.groups.size() > 0) {
                    groupInfo = groupsResponse.groups.get(0);
                    if (userListView != null)
                        userListView.refresh();
                    if(consumer!=null){
                        consumer.onFinish(groupInfo);
                    }
                }
            }
        });
    }


    private void resetSearch() {
        searchKeyword = null;
        searching = false;
        userListView.refresh();
    }

    /**
     * refresh reloads from start 0, and onRequesterData sends searchKeyword with every page
     * request.
     */
    private void applySearch(String name) {
        searchKeyword = name;
        searching = true;
        userListView.refresh();
    }

    /**
     * A null or empty list only shows a toast. Query types other than groupMember and
     * adminAndTeacher do nothing.
     */
    private void transferSelectedUsers(List<SUser> selectUsers) {
        if (selectUsers == null || selectUsers.size() == 0) {
            showToast(R.string.message_tst_select_user_first);
            return;
        }
        if (eGroupQueryType.groupMember == queryType) {
            openExchangeGroup(selectUsers);
        } else if (eGroupQueryType.adminAndTeacher == queryType) {
            Intent intent = new Intent();
            if (AppGlobals.isNonFinance()) {
                intent.setClass(getActivity(), GroupListActivityNewPort.class);
            } else {
                intent.setClass(getActivity(), LayoutResolver.pick(GroupListActivityNew.class, GroupListActivityNewPort.class));
            }
            intent.putExtra("kActivityLisstenerCreator", ExchangeForGroup.create(groupInfo.id, selectUsers));
            // The list is reloaded whatever result code the picker returns.
            getActivity().launchForResult(intent, (resultCode, data) -> {
                userListView.refresh();
            });
        }
    }

    /**
     * A student id goes into the config only when exactly one user is moved; for several users it
     * is null. The activity is started without a result callback, so this list is not reloaded
     * afterwards.
     */
    private void openExchangeGroup(List<SUser> selectUsers) {
        boolean isForOneUser = selectUsers.size() == 1;

        Intent intent = new Intent();
        intent.setClass(getActivity(), LayoutResolver.pick(GroupListActivityNew.class, GroupListActivityNewPort.class));     // 班级列表

        String studentId = isForOneUser ? selectUsers.get(0).userId : null;
        SelectClassConfig selectClassConfig = new SelectClassConfig(false,
                false, !AppGlobals.isNonFinance(), studentId, false, false);
        selectClassConfig.setNoDataMessage(h.c(R.string.description_classlistnotdata));

        selectClassConfig.setActivityListenerCreator(ExchangeGroupRequester.create(groupInfo, selectUsers));     // 交换班级请求
        iActivityListenerCreator<GroupSelectListener> selectGroupCreator = ExchangeForGroup.create(groupInfo.id, selectUsers);
        intent.putExtra("mCanCreateClass", false);
        intent.putExtra("kSelectClassConfig", selectClassConfig);

        intent.putExtra("kActivityLisstenerCreator", selectGroupCreator);

        getActivity().startActivity(intent);
    }

    private View.OnClickListener createRemoveListener(boolean removeFromInst, String tipString) {
        return view -> removeSelectedUsers(removeFromInst, tipString, view);
    }

    private void removeSelectedUsers(boolean removeFromInst, String tipString, View view) {
        removeUsers(removeFromInst, tipString, new ArrayList<>(selectedUsers.values()));
    }

    private void removeUsers(boolean removeFromInst, String tipString, List<SUser> selectUsers) {
        groupManagerHelper.deleteUsers(selectUsers, (success, removeFrom) ->
                onRemoveResult(removeFromInst, success, removeFrom), removeFromInst, tipString);
    }

    /**
     * removeFromInst picks how a failure is reported. Batch deletes report failures per user or
     * through the surplus-course warning, and only when removeFrom matches one of the two handled
     * targets. Single removals show only the first failure message.
     */
    private void onRemoveResult(boolean removeFromInst, boolean success, GroupManagerHelper.eDeleteFrom removeFrom) {
        if (!success) {
            if (removeFromInst) {
                // remove from inst
                if (GroupManagerHelper.eDeleteFrom.eDeleteFromInst == removeFrom) {
                    showFailUserList(groupManagerHelper.getDeleteMessage());
                } else if (GroupManagerHelper.eDeleteFrom.eDeleteFromClass == removeFrom) {
                    showSurplusCourseWarning(groupManagerHelper.getSurplusCourseUsers());
                }
            } else {
                showDeleteError(groupManagerHelper.getDeleteMessage());
            }
        } else {
            if (GroupManagerHelper.eDeleteFrom.eDeleteFromInst == removeFrom) {
                showToast(R.string.message_tst_delete_user_success);
            }
            loadGroupInfo(info -> publishGroupInfo(info));
        }
        // This load runs whenever removeFrom is non-null, independent of success. After a
        // successful removal it runs in addition to the load above. Each load replaces groupInfo
        // and refreshes the list.
        if (removeFrom != null) {
            loadGroupInfo(info -> refreshGroupInfo(info));
        }
    }

    /**
     * A null group info is never posted.
     */
    private static void publishGroupInfo(SGroupInfo info) {
        if (info != null) {
            AppGlobals.app.notifier.post(EventIds.GROUP_INFO_CHANGED, info);
        }
    }

    private void refreshGroupInfo(SGroupInfo groupInfo) {
        if (groupInfo != null) {
            saveGroupInfo(groupInfo);
        }
    }

    /**
     * Only the first per-student message is shown. The generic failure text is the fallback when
     * no messages came back.
     */
    private void showDeleteError(DeleteStudentMessage deleteStudentMessage) {
        ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
        confirmDialog.setTitleText(h.c(R.string.title_t_shi));
        String errMsg = h.c(R.string.message_tst_delete_fail);
        if (deleteStudentMessage != null && deleteStudentMessage.studentMessageList != null && deleteStudentMessage.studentMessageList.size() > 0) {
            errMsg = deleteStudentMessage.studentMessageList.get(0).failMessage;
        }
        confirmDialog.setMessageText(errMsg);

        confirmDialog.setPositiveButton(R.string.button_q_ding, (ConfirmDialog.DialogClickListener) null);
        confirmDialog.show();
    }

    /**
     * A null message shows nothing.
     */
    private void showFailUserList(DeleteStudentMessage studentMessage) {
        if (studentMessage != null) {
            new ActionUserFailListDialog(getActivity(), studentMessage).show();
        }
    }


    /**
     * Each user gets one line. More than three users also gets an ellipsis line. The title shows
     * the full count.
     */
    private void showSurplusCourseWarning(List<String> users) {
        StringBuilder dialogMsgBuilder = new StringBuilder("");
        for (String user : users) {
            dialogMsgBuilder.append(user + "：" + h.c(R.string.message_dig_surplus_course_number_not_0) + "\n");
        }
        if (users != null && users.size() > 3) {
            dialogMsgBuilder.append("......\n");
        }
        dialogMsgBuilder.append(h.c(R.string.message_dig_can_transfer_surplus_course_by_switch_class_or_handle_remove));

        ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.setTitleText(String.format(h.c(R.string.title_gxyycsb_enq_s), users.size()));
        dialog.setMessageText(dialogMsgBuilder.toString());
        dialog.setMessageGravity(Gravity.LEFT);
        dialog.setPositiveButton(h.c(R.string.button_q_ding), null);
        dialog.show();

        // The helper's list is cleared once it has been shown, so the next failed removal reports
        // only its own users.
        groupManagerHelper.clearSurplusCourseUsers();
    }

    private void pickOrganizationUsers() {
        if (groupInfo == null) return;

        OrganizationSchemaSelectConfig selectConfig = new OrganizationSchemaSelectConfig();
        selectConfig.title = h.c(R.string.button_tjcy);
        selectConfig.selectType = OrganizationSchemaSelectConfig.eSelectType.user;
        selectConfig.exitPortraitConfig = AppGlobals.isPortraitUi() ? 1 : 2;
        SelectOrganizationSchemaActivity.start(activity, selectConfig, (resultCode, data) -> onOrganizationUsersPicked(resultCode, data));
    }

    /**
     * Nothing happens unless the picker returned RESULT_OK with a non-empty user list. Ids are
     * passed on in picker order without removing duplicates.
     */
    private void onOrganizationUsersPicked(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            AddToQPInst.UserItems userItems = (AddToQPInst.UserItems) data.getSerializableExtra("kUserInfo");
            if (userItems != null && userItems.userList != null && !userItems.userList.isEmpty()) {
                List<String> ids = new ArrayList<>();
                for (SUser user : userItems.userList) {
                    ids.add(user.userId);
                }
                AddGroupUserHelper addHelper = new AddGroupUserHelper(activity);
                addHelper.addUsers(groupInfo.id, ids, added -> onAddUsersDone(added));
            }
        }
    }
    /**
     * Group info is reloaded and posted only when the add succeeded.
     */
    private void onAddUsersDone(boolean added) {
        if (added) {
            loadGroupInfo(info -> saveGroupInfo(info));
        }
    }

    private void saveGroupInfo(SGroupInfo groupInfo) {
        AppGlobals.app.notifier.post(37, groupInfo);
    }

    /**
     * The host must be a GroupManageActivityPort. Both the bottom label and the host header get
     * the same count.
     */
    private void updateMemberCount(SGroupInfo groupInfo, int userCount) {
        updateTotalCount(userCount);
        ((GroupManageActivityPort)getActivity()).showMemberCount(groupInfo, String.valueOf(userCount));
    }

    @Override
    public void setCellVisible(View autoScrollView, boolean visible) {
    }

    @Override
    public void onRequesterData(int start, int count, DataReceiver<SUser> requester) {
        if (start == 0) {
            pendingUsers.putAll(selectedUsers);
            selectedUsers.clear();
        }
        Services.groupService.getGroupUsers(groupInfo.id, searchKeyword, start, count, (userListResponse, exception) -> {
            if (ResponseChecker.check(getActivity(), userListResponse, exception, h.c(R.string.description_hqcy))) {
                if (userListResponse.users != null) {// 缓存当前列表中已有用户
                    AppGlobals.app.userCache.addUsers(userListResponse.users);
                    restorePendingUsers(userListResponse.users);
                    // The count passed on is the server's totalRecord, the group's member count
                    // outside a search. It is also posted on the next line.
                    if (searchKeyword == null) {
                        updateMemberCount(groupInfo, userListResponse.totalRecord);
                    }
                }
                AppGlobals.app.notifier.post(108, userListResponse.totalRecord);
                // This runs even when users is null, so the receiver gets a null array with no
                // error on an empty but valid response.
                requester.receiveArray(userListResponse.users, null);
            } else {
                requester.receiveArray(null, new RequestError(userListResponse, exception));
            }
        });
    }

    /**
     * A pending user is re-selected only when the same userId comes back in a loaded page. It is
     * removed from pendingUsers at that moment, so each entry is restored at most once. The stored
     * pending instance is kept, not the fresh one from the response. An id that is already
     * selected is left alone. Pending users that never reappear stay in pendingUsers.
     */
    public void restorePendingUsers(ArrayList<SUser> users) {
        for (SUser user : users) {
            if (pendingUsers.containsKey(user.userId)) {
                SUser pendingUser = pendingUsers.remove(user.userId);
                if (!selectedUsers.containsKey(user.userId)) {
                    selectedUsers.put(user.userId, pendingUser);
                }
            }
        }
    }

    @Override
    public View createCellView(ViewGroup parent) {
        return new GroupUserCell().createView(getInflater(), parent);
    }

    @Override
    public Class<?> getCellClass() {
        return GroupUserCell.class;
    }

    @Override
    public void bindCell(int position, View view, SUser user) {
        if (view.getTag() instanceof GroupUserCell) {
            GroupUserCell cell = (GroupUserCell) view.getTag();
            cell.bindData(position, user, false);
            cell.transferButton.setOnClickListener(v -> onSingleTransferClick(cell, user, v));
            cell.deleteButton.setOnClickListener(v -> onSingleRemoveClick(cell, user, v));
            cell.contentLayout.setOnClickListener(v -> showUserInfo(user, v));
        }
    }

    /**
     * The swipe row is closed first. The selection is replaced by this single user, so any earlier
     * multi-selection is dropped.
     */
    private void onSingleTransferClick(GroupUserCell cell, SUser user, View v) {
        cell.swipeHelper.close();
        selectedUsers.clear();
        selectedUsers.put(user.getID(), user);
        transferSelectedUsers(new ArrayList<>(selectedUsers.values()));
    }

    private void onSingleRemoveClick(GroupUserCell cell, SUser user, View v) {
        cell.swipeHelper.close();
        selectedUsers.clear();
        selectedUsers.put(user.getID(), user);
        // Users that cannot be removed from the class go straight to removal with removeFromInst
        // false. The others must confirm in a dialog first.
        if (!AppGlobals.user.canRemoveFromClass(user)) {
            createRemoveListener(false, AppGlobals.user.institution.title).onClick(v);
        } else {
            confirmRemoveFromClass(groupInfo.id, user, AppGlobals.user.institution.title);
        }
    }

    private void showUserInfo(SUser user, View view) {
        ShowUserInfoAction.create(getActivity(), user)
                .execute();
    }

    private void confirmRemoveFromClass(String groupID, SUser user, String instName) {
        ConfirmDialog.showConfirm(
                getActivity(), h.c(R.string.title_t_shi),
                h.c(R.string.message_alt_whether_selected_user_removed_from_class),
                h.c(R.string.button_q_xiao),
                h.c(R.string.button_ycbj),
                view -> removeFromClass(groupID, user, instName, view)
        );
    }


    private void removeFromClass(String groupId, SUser user, String instName, View view) {
        groupManagerHelper.removeFromClass(groupId, user, instName, new ServiceCallback() {
            @Override
            public void onFinish(Object data, Exception error) {
                // The cast to ServiceResponse selects the typed overload below. Without it, the call
                // would resolve back to this method and recurse. If data is not a ServiceResponse,
                // the cast throws ClassCastException.
                onFinish((ServiceResponse) data, error);
            }

            public void onFinish(ServiceResponse response, Exception error) {
                if (ResponseChecker.check(getActivity(), response, error, h.c(R.string.message_tst_move_out_of_class), true, true)) {
                    if (userListView != null) {
                        userListView.refresh();
                    }
                }

            }
        });
    }

    /**
     * Fields are released and nulled before super.onDestroy. Callbacks arriving later see null and
     * skip the list refresh.
     */
    @Override
    public void onDestroy() {
        if (selectedUsers != null) {
            selectedUsers.clear();
        }

        if (userListView != null) {
            userListView.release();
            userListView = null;
        }

        if (groupManagerHelper != null) {
            groupManagerHelper.release();
            groupManagerHelper = null;
        }

        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }

        super.onDestroy();
    }


    /**
     * Decides whether the delete-group item appears in the more menu: managers, or the user who
     * created the group.
     */
    private boolean canManageGroup() {
        return AppGlobals.user.isManager() || AppGlobals.user.isSelf(groupInfo.creatorId);
    }
}
