package com.quanevan.tyty.qpinst.ui.organizationSchema;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ImageUtils;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.DataCallback;
import com.quanevan.common.event.EventSubscription;
import com.quanevan.common.message.MessageListener;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.Services;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.UserInfoResponse;
import com.quanevan.service.social.model.department.Department;
import com.quanevan.service.social.model.department.DepartmentResponse;
import com.quanevan.service.social.model.department.DepartmentUser;
import com.quanevan.service.social.model.department.DepartmentsResponse;
import com.quanevan.service.social.model.department.eDepartmentScope;
import com.quanevan.service.user.model.ApplicantResponse;
import com.quanevan.service.user.model.DeleteStudentMessage;
import com.quanevan.service.user.model.SInstApplicant;
import com.quanevan.service.user.model.SUser;
import com.quanevan.service.user.model.eTokenType;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.app.AppRoleChecker;
import com.quanevan.tyty.common.customView.ConfirmDialog;
import com.quanevan.tyty.common.customView.DepartmentCodeDialog;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.customView.TipDialog;
import com.quanevan.tyty.common.model.DataReceiver;
import com.quanevan.tyty.common.model.DataRequester;
import com.quanevan.tyty.common.model.RequestError;
import com.quanevan.tyty.common.tools.IntentUtils;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.common.ui.adapter.cell.CellFactory;
import com.quanevan.tyty.common.ui.base.ListHelper;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.AddUserQPUtils;
import com.quanevan.tyty.inst.Utils.KeyboardUtils;
import com.quanevan.tyty.inst.ui.course.dialog.ActionUserFailListDialog;
import com.quanevan.tyty.inst.ui.manage.eManageType;
import com.quanevan.tyty.inst.ui.manage.validily.AddToQPInst;
import com.quanevan.tyty.inst.ui.select.user.UserList;
import com.quanevan.tyty.inst.ui.user.info.ShowUserInfoActivity;
import com.quanevan.tyty.qpinst.ui.organizationSchema.dialog.OrganizationSchemaBottomDialogFragment;
import com.quanevan.tyty.qpinst.ui.organizationSchema.dialog.OrganizationSchemaItem;
import com.quanevan.tyty.qpinst.ui.organizationSchema.dialog.eOrganizationSchemaActionType;
import com.quanevan.tyty.qpinst.ui.organizationSchema.model.OrganizationSchemaBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import solid.ren.skinlibrary.b.h;

public class OrganizationSchemaPage extends BaseSubview implements DataRequester<OrganizationSchemaBean>, CellFactory<OrganizationSchemaCell>, OrganizationSchemaBottomDialogFragment.OnActionListener {
    /**
     * History of opened departments. The top is the department on screen and the bottom is the
     * root. It is empty only until the root is resolved, and size 1 means the root is shown.
     * Menus, delete and goBack all rely on that size.
     */
    Stack<Department> departmentStack = new Stack<>();            //部门历史记录
    /**
     * These are rebuilt on every load. The users list feeds batch delete and principal selection
     * directly, so those act on the rows from the last load, search results included.
     */
    List<OrganizationSchemaBean> beans = new ArrayList<>();       //列表数据
    List<SUser> users = new ArrayList<>();
    List<Department> departments = new ArrayList<>();
    /**
     * These flags reflect only the last load. showDepartmentMenu uses hasUsers to decide which
     * batch actions to offer.
     */
    boolean hasUsers = false;
    boolean hasDepartments = false;
    List<OrganizationSchemaItem> menuItems = new ArrayList<>();
    TextView departmentNameTv;          //显示部门名称的TextView
    TextView addUserTv;
    TextView addDepartmentTv;
    TextView moreBtn;
    ListHelper<OrganizationSchemaBean, ListView, OrganizationSchemaCell> listHelper;

    String searchKeyword;                 //当前搜索关键词
    private ImageView searchCloseIv;
    private EventSubscription eventRegistration;
    /**
     * The header TextView belongs to the host screen and always shows the name of the top
     * department.
     */
    public OrganizationSchemaPage(BaseActivity activity, TextView departmentNameTv) {
        super(activity, R.layout.subview_organization_schema_port);
        this.departmentNameTv = departmentNameTv;
    }

    private TextView departmentCountTv; // 部门 ｜ 用戶 统计 TextView

    @Override
    protected void initView() {
        // 1 初始化数据
        PullToRefreshListView listView = (PullToRefreshListView) findView(R.id.listview_fbr);
        listView.setDividerHeight(0);
        // 初始化 listHelper
        this.listHelper = new ListHelper<>(getActivity(), this, this, listView, -1);
        listHelper.setEmptyView(ImageUtils.getEmptyImage(101), h.c(R.string.nodata_message_header_no_member_yet), "", 0);
        listHelper.init();

        this.listHelper.setOnItemClickListener((position, data) -> onBeanClick(position, data));

        // 2 初始化控件
        this.departmentCountTv = (TextView) findView(R.id.department_count);

        // 3 底部三个按键
        initBottomButtons();

        // 4 初始化搜索
        initSearch();

        // 5 初始化事件
        this.eventRegistration = AppGlobals.app.notifier.register(127, new MessageListener() {
            @Override
            public void onNotifyMessage(int messageType, Object messageBody) {
                if (messageBody instanceof Boolean) {
                    if ((Boolean) messageBody) {
                        listHelper.refresh();
                    }
                }
            }
        });

    }

    /**
     * Unlike the cell click in bindView, this keeps the search keyword. A refresh after the push
     * runs the same search again inside the chosen sub-department. User rows open the profile, and
     * their result is dropped.
     */
    private boolean onBeanClick(int position, OrganizationSchemaBean bean) {
        if (bean.isDepartment()) {
            departmentStack.push(bean.department);
            listHelper.refresh();
        } else {
            if (bean.getDepartmentUser() != null) {
                ShowUserInfoActivity.startForResult(getActivity(), bean.getDepartmentUser().user.userId, (requestCode, resultIntent) -> ignoreResult(requestCode, resultIntent));
            }
        }
        return false;
    }

    private void initBottomButtons() {
        // The add and more bar appears only for managers. Cells are built with the same flag in
        // createView.
        boolean isManager = AppGlobals.user.isManager();
        ((View) findView(R.id.bottom_layout_container)).setVisibility(isManager ? View.VISIBLE : View.GONE);

        this.addUserTv = (TextView) findView(R.id.add_user_tv);
        this.addDepartmentTv = (TextView) findView(R.id.add_department_tv);
        this.moreBtn = (TextView) findView(R.id.more_btn);

        addUserTv.setOnClickListener((view) -> { onAddUserClick(view); });

        addDepartmentTv.setOnClickListener((view) -> {
            onAddDepartmentClick(view);
        });

        moreBtn.setOnClickListener((view) -> {
            onMoreClick(view);
        });
    }

    private void onAddUserClick(View view) {
        // 添加用户
        showAddMenu();
    }

    private void onAddDepartmentClick(View view) {
        onAddDepartment();
    }

    private void onMoreClick(View view) { showDepartmentMenu();
    }

    private void initSearch()
    {
        EditText searchEditText = (EditText) findView(R.id.search_btn);
        searchEditText.setOnEditorActionListener((view,actionId,event)->{ return onSearchAction(searchEditText,view,actionId,event);});

        searchCloseIv = (ImageView) findView(R.id.search_close_iv);
        searchCloseIv.setOnClickListener((view)-> { onSearchCloseClick(searchEditText,view); });
    }

    private boolean onSearchAction(EditText searchEditText,TextView view,int actionId, KeyEvent event)
    {
        // Whitespace-only input is rejected with a toast, and a valid keyword is trimmed.
        // Returning true consumes the editor action in both cases.
        String editText = searchEditText.getText().toString();
        if (TextUtils.getTrimmedLength(editText) > 0) {
            searchEditText.clearFocus();
            search(searchEditText.getText().toString().trim());
            KeyboardUtils.hide(searchEditText);
        } else {
            showToast(h.c(R.string.description_qsrbjmc));
        }
        return true;
    }

    private void onSearchCloseClick(EditText searchEditText,View view)
    {
        // The keyword is reset only when a search is active, so closing an idle search causes no
        // extra reload.
        if (!TextUtils.isEmpty(searchEditText.getText().toString())) {
            searchEditText.setText("");
        }
        if (isSearching()) {
            clearSearch();
        }
        searchEditText.clearFocus();
    }

    private void search(String keyword) {
        searchKeyword = keyword;
        listHelper.refresh();
    }

    private void clearSearch() {
        searchKeyword = null;
        listHelper.refresh();
    }

    /**
     * A null or empty keyword means browse mode.
     */
    public boolean isSearching() {
        return !TextUtils.isEmpty(searchKeyword);
    }

    // 协议接口的重写
    @Override
    public void onRequesterData(int pageIndex, int countPerPage, DataReceiver<OrganizationSchemaBean> listener) {
        // After the first successful load the stack is non-empty, so refreshes reload the top
        // department without resolving the root again.
        if (departmentStack.size() > 0) {
            loadDepartmentContent(listener, departmentStack.peek());
        } else {
            loadCurrentDepartment((department) -> {
                onDepartmentSelected(listener, department);
            });
        }
    }

    private void onDepartmentSelected(DataReceiver<OrganizationSchemaBean> listener, Department department) {
        if (department != null) {
            loadDepartmentContent(listener, department);
        } else {
            listener.receiveArray(null, null);
        }
    }

    private void loadDepartmentContent(DataReceiver<OrganizationSchemaBean> listener, Department department) {
        departmentNameTv.setText(department.name);

        // There are two load modes. Browsing asks for the department detail and shows the member
        // count. Searching looks from the current department down (scope all) and hides the count.
        // INVISIBLE keeps its space, so the layout does not shift.
        if (!isSearching()) {
            Services.departmentService.getDepartmentDetail(department.id, new ServiceCallback() {
                @Override
                public void onFinish(Object o, Exception e) {

                    onResult((DepartmentsResponse) o, e);

                }

                public void onResult(DepartmentsResponse resp, Exception e) {

                    departmentCountTv.setVisibility(View.VISIBLE);
                    if (resp != null) {
                        departmentCountTv.setText(String.format(h.c(R.string.title_department_user_count), resp.deptTotalPersonCount));
                    }

                    // Shared state is reset before the response is checked, so a failed load
                    // leaves no stale rows and both flags false. The menus then treat the
                    // department as having no members.
                    beans.clear();
                    users.clear();
                    departments.clear();
                    hasUsers = false;
                    hasDepartments = false;
                    if (ResponseChecker.check(getActivity(), resp, e, h.c(R.string.tst_q_qiu), false, true)) {
                        // Departments are appended before users, so sub-departments always list
                        // above members. If both lists are null the result is an empty list with
                        // no error.
                        if (resp.departments != null || resp.users != null) {

                            // 把部门 和 人员 数据放在一起
                            addDepartments(resp.departments);
                            addUsers(resp.users);
                            listener.receiveArray(beans, null);
                        } else {
                            listener.receiveArray(null, null);
                        }
                    } else {
                        listener.receiveArray(null, new RequestError(e));
                    }

                }
            });
        } else {
            departmentCountTv.setVisibility(View.INVISIBLE);

            // The search starts from the current department, so going deeper narrows the results.
            Services.departmentService.searchDepartment(department.id,
                    searchKeyword,
                    eDepartmentScope.all,
                    (resp,e)->onDepartmentsLoaded(listener,resp,e));
        }
    }

    private void onDepartmentsLoaded(DataReceiver<OrganizationSchemaBean> listener,DepartmentsResponse resp, Exception e) {
        beans.clear();
        users.clear();
        departments.clear();
        hasUsers = false;
        hasDepartments = false;
        if (ResponseChecker.check(getActivity(), resp, e, h.c(R.string.tst_q_qiu), false, true)) {
            // Same rebuild as the browse path. Departments go first, and null for both gives an
            // empty list rather than an error.
            if (resp.departments != null || resp.users != null) {
                // 把部门 和 人员 数据放在一起
                addDepartments(resp.departments);
                addUsers(resp.users);
                listener.receiveArray(beans, null);
            } else {
                listener.receiveArray(null, null);
            }
        } else {
            listener.receiveArray(null, new RequestError(e));
        }
    }
    /**
     * 初始话对应的部门
     * @param receiver
     */
    private void loadCurrentDepartment(DataCallback<Department> receiver) {
        // The root is cached app-wide in AppGlobals, so it is fetched once per process. Either
        // branch pushes the root onto the stack. Callers therefore invoke this only while the
        // stack is empty, or the root would sit in the stack twice.
        if (AppGlobals.rootDepartment == null) {
            Services.departmentService.getMyDepartment((resp, e) -> {
                onCurrentDepartmentLoaded(receiver, resp, e);
            });
        } else {
            departmentStack.push(AppGlobals.rootDepartment);
            receiver.onFinish(AppGlobals.rootDepartment);
        }
    }

    /**
     * On a failed check or a null department the stack stays empty and the receiver gets null. The
     * next refresh tries the lookup again.
     */
    private void onCurrentDepartmentLoaded(DataCallback receiver, DepartmentResponse resp, Exception e) {
        if (ResponseChecker.check(getActivity(), resp, e, h.c(R.string.tst_q_qiu), false, true) && resp.department != null) {
            AppGlobals.rootDepartment = resp.department;
            departmentStack.push(resp.department);
            receiver.onFinish(resp.department);
        } else {
            receiver.onFinish(null);
        }
    }

    /**
     * This appends to the shared lists and never clears them. Callers clear first. A null or empty
     * list adds nothing and leaves hasUsers false.
     */
    private void addUsers(List<DepartmentUser> departmentUsers) {
        if (departmentUsers != null && departmentUsers.size() > 0) {
            hasUsers = true;
            for (int i = 0; i < departmentUsers.size(); i++) {
                OrganizationSchemaBean bean = new OrganizationSchemaBean(departmentUsers.get(i));
                beans.add(bean);
                users.add(departmentUsers.get(i).user);
            }
        }
    }

    /**
     * This appends to the shared lists without clearing them. A null or empty list leaves
     * hasDepartments false.
     */
    private void addDepartments(List<Department> departmentList) {
        if (departmentList != null && departmentList.size() > 0) {
            hasDepartments = true;
            for (int i = 0; i < departmentList.size(); i++) {
                OrganizationSchemaBean bean = new OrganizationSchemaBean(departmentList.get(i));
                beans.add(bean);
                departments.add(departmentList.get(i));
            }
        }
    }

    //添加按钮
    private void showAddMenu() {
        // menuItems is one shared list, cleared and refilled each time. The reused sheet receives
        // this same list instance.
        menuItems.clear();
        //根部门时不显示从列表添加用户
        if (departmentStack.size() == 1) {
            menuItems.add(new OrganizationSchemaItem(h.c(R.string.button_add_user_for_mobile), eOrganizationSchemaActionType.addUserForMobile));
            menuItems.add(new OrganizationSchemaItem(h.c(R.string.button_department_code), eOrganizationSchemaActionType.departmentCode));
        } else {
            menuItems.add(new OrganizationSchemaItem(h.c(R.string.button_add_user_for_mobile), eOrganizationSchemaActionType.addUserForMobile));
            menuItems.add(new OrganizationSchemaItem(h.c(R.string.button_department_code), eOrganizationSchemaActionType.departmentCode));
            menuItems.add(new OrganizationSchemaItem(h.c(R.string.button_add_user_for_list), eOrganizationSchemaActionType.addUserForList));
        }
        showBottomMenu(menuItems);
    }

    @Override
    public void onAddDepartment() {
        //新增部门
        if(departmentStack.size() == 0){
            return;
        }
        // The input is capped at 10 characters, and the tip is formatted with the same 10. Change
        // both together.
        new InputDialog(getActivity(), "", h.c(R.string.description_add_department_hint), content -> addDepartment(content))
                .setInputType(InputType.TYPE_CLASS_TEXT)
                .setTitleText(h.c(R.string.title_add_department))
                .setMaxLength(10)
                .setTipText(String.format(h.c(R.string.description_qsrzyn_enq_s), 10)).show();
    }

    private void addDepartment(String name) {
        // The new department is created under the one on screen. The refresh then shows it.
        Services.departmentService.addDepartment(departmentStack.peek().id, name, new ServiceCallback() {
            @Override
            public void onFinish(Object o, Exception e) {
                onResult((ServiceResponse) o, e);
            }

            public void onResult(ServiceResponse resp, Exception e) {
                if (ResponseChecker.check(getActivity(), resp, e, h.c(R.string.title_add_department), true, true)) {
                    listHelper.refresh();
                }
            }
        });
    }

    private void showDepartmentMenu() {
        menuItems.clear();
        //判断是否是根部门
        if (departmentStack.size() == 1) {
            if (!hasUsers) {
                ToastUtils.show(getActivity(), h.c(R.string.message_qxtjcy));
                return;
            }
            menuItems.add(new OrganizationSchemaItem(h.c(R.string.button_batch_transfer), eOrganizationSchemaActionType.batchTransfer));
            menuItems.add(new OrganizationSchemaItem(h.c(R.string.button_batch_del_user), eOrganizationSchemaActionType.batchDelUser));
            menuItems.add(new OrganizationSchemaItem(h.c(R.string.button_batch_remove_user_in_department), eOrganizationSchemaActionType.batchRemoveUserInDepartment));
        } else {
            menuItems.add(new OrganizationSchemaItem(h.c(R.string.button_edit_department), eOrganizationSchemaActionType.editDepartment));
            if (hasUsers) {
                menuItems.add(new OrganizationSchemaItem(h.c(R.string.button_batch_transfer), eOrganizationSchemaActionType.batchTransfer));
                menuItems.add(new OrganizationSchemaItem(h.c(R.string.button_batch_del_user), eOrganizationSchemaActionType.batchDelUser));
                menuItems.add(new OrganizationSchemaItem(h.c(R.string.button_batch_remove_user_in_department), eOrganizationSchemaActionType.batchRemoveUserInDepartment));
            }
            menuItems.add(new OrganizationSchemaItem(h.c(R.string.button_del_department), eOrganizationSchemaActionType.delDepartment));
        }
        showBottomMenu(menuItems);
    }

    @Override
    public void onAddUserForMobile() {
        AddToQPInst addUserQP = new AddToQPInst(eManageType.employee);
        addUserQP.addUser(getActivity(), new AddUserQPUtils.UserLoadedCallback() {
            @Override
            public void onUserLoaded(String phoneNumber, UserInfoResponse userInfoResponse, Exception exception) {
                Services.userService.checkApplicant(phoneNumber, new ServiceCallback() {
                    @Override
                    public void onFinish(Object o, Exception e) {
                        onResult((ApplicantResponse) o, e);
                    }

                    public void onResult(ApplicantResponse resp, Exception e) {
                        // Checks run in this order: an account in another institution is refused,
                        // an existing member gets a toast, and only a successful check continues.
                        // A null response falls through to the error branch.
                        if (resp != null && resp.inOtherInst()) {
                            TipDialog.show(activity, h.c(R.string
                                    .message_alt_account_invailable_for_using_in_other_inst_comfirm_please), h.c(R.string.button_q_ding), null);
                        } else if (resp != null && resp.inMyInst()) {
                            showToast(h.c(R.string.message_tst_the_user_is_already_in_the_school));
                        } else if (resp != null && resp.isSucess()) {
                            SInstApplicant applicant = new SInstApplicant();
                            String phoneLastNumber = IntentUtils.shortCode(phoneNumber);
                            // A known account fills phone and copies its profile. A new phone-like
                            // input also fills phone and gets a nickname from the institution title plus
                            // the phone suffix. Any other input is used as name and nickname.
                            if (userInfoResponse != null && userInfoResponse.user != null) {
                                applicant.name = phoneNumber;
                                applicant.phone = phoneNumber;
                                applicant.niceName = UserNameFormatter.getDisplayName(userInfoResponse.user);
                                applicant.gender = userInfoResponse.user.gender;
                                applicant.grade = userInfoResponse.user.grade;
                                applicant.school = userInfoResponse.user.school;
                                applicant.homeAddress = userInfoResponse.user.homeAddress;
                                applicant.birthday = userInfoResponse.user.birthday;
                            } else {
                                if (IntentUtils.isPhoneNumber(phoneNumber)) {
                                    applicant.name = phoneNumber;
                                    applicant.phone = phoneNumber;
                                    applicant.niceName = AppGlobals.user.institution.title + phoneLastNumber;
                                } else {
                                    applicant.name = phoneNumber;
                                    applicant.niceName = phoneNumber;
                                }
                            }
                            // The applicant joins the department on screen. The list refreshes
                            // only on RESULT_OK with data.
                            addUserInfoQPActivity.start(getActivity(), addUserQP, applicant, departmentStack.peek(), (resultCode, resultIntent) -> onAddUserResult(resultCode, resultIntent));
                        } else {
                            ResponseChecker.showError(resp, e, "");
                        }
                    }
                        private void onAddUserResult(int resultCode, Intent resultIntent){
                        if (resultCode == Activity.RESULT_OK && resultIntent != null) {
                            listHelper.refresh();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onDepartmentCode() {
        // 部门码
        if (AppGlobals.user.token != null) {
            // Without a token nothing happens. The username2 token type gets a no-permission toast
            // instead of the code dialog.
            if (AppGlobals.user.token.tokenType != eTokenType.username2) {
                // The code dialog acts on the department on screen, and onCode is left empty.
                DepartmentCodeDialog codeDialog = new DepartmentCodeDialog(getActivity(), departmentStack.peek());
                codeDialog.setListener(new DepartmentCodeDialog.Listener() {
                    @Override
                    public void onCopySuccess() {
                        showToast(h.c(R.string.message_tst_copy_success));
                    }

                    @Override
                    public void onCode(String code) {
                    }

                    @Override
                    public void onResetSuccess() {
                        showToast(h.c(R.string.message_tst_department_request_code_reset_success));
                    }
                });
                codeDialog.show();
            } else {
                showToast(h.c(R.string.message_tst_visitors_without_permission));
            }
        }
    }

    @Override
    public void onAddUserForList() {
        // 添加成员
        OrganizationSchemaSelectConfig selectConfig = new OrganizationSchemaSelectConfig();
        selectConfig.title = h.c(R.string.title_xzxy);
        selectConfig.selectType = OrganizationSchemaSelectConfig.eSelectType.user;
        // 1 is stored for portrait screens and 2 otherwise.
        selectConfig.exitPortraitConfig = AppGlobals.isPortraitUi() ? 1 : 2;
        SelectOrganizationSchemaActivity.start(getActivity(), selectConfig, new ActivityLauncher.ActivityResultCallback() {
            @Override
            public void onActivityForResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // The selection result must hold a serializable extra under this key, because
                    // its userList is read directly.
                    AddToQPInst.UserItems userItems = (AddToQPInst.UserItems) data.getSerializableExtra("kUserInfo");
                    List<String> userIds = new ArrayList<>();
                    List<String> departmentIds = new ArrayList<>();

                    for (int i = 0; i < userItems.userList.size(); i++) {
                        userIds.add(userItems.userList.get(i).userId);
                    }
                    // Selected users join only the department on screen.
                    departmentIds.add(departmentStack.peek().id);

                    Services.departmentService.addUsersToDepartments(departmentIds, userIds, new ServiceCallback() {
                        @Override
                        public void onFinish(Object o, Exception e) {
                            onResult((ServiceResponse) o, e);
                        }

                        public void onResult(ServiceResponse resp, Exception e) {
                            // This refreshes whatever the outcome, and no error is shown here.
                            listHelper.refresh();
                        }

                    });
                }
            }
        });
    }

    @Override
    public void onEditDepartment() {

        new InputDialog(getActivity(), "", h.c(R.string.description_add_department_hint), content -> renameDepartment(content))
                .setInputType(InputType.TYPE_CLASS_TEXT)
                .setTitleText(h.c(R.string.button_edit_department))
                .setMaxLength(10)
                .setTipText(String.format(h.c(R.string.description_qsrzyn_enq_s), 10)).show();
    }

    private void renameDepartment(String content) {
        Services.departmentService.renameDepartment(departmentStack.peek().id, content, new ServiceCallback() {
            @Override
            public void onFinish(Object o, Exception e) {
                onResult((ServiceResponse) o, e);
            }

            public void onResult(ServiceResponse resp, Exception e) {
                if (ResponseChecker.check(getActivity(), resp, e, h.c(R.string.description_x_gai), true, true)) {
                    // The cached Department in the stack is renamed as well. loadDepartmentContent
                    // sets the header from department.name, so the new name survives refreshes and
                    // going back.
                    departmentStack.peek().name = content;
                    departmentNameTv.setText(content);
                }
            }
        });
    }

    @Override
    public void onBatchTransfer() {

        loadUsers((list)->{ assignDepartments(list); });
    }

    /**
     * A null list opens nothing. Step one picks users, step two picks target departments. The
     * users then move from the current top department to each selected one.
     */
    private void assignDepartments(List list) {
        if (list != null) {
            SelectUserListActivity.startForTransfer(getActivity(), new UserList(list), new ActivityLauncher.ActivityResultCallback() {
                @Override
                public void onActivityForResult(int resultCode, Intent intent) {
                    if (resultCode == Activity.RESULT_OK) {
                        UserList userList = IntentUtils.parseResult(intent, UserList.class);
                        final List<String> userIds = userList.getUserIds();
                        if (userIds != null && userIds.size() > 0) {
                            final OrganizationSchemaSelectConfig selectConfig = new OrganizationSchemaSelectConfig();
                            selectConfig.title = h.c(R.string.sale_title_xzxy);
                            selectConfig.selectType = OrganizationSchemaSelectConfig.eSelectType.department;
                            SelectOrganizationSchemaActivity.start(getActivity(), selectConfig, new ActivityLauncher.ActivityResultCallback() {
                                @Override
                                public void onActivityForResult(int resultCode, Intent data) {
                                    if (resultCode == Activity.RESULT_OK && data != null) {
                                        // The selection result must hold a serializable extra
                                        // under this key, because its list is read without a null
                                        // check.
                                        AddToQPInst.DepartmentItems departmentItems = (AddToQPInst.DepartmentItems) data.getSerializableExtra("kDepartmentInfo");
                                        List<String> departmentsIds = new ArrayList<>();
                                        for (int i = 0; i < departmentItems.departmentList.size(); i++) {
                                            departmentsIds.add(departmentItems.departmentList.get(i).id);
                                        }

                                        // The source department is always the one on screen.
                                        Services.departmentService.transferUsers(departmentStack.peek().id, departmentsIds, userIds, new ServiceCallback() {
                                            @Override
                                            public void onFinish(Object o, Exception e) {
                                                onResult((ServiceResponse) o, e);
                                            }

                                            public void onResult(ServiceResponse resp, Exception e) {
                                                listHelper.refresh();
                                            }
                                        });
                                    }
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onBatchDelUser() {
        // This uses the rows from the last load, not a fresh fetch, so while searching only the
        // matching users can be chosen.
        SelectUserListActivity.startForAction(getActivity(), null, new UserList(users), eOrganizationSchemaActionType.batchDelUser, new ActivityLauncher.ActivityResultCallback() {
            @Override
            public void onActivityForResult(int resultCode, Intent intent) {
                if (resultCode == Activity.RESULT_OK) {
                    UserList userList = IntentUtils.parseResult(intent, UserList.class);
                    deleteUsers(userList.users, (messages -> {
                        onDeleted(messages);
                    }));
                }
            }

            // A null message does nothing. An empty failure list means all were deleted: toast and
            // refresh. One failure shows its message. Several open the failure list dialog. The
            // list is refreshed only on full success.
            private void onDeleted(final DeleteStudentMessage deleteStudentMessage) {
                if (deleteStudentMessage != null) {
                    if (deleteStudentMessage.studentMessageList == null || deleteStudentMessage.studentMessageList.size() == 0) {
                        ToastUtils.makeText(getActivity(), h.c(R.string.tst_s_chu) + h.c(R.string.message_tst_success), Toast.LENGTH_SHORT).show();
                        listHelper.refresh();
                    } else {
                        if (deleteStudentMessage.studentMessageList != null && deleteStudentMessage.studentMessageList.size() == 1) {
                            showMessageDialog(deleteStudentMessage.studentMessageList.get(0).failMessage);
                        } else {
                            showDeleteFailList(deleteStudentMessage);
                        }
                    }
                }
            }
        });
    }

    private void showDeleteFailList(DeleteStudentMessage deleteStudentMessage) {
        new ActionUserFailListDialog(getActivity(), deleteStudentMessage).show();
    }

    private void showMessageDialog(String failMessage) {
        ConfirmDialog.showDialog(getActivity(), h.c(R.string.title_t_shi), failMessage, h.c(R.string.iknow), new ConfirmDialog.DialogClickListener() {
            @Override
            public void onClick(View view) {

            }
        }, Gravity.CENTER);
    }

    @Override
    public void onBatchRemoveUserInDepartment() {
        loadUsers((list) -> { removeUsersFromDepartment(list); });
    }

    private void removeUsersFromDepartment(List list) {
        if (list != null) {
            SelectUserListActivity.startForAction(getActivity(), null, new UserList(list), eOrganizationSchemaActionType.batchRemoveUserInDepartment, new ActivityLauncher.ActivityResultCallback() {
                @Override
                public void onActivityForResult(int resultCode, Intent intent) {
                    if (resultCode == Activity.RESULT_OK) {
                        UserList userList = IntentUtils.parseResult(intent, UserList.class);
                        List<String> userIds = userList.getUserIds();
                        if (userIds != null && userIds.size() > 0) {
                            List<String> departmentIds = new ArrayList<>();
                            departmentIds.add(departmentStack.peek().id);
                            // Users leave only the current department. The list refreshes only on
                            // success.
                            Services.departmentService.removeUsersFromDepartments(departmentIds, userList.getUserIds(), new ServiceCallback() {
                                @Override
                                public void onFinish(Object o, Exception e) {
                                    onResult((ServiceResponse) o, e);
                                }

                                public void onResult(ServiceResponse resp, Exception e) {
                                    if (ResponseChecker.check(getActivity(), resp, e, h.c(R.string.tst_q_qiu), false, true)) {
                                        listHelper.refresh();
                                    }
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    /**
     * When not searching, the loaded users already are the department's members. While searching,
     * the list holds search hits, so the full member list of the current department is fetched
     * instead. The receiver is not called when there are no users or the request fails.
     */
    private void loadUsers(DataCallback<List<SUser>> receiver) {
        if (isSearching()) {
            if (departmentStack.size() > 0) {
                Services.departmentService.getDepartmentDetail(departmentStack.peek().id, new ServiceCallback() {
                    @Override
                    public void onFinish(Object resp, Exception e) {
                        onResult((DepartmentsResponse) resp, e);
                    }

                    public void onResult(DepartmentsResponse resp, Exception e) {
                        if (ResponseChecker.check(getActivity(), resp, e, h.c(R.string.tst_q_qiu), false, true)) {
                            if (resp.users != null && resp.users.size() > 0) {
                                List<SUser> userList = new ArrayList<>();
                                for (int i = 0; i < resp.users.size(); i++) {
                                    userList.add(resp.users.get(i).user);
                                }
                                receiver.onFinish(userList);
                            }
                        }
                    }
                });
            } else {
                // With an empty stack the root is resolved first, and that pushes it onto the
                // stack.
                loadCurrentDepartment((department) -> {
                    loadUsersOfDepartment(receiver, department);
                });
            }
        } else {
            receiver.onFinish(users);
        }
    }

    /**
     * A null department means the root could not be resolved. The receiver is then never called,
     * so no selection screen opens.
     */
    private void loadUsersOfDepartment(DataCallback receiver, Department department) {
        if (department != null) {
            Services.departmentService.getDepartmentDetail(department.id, new ServiceCallback() {
                @Override
                public void onFinish(Object resp, Exception e) {
                    onResult((DepartmentsResponse) resp, e);
                }

                public void onResult(DepartmentsResponse resp, Exception e) {
                    if (ResponseChecker.check(getActivity(), resp, e, h.c(R.string.tst_q_qiu), false, true)) {
                        if (resp.users != null && resp.users.size() > 0) {
                            List<SUser> userList = new ArrayList<>();
                            for (int i = 0; i < resp.users.size(); i++) {
                                userList.add(resp.users.get(i).user);
                            }
                            receiver.onFinish(userList);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onSetPrincipal() {
        // The result code is not checked. A missing or empty selection simply does nothing,
        // because userIds stays null or empty.
        SelectUserListActivity.startForPrincipal(getActivity(), departmentStack.peek().name, new UserList(users), new ActivityLauncher.ActivityResultCallback() {
            @Override
            public void onActivityForResult(int resultCode, Intent intent) {
                UserList userList = IntentUtils.parseResult(intent, UserList.class);
                List<String> userIds = null;
                if (userList != null) {
                    userIds = userList.getUserIds();
                }
                if (userIds != null && userIds.size() > 0) {
                    Services.departmentService.setPrincipals(departmentStack.peek().id, userList.getUserIds(), new ServiceCallback() {
                        @Override
                        public void onFinish(Object o, Exception e) {
                            onResult((ServiceResponse) o, e);
                        }

                        public void onResult(ServiceResponse resp, Exception e) {
                            if (ResponseChecker.check(getActivity(), resp, e, h.c(R.string.button_swfzr), false, true)) {
                                listHelper.refresh();
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onDelDepartment() {
        // The root (size 1) can never be deleted. getCount counts the rows now shown. If any
        // exist, a dialog only informs and offers dismissal, and nothing is deleted.
        if (departmentStack.size() > 1) {
            if (listHelper.getCount() > 0) {
                ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
                confirmDialog.setMessageText(h.c(R.string.message_dqbmxhycyhzbm));
                confirmDialog.setPositiveButton(h.c(R.string.button_q_ding), (view) -> {
                    dismissDialog(confirmDialog, view);
                });
                confirmDialog.show();
            } else {
                Services.departmentService.deleteDepartment(departmentStack.peek().id, new ServiceCallback() {
                    @Override
                    public void onFinish(Object resp, Exception e) {
                        onResult((ServiceResponse) resp, e);
                    }

                    public void onResult(ServiceResponse resp, Exception e) {
                        if (ResponseChecker.check(getActivity(), resp, e, h.c(R.string.button_del_department), true, true)) {
                            // After deletion the stack drops to the parent, and the refresh shows
                            // it.
                            departmentStack.pop();
                            listHelper.refresh();
                        }

                    }
                });
            }
        }
    }

    private static void dismissDialog(ConfirmDialog confirmDialog, View view) {
        confirmDialog.dismiss();
    }

    private void showBottomMenu(List<OrganizationSchemaItem> itemList) {
        // An existing sheet is found by its class-name tag and reused, so repeated taps never
        // stack duplicates. Only a new instance needs the listener, and an existing one just gets
        // new items.
        OrganizationSchemaBottomDialogFragment bottomDialogFragment = ((OrganizationSchemaBottomDialogFragment) getActivity().getSupportFragmentManager()
                .findFragmentByTag(OrganizationSchemaBottomDialogFragment.class.getName()));
        if (bottomDialogFragment == null) {
            bottomDialogFragment = new OrganizationSchemaBottomDialogFragment(getActivity(), itemList);
            bottomDialogFragment.setOnActionListener(this);
        } else {
            bottomDialogFragment.setItems(itemList);
        }
        // show is skipped while the sheet is already attached, which avoids adding the same
        // fragment twice.
        if (!bottomDialogFragment.isAdded()) {
            bottomDialogFragment.show(getActivity().getSupportFragmentManager(), OrganizationSchemaBottomDialogFragment.class.getName());
        }
    }

    // 删除用户
    private void deleteUsers(List<SUser> users, DataCallback<DeleteStudentMessage> finish) {
        // A lone sample user is refused locally with a toast and no request. The callback gets
        // null, which onDeleted treats as nothing to report.
        if (users.size() == 1 && users.get(0).isSampleStudentOrTeacher()) {
            showToast(h.c(R.string.message_delete_sample_user_failed));
            finish.onFinish(null);
            return;
        }

        // This builds a comma-separated id list that skips sample users. For example, with ids a
        // (sample), b and c, the result is "b,c".
        StringBuilder removeUsers = new StringBuilder();
        for (int i = 0; i < users.size(); i++) {
            if (!users.get(i).isSampleStudentOrTeacher()) {
                if (removeUsers.length() > 0) {
                    removeUsers = removeUsers.append(",");
                }
                removeUsers = removeUsers.append(users.get(i).userId);
            }
        }

        Services.userService.deleteUsers(removeUsers.toString(), new ServiceCallback() {
            @Override
            public void onFinish(Object o, Exception e) {
                onResult((DeleteStudentMessage) o, e);
            }

            public void onResult(DeleteStudentMessage resp, Exception e) {
                // The callback runs only when the check passes. On failure the check handles the
                // feedback and onDeleted is not reached.
                if (ResponseChecker.checkResult(getActivity(), resp, e)) {
                    if (resp.studentMessageList != null && resp.studentMessageList.size() > 0) {
                        finish.onFinish(resp);
                    } else {
                        finish.onFinish(resp);
                    }
                }
            }
        });
    }



    @Override
    public void onDestroy(){
        if (eventRegistration != null) {
            eventRegistration.cancel();
        }
        super.onDestroy();
    }

    private static void ignoreResult(int resultCode, Intent resultIntent){
    }

    // 主动方法。 返回
    public void goBack() {
        // Back pops to the parent department. At the root it closes the whole activity.
        if (departmentStack.size() > 1) {
            departmentStack.pop();
            listHelper.refresh();
        } else {
            getActivity().finish();
        }
    }

    @Override
    public Class<OrganizationSchemaCell> getCellClass() {
        return OrganizationSchemaCell.class;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup viewGroup) {
        return OrganizationSchemaCell.createView(inflater, viewGroup, AppGlobals.user.isManager());
    }

    @Override
    public void bindView(int position, Object item, OrganizationSchemaCell cell, boolean isEditMode) {
        if (item instanceof OrganizationSchemaBean) {
            OrganizationSchemaBean bean = (OrganizationSchemaBean) item;
            cell.bindData(position, item, isEditMode);
            // The cell's own listener replaces the row click. A department opened here clears any
            // search, and a user profile opens without waiting for a result.
            cell.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (bean.isDepartment()) {
                        // While searching, the department is pushed first and then the close icon
                        // is clicked. Its handler clears the keyword and refreshes, so the list
                        // reloads once, in browse mode, on the department just pushed.
                        if (isSearching()) {
                            departmentStack.push(bean.department);
                            // 关闭搜索，同时刷新列表
                            searchCloseIv.performClick();
                        } else {
                            departmentStack.push(bean.department);
                            listHelper.refresh();
                        }
                    } else if (bean.getDepartmentUser() != null) {
                        ShowUserInfoActivity.start(getActivity(), bean.getDepartmentUser().user.userId);
                    }
                }
            });
            if (!bean.isDepartment()) {
                // 设定或取消负责人
                cell.principalButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        List<String> userIds = new ArrayList<>();
                        userIds.add(bean.departmentUser.user.userId);
                        // This toggles the user as principal of the department on screen. Whether
                        // to set or cancel depends on the user's current state.
                        if (bean.getDepartmentUser().isPrincipal()) {
                            Services.departmentService.cancelPrincipals(departmentStack.peek().id, userIds, new ServiceCallback() {
                                @Override
                                public void onFinish(Object o, Exception e) {
                                    onResult((ServiceResponse) o, e);
                                }

                                public void onResult(ServiceResponse resp, Exception e) {
                                    if (ResponseChecker.check(getActivity(), resp, e, h.c(R.string.button_swfzr), false, true)) {
                                        listHelper.refresh();
                                    }
                                }
                            });
                        } else {
                            Services.departmentService.setPrincipals(departmentStack.peek().id, userIds, new ServiceCallback() {
                                @Override
                                public void onFinish(Object o, Exception e) {
                                    onResult((ServiceResponse) o, e);
                                }

                                public void onResult(ServiceResponse resp, Exception e) {
                                    if (ResponseChecker.check(getActivity(), resp, e, h.c(R.string.button_swfzr), false, true)) {
                                        listHelper.refresh();
                                    }
                                }
                            });
                        }
                    }
                });
                // 从当前部门移除用户
                cell.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
                        confirmDialog.setTitleText(h.c(R.string.title_t_shi));
                        // Confirming removes the user only from this department and keeps the
                        // account. The list refreshes only on success.
                        confirmDialog.setMessageText(h.c(R.string.description_cdqbmsc));
                        confirmDialog.setNegativeButton(h.c(R.string.button_q_xiao), null);
                        confirmDialog.setPositiveButton(h.c(R.string.button_q_ding), new ConfirmDialog.DialogClickListener() {
                            @Override
                            public void onClick(View dialogView) {
                                List<String> userIds = new ArrayList<>();
                                List<String> departmentIds = new ArrayList<>();
                                userIds.add(bean.departmentUser.user.userId);
                                departmentIds.add(departmentStack.peek().id);
                                Services.departmentService.removeUsersFromDepartments(departmentIds, userIds, new ServiceCallback() {
                                    @Override
                                    public void onFinish(Object o, Exception e) {
                                        onResult((ServiceResponse) o, e);
                                    }

                                    public void onResult(ServiceResponse resp, Exception e) {
                                        if (ResponseChecker.check(getActivity(), resp, e, h.c(R.string.description_cdqbmsc), false, true)) {
                                            listHelper.refresh();
                                        }
                                    }
                                });
                            }
                        });
                        confirmDialog.show();
                    }
                });
            }
        }
    }
}
