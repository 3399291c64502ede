package com.quanevan.tyty.qpinst.ui.organizationSchema;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ImageUtils;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.DataCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.Services;
import com.quanevan.service.social.model.department.Department;
import com.quanevan.service.social.model.department.DepartmentResponse;
import com.quanevan.service.social.model.department.DepartmentUser;
import com.quanevan.service.social.model.department.DepartmentsResponse;
import com.quanevan.service.social.model.department.eDepartmentScope;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.model.DataReceiver;
import com.quanevan.tyty.common.model.DataRequester;
import com.quanevan.tyty.common.model.RequestError;
import com.quanevan.tyty.common.ui.adapter.cell.CellFactory;
import com.quanevan.tyty.common.ui.base.ListHelper;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.KeyboardUtils;
import com.quanevan.tyty.inst.ui.manage.validily.AddToQPInst;
import com.quanevan.tyty.inst.ui.user.info.ShowUserInfoActivity;
import com.quanevan.tyty.qpinst.ui.organizationSchema.model.OrganizationSchemaBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import solid.ren.skinlibrary.b.h;

public class OrganizationSchemaSelectView extends BaseSubview implements DataRequester<OrganizationSchemaBean>, CellFactory<OrganizationSchemaCell> {

    OrganizationSchemaSelectConfig config;
    boolean hasUserItems, hasDepartmentItems;

    TextView titleView;

    Stack<Department> departmentStack = new Stack<>();
    ListHelper<OrganizationSchemaBean, ListView, OrganizationSchemaCell> listHelper;
    List<OrganizationSchemaBean> items = new ArrayList<>();
    Map<String, OrganizationSchemaBean> selectedBeans = new HashMap<>();
    Map<String, SUser> selectedUsers = new HashMap<>();
    Map<String, Department> selectedDepartments = new HashMap<>();
    String searchKeyword;

    //--- 全选部分 ---
    private View selectAllLayout;
    private TextView selectAllText;
    private ImageView selectAllIcon;
    private boolean allSelected;
    private TextView departmentCountText;

    private ColorFiltButton doneButton;

    public OrganizationSchemaSelectView(BaseActivity context, TextView titleView, OrganizationSchemaSelectConfig config) {
        super(context, R.layout.subview_select_organization_schema_port);
        this.titleView = titleView;
        this.config = config;
    }

    @Override
    protected void initView() {
        initDefaultSelected();

        // 初始化List
        PullToRefreshListView listView = (PullToRefreshListView) findView(R.id.listview_fbr);
        listView.setDividerHeight(0);
        // initDefaultSelected has already run above, so rows bound from this first load see the
        // default selection.
        listHelper = new ListHelper<>(getActivity(), this, this, listView, -1);
        listHelper.setEmptyView(ImageUtils.getEmptyImage(101), h.c(R.string.nodata_message_header_no_member_yet), "", 0);

        // The footer and departmentCountText must exist before load(), because the request
        // callbacks write to departmentCountText.
        View footerView = getInflater().inflate(R.layout.listview_footer_organization_schema, null);
        departmentCountText = (TextView) footerView.findViewById(R.id.department_count);
        listView.getRefreshableView().addFooterView(footerView);

        listHelper.init();

        //初始化全选
        selectAllLayout = (View) findView(R.id.layout_select_all);
        selectAllText = (TextView) findView(R.id.radio_btn_tv);
        selectAllIcon = (ImageView) findView(R.id.radio_btn_selected);
        doneButton = (ColorFiltButton) findView(R.id.btn_done);

        selectAllText.setText(h.c(R.string.button_all_selected));
        selectAllLayout.setVisibility(config.isMultSelect ? View.VISIBLE : View.GONE);
        selectAllLayout.setOnClickListener((View view) -> toggleSelectAll(view));
        // Only the department and user select types return a result. An empty selection shows a
        // toast and keeps the screen open. The result goes back under "kDepartmentInfo" or
        // "kUserInfo".
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (config.selectType == OrganizationSchemaSelectConfig.eSelectType.department) {
                    if (selectedDepartments.values().size() == 0) {
                        ToastUtils.show(getActivity(), h.c(R.string.message_zsxzygbm));
                        return;
                    }

                    AddToQPInst.DepartmentItems items = new AddToQPInst.DepartmentItems();
                    items.departmentList = new ArrayList<>();
                    items.departmentList.addAll(selectedDepartments.values());
                    getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("kDepartmentInfo", items));
                    getActivity().finish();
                } else if (config.selectType == OrganizationSchemaSelectConfig.eSelectType.user) {
                    if (selectedUsers.values().size() == 0) {
                        ToastUtils.show(getActivity(), h.c(R.string.message_zsxzygcy));
                        return;
                    }

                    AddToQPInst.UserItems items = new AddToQPInst.UserItems();
                    items.userList = new ArrayList<>();
                    items.userList.addAll(selectedUsers.values());
                    getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("kUserInfo", items));
                    getActivity().finish();
                }

            }
        });

        initSearch();
    }

    /**
     * Flips the select-all flag, then applies it to the selection maps. It uses
     * notifyDataSetChanged rather than refresh, so rows redraw from the already loaded data
     * without a new request.
     */
    private void toggleSelectAll(View view) {
        allSelected = !allSelected;

        selectAllText.setText(h.c(allSelected ? R.string.button_q_xiao : R.string.button_all_selected));
        selectAllIcon.setImageResource(allSelected ? R.drawable.ls_icon_send_portrait : R.drawable.ls_icon_send_n);

        syncSelection();
        listHelper.notifyDataSetChanged();
    }

    /**
     * Seeds the selection from the config, so it must run before the first load for the first bind
     * to show these rows as selected. Only the list matching selectType is read. Each entry goes
     * into two maps with different keys: selectedBeans uses "<selectType>_<id>" (for example
     * "department_7"), while selectedDepartments and selectedUsers use the bare id. Every add and
     * remove below has to update both maps together.
     */
    private void initDefaultSelected() {
        if (config.defaultSelectedDepartments != null && config.selectType == OrganizationSchemaSelectConfig.eSelectType.department) {
            for (int index = 0; index < config.defaultSelectedDepartments.departmentList.size(); index++) {
                OrganizationSchemaBean bean = new OrganizationSchemaBean(config.defaultSelectedDepartments.departmentList.get(index));
                // Copies canCancelSelect onto the bean. When it is false, later deselect paths
                // skip or block this entry, so the default stays selected.
                bean.department.canCancelSelect = config.canCancelDefaultSelected;
                selectedBeans.put(String.format("%s_%s", config.selectType.toString(), config.defaultSelectedDepartments.departmentList.get(index).id), bean);
                selectedDepartments.put(config.defaultSelectedDepartments.departmentList.get(index).id, config.defaultSelectedDepartments.departmentList.get(index));
            }
        } else if (config.defaultSelectedUsers != null && config.selectType == OrganizationSchemaSelectConfig.eSelectType.user) {
            for (int index = 0; index < config.defaultSelectedUsers.userList.size(); index++) {
                OrganizationSchemaBean bean = new OrganizationSchemaBean(config.defaultSelectedUsers.userList.get(index));
                bean.departmentUser.canCancelSelect = config.canCancelDefaultSelected;
                selectedBeans.put(String.format("%s_%s", config.selectType.toString(), config.defaultSelectedUsers.userList.get(index).userId), bean);
                selectedUsers.put(config.defaultSelectedUsers.userList.get(index).userId, config.defaultSelectedUsers.userList.get(index));
            }
        }

    }

    /**
     * Select-all only covers rows on the currently loaded page, and only rows of the kind being
     * selected. In department mode those are department rows; in user mode they are user rows.
     * Rows that are already selected are left untouched.
     */
    private void syncSelection() {
        List<OrganizationSchemaBean> items = listHelper.getData();

        if (allSelected) {
            for (int index = 0; index < items.size(); index++) {
                if (config.selectType == OrganizationSchemaSelectConfig.eSelectType.department) {
                    if (items.get(index).isDepartment() && !selectedDepartments.containsKey(items.get(index).department.id)) {
                        selectedBeans.put(String.format("%s_%s", config.selectType.toString(), items.get(index).department.id), items.get(index));
                        selectedDepartments.put(items.get(index).department.id, items.get(index).department);
                    }
                } else if (config.selectType == OrganizationSchemaSelectConfig.eSelectType.user) {
                    if (!items.get(index).isDepartment() && !selectedUsers.containsKey(items.get(index).getDepartmentUser().user.userId)) {
                        selectedBeans.put(String.format("%s_%s", config.selectType.toString(), items.get(index).getDepartmentUser().user.userId), items.get(index));
                        selectedUsers.put(items.get(index).getDepartmentUser().user.userId, items.get(index).getDepartmentUser().user);
                    }
                }
            }
        } else {
            for (int index = 0; index < items.size(); index++) {
                if (config.selectType == OrganizationSchemaSelectConfig.eSelectType.department) {
                    String key = String.format("%s_%s", config.selectType.toString(), items.get(index).department.id);
                    OrganizationSchemaBean bean = selectedBeans.get(key);
                    if (bean != null && bean.department.canCancelSelect) {
                        selectedBeans.remove(key);
                        selectedDepartments.remove(items.get(index).department.id);
                    }
                } else if (config.selectType == OrganizationSchemaSelectConfig.eSelectType.user && !items.get(index).isDepartment()) {
                    String key = String.format("%s_%s", config.selectType.toString(), items.get(index).getDepartmentUser().user.userId);
                    OrganizationSchemaBean bean = selectedBeans.get(key);
                    if (bean != null && bean.departmentUser.canCancelSelect) {
                        selectedBeans.remove(key);
                        selectedUsers.remove(items.get(index).getDepartmentUser().user.userId);
                    }
                }
            }
        }
    }

    private void initSearch() {
        EditText searchET = (EditText) findView(R.id.search_btn);
        // The listener always returns true, so the editor action is consumed whether or not a
        // search ran.
        searchET.setOnEditorActionListener((v, actionId, event) -> onSearchEditorAction(searchET, v, actionId, event));
        ImageView searchCloseButton = (ImageView) findView(R.id.search_close_iv);
        searchCloseButton.setOnClickListener(v -> clearSearch(searchET, v));
    }

    private boolean onSearchEditorAction(EditText editText, TextView v, int actionId, KeyEvent event) {
        // Whitespace-only input counts as empty: it shows a prompt and searches nothing. The
        // keyword sent is the trimmed text.
        if (TextUtils.getTrimmedLength(editText.getText().toString()) > 0) {
            editText.clearFocus();
            String key = editText.getText().toString().trim();
            doSearch(key);
            KeyboardUtils.hide(editText);
        } else {
            showToast(h.c(R.string.description_qsrbjmc));
        }
        return true;
    }

    private void clearSearch(EditText searchET, View v) {
        if (!TextUtils.isEmpty(searchET.getText().toString())) {
            searchET.setText("");
        }
        // Refreshes only when a keyword was actually active, so clearing an idle box causes no
        // reload.
        if (hasSearchKeyword()) {
            clearSearchKeyword();
        }
        searchET.clearFocus();
    }

    /**
     * Setting the keyword switches loadDepartmentUsers from listing the top department to
     * searching under it.
     */
    private void doSearch(String key) {
        searchKeyword = key;
        listHelper.refresh();
    }

    private void clearSearchKeyword() {
        searchKeyword = null;
        listHelper.refresh();
    }

    public boolean hasSearchKeyword() {
        return !TextUtils.isEmpty(searchKeyword);
    }

    //------------------------------------------------------------------------------------------------
    // ListItemHelper部分
    //------------------------------------------------------------------------------------------------

    @Override
    public void onRequesterData(int pageIndex, int pageSize, DataReceiver<OrganizationSchemaBean> requester) {
        if (config.selectType == OrganizationSchemaSelectConfig.eSelectType.department) {
            loadDepartmentItems(requester);
        } else {
            loadItems(requester);
        }
    }

    /**
     * User mode: the first request pushes the user's own department, so the stack's bottom entry
     * is the root from then on. handleBack therefore stops at a size of 1 in this mode.
     */
    private void loadItems(DataReceiver<OrganizationSchemaBean> requester) {
        if (departmentStack.size() > 0) {
            // 已经设置当前机构
            Department currentDepartment = departmentStack.peek();
            loadDepartmentUsers(requester, currentDepartment);
        } else {
            // 首次请求, 需要先获取当前员工的机构信息
            // 这个信息是可以缓存的
            fetchCurrentDepartment(d -> onDepartmentChosen(requester, d));
        }
    }

    private void onDepartmentChosen(DataReceiver requester, Department currentDepartment) {
        if (currentDepartment != null) {
            departmentStack.push(currentDepartment);
            loadDepartmentUsers(requester, currentDepartment);
        } else {
            // A department that cannot be resolved ends the load with no data and no error, which
            // shows the empty view.
            requester.receiveArray(null, null);
        }
    }

    /**
     * Department mode: while the stack is empty, the list shows the user's own department as its
     * single row instead of its children. That is why handleBack treats an empty stack as the root
     * here.
     */
    private void loadDepartmentItems(DataReceiver<OrganizationSchemaBean> requester) {
        if (departmentStack.size() > 0) {
            // 已经设置当前机构
            Department currentDepartment = departmentStack.peek();
            loadDepartmentUsers(requester, currentDepartment);
        } else {
            // 首次请求, 需要先获取当前员工的机构信息
            // 这个信息是可以缓存的
            departmentCountText.setVisibility(View.INVISIBLE);
            fetchCurrentDepartment(d -> showDepartmentItems(requester, d));
        }
    }

    private void showDepartmentItems(DataReceiver requester, Department currentDepartment) {
        // A title given in the config always wins over the department name.
        if (TextUtils.isEmpty(config.title) && currentDepartment != null) {
            titleView.setText(currentDepartment.name);
        }

        items.clear();
        hasUserItems = false;
        hasDepartmentItems = false;

        // items is the shared list that is handed to the requester, so it is cleared and both
        // has*Items flags are reset before it is refilled.
        if (currentDepartment != null) {
            List<Department> tempList = new ArrayList<>();
            tempList.add(currentDepartment);
            addDepartments(tempList);

            requester.receiveArray(items, null);
        } else {
            requester.receiveArray(null, null);
        }
    }

    private void loadDepartmentUsers(DataReceiver<OrganizationSchemaBean> requester, Department department) {
        if (TextUtils.isEmpty(config.title)) {
            titleView.setText(department.name);
        }

        // The head-count footer is only meaningful for user selection.
        departmentCountText.setVisibility(config.selectType == OrganizationSchemaSelectConfig.eSelectType.department ? View.INVISIBLE : View.VISIBLE);

        // Without a keyword, the direct children of the department are listed. With one, the
        // search covers everything under that department (eDepartmentScope.all).
        if (!hasSearchKeyword()) {
            Services.departmentService.getDepartmentDetail(department.id, new ServiceCallback<DepartmentsResponse>() {
                @Override
                public void onFinish(DepartmentsResponse response, Exception e) {
                    items.clear();
                    hasUserItems = false;
                    hasDepartmentItems = false;

                    if (response != null) {
                        departmentCountText.setText(String.format(h.c(R.string.title_department_user_count), response.deptTotalPersonCount));
                    }
                    if (ResponseChecker.check(getActivity(), response, e, h.c(R.string.tst_q_qiu), false, true)) {
                        // A response with neither departments nor users is delivered as no data,
                        // giving the empty view rather than an error.
                        if (response.departments == null && response.users == null) {
                            requester.receiveArray(null, null);
                        } else {
                            // Department mode lists only sub-departments. User mode lists
                            // sub-departments first, so they can be drilled into, followed by the
                            // users.
                            if (config.selectType == OrganizationSchemaSelectConfig.eSelectType.department) {
                                addDepartments(response.departments);
                            } else {
                                addDepartments(response.departments);
                                addUsers(response.users);
                            }


                            requester.receiveArray(items, null);
                        }
                    } else {
                        requester.receiveArray(null, new RequestError(e));
                    }
                }
            });
        } else {
            Services.departmentService.searchDepartment(department.id, searchKeyword, eDepartmentScope.all, (DepartmentsResponse rsp, Exception e) -> onDepartmentUsersResponse(requester, rsp, e));
        }
    }

    private void onDepartmentUsersResponse(DataReceiver requester, DepartmentsResponse rsp, Exception e) {
        items.clear();
        hasUserItems = false;
        hasDepartmentItems = false;
        // Search results hide the head-count footer whatever the select type.
        departmentCountText.setVisibility(View.INVISIBLE);
        if (ResponseChecker.check(getActivity(), rsp, e, h.c(R.string.tst_q_qiu), false, true)) {
            if (rsp.departments == null && rsp.users == null) {
                requester.receiveArray(null, null);
            } else {
                addDepartments(rsp.departments);
                if (config.selectType != OrganizationSchemaSelectConfig.eSelectType.department) addUsers(rsp.users);
                requester.receiveArray(items, null);
            }
        } else {
            requester.receiveArray(null, new RequestError(e));
        }
    }

    /**
     * Uses AppGlobals.rootDepartment when it is set, and asks the service otherwise. This method
     * does not write the fetched result back to AppGlobals.
     */
    private void fetchCurrentDepartment(DataCallback<Department> listener) {
        if (AppGlobals.rootDepartment != null) {
            listener.onFinish(AppGlobals.rootDepartment);
        } else {
            Services.departmentService.getMyDepartment((DepartmentResponse rsp, Exception e) -> onCurrentDepartmentResponse(listener, rsp, e));
        }
    }

    private void onCurrentDepartmentResponse(DataCallback listener, DepartmentResponse rsp, Exception e) {
        // Both a failed check and a response without a department report null, which callers turn
        // into an empty list.
        if (ResponseChecker.check(getActivity(), rsp, e, h.c(R.string.tst_q_qiu), false, true)
                && rsp.department != null) {
            listener.onFinish(rsp.department);
        } else {
            listener.onFinish(null);
        }
    }

    /**
     * Null or empty input leaves items and hasUserItems unchanged.
     */
    private void addUsers(List<DepartmentUser> list) {
        if (list != null && list.size() > 0) {
            hasUserItems = true;
            for (int index = 0; index < list.size(); index++) {
                OrganizationSchemaBean bean = new OrganizationSchemaBean(list.get(index));
                items.add(bean);
            }
        }
    }

    /**
     * 添加子机构
     */
    private void addDepartments(List<Department> list) {
        if (list != null && list.size() > 0) {
            hasDepartmentItems = true;
            for (int index = 0; index < list.size(); index++) {
                OrganizationSchemaBean bean = new OrganizationSchemaBean(list.get(index));
                items.add(bean);
            }
        }
    }

    //------------------------------------------------------------------------------------------------

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Pops one level and reloads until the root is reached; at the root, back closes the activity.
     * The root depth is 0 in department mode and 1 in user mode (see loadItems and
     * loadDepartmentItems).
     */
    public void handleBack() {
        // 如果还没到根目录
        if (departmentStack.size() > ((config.selectType == OrganizationSchemaSelectConfig.eSelectType.department) ? 0 : 1)) {
            departmentStack.pop();
            resetAllSelectedState();
            listHelper.refresh();
        } else {
            getActivity().finish();
        }
    }

    /**
     * Resets only the select-all flag and its label and icon. The selection maps are kept across
     * navigation.
     */
    private void resetAllSelectedState() {
        allSelected = false;
        selectAllText.setText(h.c(allSelected ? R.string.button_q_xiao : R.string.button_all_selected));
        selectAllIcon.setImageResource(allSelected ? R.drawable.ls_icon_send_portrait : R.drawable.ls_icon_send_n);
    }


    @Override
    public Class<OrganizationSchemaCell> getCellClass() {
        return OrganizationSchemaCell.class;
    }


    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        return OrganizationSchemaCell.createView(inflater, parent, false);
    }


    @Override
    public void bindView(int position, Object item, OrganizationSchemaCell holder, boolean setViaUser) {
        if (item instanceof OrganizationSchemaBean) {
            OrganizationSchemaBean bean = (OrganizationSchemaBean) item;

            if (config.selectType == OrganizationSchemaSelectConfig.eSelectType.department) {
                bindDepartmentItem(bean, holder);
                holder.bindData(position, item, setViaUser);
                // A department without lower departments gets no arrow and no row click, and the
                // method returns before the drill-down listener is attached.
                if (bean.isDepartment() && !bean.department.isExistLowerDept) {
                    holder.arrowView.setVisibility(View.GONE);
                    holder.contentLayout.setClickable(false);
                    return;
                }
            } else {
                bindUserItem(bean, holder);
                holder.bindData(position, item, setViaUser);
            }

            holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In department mode a row tap always drills down. Selection goes only through
                    // the select icon.
                    if (config.selectType == OrganizationSchemaSelectConfig.eSelectType.department) {
                        departmentStack.push(bean.department);
                        resetAllSelectedState();
                        listHelper.refresh();
                    } else if (config.selectType == OrganizationSchemaSelectConfig.eSelectType.user) {
                        if (bean.isDepartment()) {
                            departmentStack.push(bean.department);
                            resetAllSelectedState();
                            listHelper.refresh();
                        } else {
                            if (bean.getDepartmentUser() != null) {
                                String key = String.format("%s_%s", config.selectType.toString(), bean.getDepartmentUser().user.userId);
                                // Multi-select toggles this row and repaints only its icon.
                                if (config.isMultSelect) {
                                    boolean isSelected = selectedBeans.containsKey(key);
                                    isSelected = !isSelected;
                                    if (isSelected) {
                                        selectedBeans.put(key, bean);
                                        selectedUsers.put(bean.getDepartmentUser().user.userId, bean.getDepartmentUser().user);
                                    } else {
                                        selectedBeans.remove(key);
                                        selectedUsers.remove(bean.getDepartmentUser().user.userId);
                                    }
                                    holder.selectIcon.setImageResource(isSelected ? R.drawable.ls_icon_send_portrait : R.drawable.ls_icon_send_n);
                                } else {
                                    // Single select replaces the whole selection, then refreshes
                                    // so the previously selected row loses its mark.
                                    selectedBeans.clear();
                                    selectedUsers.clear();
                                    selectedBeans.put(key, bean);
                                    selectedUsers.put(bean.getDepartmentUser().user.userId, bean.getDepartmentUser().user);
                                    listHelper.refresh();
                                }
                            }
                        }
                    } else {
                        // Any other select type opens the user's profile instead of selecting.
                        if (bean.getDepartmentUser() != null) {
                            ShowUserInfoActivity.start(getActivity(), bean.getDepartmentUser().user.userId);
                        }
                    }
                }
            });
        }
    }

    /**
     * Department rows in user mode carry no select icon. INVISIBLE, rather than GONE, keeps the
     * row layout aligned.
     */
    private void bindUserItem(OrganizationSchemaBean bean, OrganizationSchemaCell holder) {
        if (bean.isDepartment()) {
            holder.selectIcon.setVisibility(View.INVISIBLE);
        } else {

            String key = String.format("%s_%s", config.selectType.toString(), bean.getDepartmentUser().user.userId);
            boolean isSelected = selectedBeans.containsKey(key);

            holder.selectIcon.setVisibility(View.VISIBLE);
            holder.selectIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!bean.isDepartment()) {
                        String key = String.format("%s_%s", config.selectType.toString(), bean.getDepartmentUser().user.userId);
                        if (config.isMultSelect) {
                            boolean isSelected = selectedBeans.containsKey(key);
                            isSelected = !isSelected;
                            if (isSelected) {
                                selectedBeans.put(key, bean);
                                selectedUsers.put(bean.getDepartmentUser().user.userId, bean.getDepartmentUser().user);
                            } else {
                                selectedBeans.remove(key);
                                selectedUsers.remove(bean.getDepartmentUser().user.userId);
                            }

                            holder.selectIcon.setImageResource(isSelected ? R.drawable.ls_icon_send_portrait : R.drawable.ls_icon_send_n);
                        } else {
                            selectedBeans.clear();
                            selectedUsers.clear();
                            selectedBeans.put(key, bean);
                            selectedUsers.put(bean.getDepartmentUser().user.userId, bean.getDepartmentUser().user);
                            listHelper.refresh();
                        }
                    }
                }
            });

            // A selected user whose canCancelSelect is false gets a non-clickable icon, so it
            // cannot be deselected from here.
            if (selectedBeans.get(key) != null) {
                holder.selectIcon.setClickable(selectedBeans.get(key).getDepartmentUser().canCancelSelect);
            }
            holder.selectIcon.setImageResource(isSelected ? R.drawable.ls_icon_send_portrait : R.drawable.ls_icon_send_n);
        }
    }

    private void bindDepartmentItem(OrganizationSchemaBean bean, OrganizationSchemaCell holder) {
        String key = String.format("%s_%s", config.selectType.toString(), bean.department.id);
        boolean isSelected = selectedBeans.containsKey(key);

        holder.selectIcon.setVisibility(View.VISIBLE);
        holder.selectIcon.setImageResource(isSelected ? R.drawable.ls_icon_send_portrait : R.drawable.ls_icon_send_n);
        holder.selectIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a selected department whose canCancelSelect is false only shows a toast
                // and leaves the selection unchanged.
                if (config.isMultSelect) {
                    boolean isContain = selectedBeans.containsKey(key);

                    // 选中状态
                    if (isContain && !selectedBeans.get(key).department.canCancelSelect) {
                        ToastUtils.show(getActivity(), h.c(R.string.message_department_select_disenable_tip));
                        return;
                    }

                    // 2.1 未选中，添加到集合
                    if (!isContain) {
                        selectedBeans.put(key, bean);
                        if (bean.isDepartment()) {
                            selectedDepartments.put(bean.department.id, bean.department);
                        } else {
                            selectedUsers.put(bean.getDepartmentUser().user.userId, bean.getDepartmentUser().user);
                        }
                    } else {
                        // 2.2 已选中 从集合中移除
                        selectedBeans.remove(key);
                        if (bean.isDepartment()) {
                            selectedDepartments.remove(bean.department.id);
                        } else {
                            selectedUsers.remove(bean.getDepartmentUser().user.userId);
                        }
                    }
                    // isContain is the state before the tap, so the icon shows the opposite of it.
                    holder.selectIcon.setImageResource(isContain ? R.drawable.ls_icon_send_n : R.drawable.ls_icon_send_portrait);
                } else {
                    // Single select keeps one entry in selectedBeans, then refreshes so other rows
                    // redraw unselected.
                    selectedBeans.clear();
                    selectedBeans.put(key, bean);
                    if (bean.isDepartment()) {
                        selectedDepartments.clear();
                        selectedDepartments.put(bean.department.id, bean.department);
                    } else {
                        selectedDepartments.clear();
                        selectedUsers.put(bean.getDepartmentUser().user.userId, bean.getDepartmentUser().user);
                    }
                    listHelper.refresh();
                }
            }
        });

        if (selectedBeans.get(key) != null) {
            holder.selectIcon.setAlpha(!selectedBeans.get(key).department.canCancelSelect);
        } else {
            holder.selectIcon.setAlpha(false);
        }
    }

}
