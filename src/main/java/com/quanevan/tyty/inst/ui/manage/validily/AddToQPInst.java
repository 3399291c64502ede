/*
 * Adds a person, found by phone number, to the current institution, and optionally to departments
 * and classes (groups), with a role and a validity period. setViewHelper starts the flow: it looks
 * the phone up, marks the person as new or existing, and fills the view. The add methods then
 * either register a new account or attach the existing user to the organization, set their time
 * limit and role, and finally join the chosen groups. Department and class choices are made in
 * other activities and kept in SparseArrays keyed by numeric id. A second instance, built through
 * Parameter inside the group list activity, acts as its GroupSelectListener and sends the chosen
 * groups back as ClassItems.
 */
package com.quanevan.tyty.inst.ui.manage.validily;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.Toast;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.DataCallback;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.social.model.CheckPayBranchInstResponse;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.UserInfoResponse;
import com.quanevan.service.social.model.department.Department;
import com.quanevan.service.social.model.eGroupRole;
import com.quanevan.service.user.model.AuthResponse;
import com.quanevan.service.user.model.RegisterOption;
import com.quanevan.service.user.model.SUser;
import com.quanevan.service.user.model.SUserTimeArgu;
import com.quanevan.service.user.model.UserIdsArgu;
import com.quanevan.service.user.model.eRegisterType;
import com.quanevan.service.user.model.eTimeType;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.customView.ConfirmDialog;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.model.eValidityType;
import com.quanevan.tyty.common.tools.IntentUtils;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.commonqp.layout.LayoutResolver;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.AddUserQPUtils;
import com.quanevan.tyty.inst.ui.adapter.ShowMultClassSelectAdapter;
import com.quanevan.tyty.inst.ui.manage.RoleAuthorityActivity;
import com.quanevan.tyty.inst.ui.manage.eManageType;
import com.quanevan.tyty.inst.ui.select.group.GroupSelectListener;
import com.quanevan.tyty.inst.ui.group.list.GroupListActivityNew;
import com.quanevan.tyty.qpinst.ui.organizationSchema.OrganizationSchemaSelectConfig;
import com.quanevan.tyty.qpinst.ui.organizationSchema.SelectOrganizationSchemaActivity;
import com.quanevan.tyty.qpinst.ui.group.list.GroupListActivityNewPort;

import java.io.Serializable;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import solid.ren.skinlibrary.b.h;

public class AddToQPInst extends AddUserQPUtils implements GroupSelectListener {
    /**
     * Chosen departments keyed by Integer.parseInt(department.id); SparseArray keeps keys sorted,
     * so values come back in ascending id order, not in the order they were picked.
     */
    private SparseArray<Department> mDepartmentList = new SparseArray<>();
    /**
     * Chosen classes keyed by numeric group id, or by 0 when a single group came back through
     * onSelectGroup. Stays null until setViewHelper runs, so selectClass, the delete listener and
     * the add methods need that call first.
     */
    private SparseArray<SGroupInfo> mGroupInfoArray;// 根据groupId做标志位
    /**
     * Only read by addUserToGroup, to pick the staff call for employees in the QP edition; set
     * only by the eManageType constructor.
     */
    private eManageType manageType;
    /**
     * Activity that was in front when setViewHelper ran; used as the context for dialogs, toasts
     * and launches.
     */
    private BaseActivity mThisActivity;
    private Parameter parameter;
    /**
     * Set only on the listener instance built by Parameter.create; onSelectGroup and
     * onSelectGroupList close it with a result.
     */
    private BaseActivity mActivity;

    private ShowMultClassSelectAdapter mMultClassAdapter;

    /**
     * Set once a class pick returns; the add methods join groups only when this is true.
     */
    private boolean hasSelectIntoGroup = false;
    /**
     * Set once a department is chosen; the existing-user paths send department ids only when this
     * is true, while the new-user paths send whatever mDepartmentList holds.
     */
    private boolean hasSelectIntoDepartment = false;

    public AddToQPInst() {
    }

    /**
     * Used by Parameter.create, so this instance serves as the group list's listener and has no
     * view helper or applicant.
     */
    public AddToQPInst(BaseActivity activity, Parameter parameter) {
        this.mActivity = activity;
        this.parameter = parameter;
    }

    public AddToQPInst(eManageType manageType) {
        this.manageType = manageType;
    }

    public void setMultClassAdapter(ShowMultClassSelectAdapter mMultClassAdapter) {
        this.mMultClassAdapter = mMultClassAdapter;
    }

    /**
     * Wraps the name in a Parameter, which the group list activity later turns into a listener
     * that shows the name in its confirm dialog.
     */
    public static iActivityListenerCreator<GroupSelectListener> creator(String userName) {
        Parameter parameter = new Parameter();
        parameter.userName = userName;
        return  parameter;
    }

    /**
     * mApplicant must already hold a phone, since the lookup starts here. initContent runs only
     * from the lookup callback, so the view is filled after the answer arrives.
     */
    public void setViewHelper(com.quanevan.tyty.inst.ui.manage.helper.AddUserViewHelper mViewHelper) {
        this.mViewHelper = mViewHelper;
        loadUserByPhone(mApplicant.phone, new AddUserQPUtils.UserLoadedCallback() {
            @Override
            public void onUserLoaded(String phone, UserInfoResponse userInfoResponse, Exception e) {
                initContent();
            }
        });
        mThisActivity = com.quanevan.common.app.AppContext.instance.activityTracker.getCurrentActivity();
        mGroupInfoArray = new SparseArray<>();
    }

    /**
     * On return, mUser and isNewMember describe the person: a not-found reply means new, a checked
     * reply with a user means existing, and a checked reply without a user also means new. When
     * the check fails, both fields keep their earlier values.
     */
    private void loadUserByPhone(final String phone, final AddUserQPUtils.UserLoadedCallback callback) {
        com.quanevan.service.common.Services.userService.queryUser(phone, new ServiceCallback<UserInfoResponse>() {
            @Override
            public void onFinish(UserInfoResponse response, Exception e) {
                if (response != null && response.isNotFound()) {
                    mUser = null;
                    isNewMember = true;
                } else if (ResponseChecker.check(response, e, h.c(R.string.message_tst_add_user))) {
                    if (response != null && response.user != null) {
                        mUser = response.user;
                        isNewMember = false;
                    } else {
                        mUser = null;
                        isNewMember = true;
                    }
                }
                if (mUser != null) {
                    // An existing user's current role becomes the default role for the add.
                    mGroupRole = mUser.role;
                }
                // The callback always runs, whatever the outcome, and gets the raw response and
                // error.
                callback.onUserLoaded(phone, response, e);
            }
        });
    }

    public void initContent() {
        if (isNewMember) {// 没注册
            // A new member without a name gets one built from the institution title plus
            // IntentUtils.shortCode of the phone.
            if (TextUtils.isEmpty(mApplicant.name)) {
                String phoneSuffix = IntentUtils.shortCode(mApplicant.phone);
                mApplicant.name = AppGlobals.user.institution.title + phoneSuffix;
            }
        }

        mViewHelper.setNickname(mApplicant.niceName);
        mViewHelper.setUserName(mApplicant.name);
        changeViewWithDate();

        if (mMultClassAdapter != null) {
            mMultClassAdapter.setOnItemDeleteListener(new ShowMultClassSelectAdapter.OnItemDeleteListener() {
                @Override
                public void onDelete(int position) {
                    if (mMultClassAdapter != null) {
                        mMultClassAdapter.removeItem(position);
                        // Adapter position is mapped to a key by sorted order, so the adapter must
                        // list classes in ascending id order. For example, ids "42" and "7" are
                        // stored as 7 then 42, so deleting position 0 drops group 7.
                        mGroupInfoArray.remove(mGroupInfoArray.keyAt(position));
                    }
                }
            });

            // Adding more classes opens the same picker as selectClass, which sends the current
            // picks as preselected.
            mMultClassAdapter.setOnAddClickListener(new ShowMultClassSelectAdapter.OnAddClickListener() {
                @Override
                public void onAddClick() {
                    if (mMultClassAdapter != null) {
                        selectClass(mApplicant.name);
                    }
                }
            });
        }

    }


    /**
     * Accepted non-empty text replaces both the shown nickname and mApplicant.name; empty text
     * only shows a toast. Input is capped at 50 characters.
     */
    public void changeUserName() {
        new InputDialog(mThisActivity, "",
                h.c(R.string.description_set_nickname_num_limit), new InputDialog.OnAcceptListener() {
            @Override
            public void OnAcceptClick(String userName) {
                if (!TextUtils.isEmpty(userName)) {
                    mViewHelper.setNickname(userName);
                    mApplicant.name = userName;
                } else {
                    ToastUtils
                            .makeText(mThisActivity,
                                    h.c(R.string.message_tst_not_null),
                                    Toast.LENGTH_SHORT).show();
                }
            }
        }).setMaxLength(50).show();
    }

    /**
     * Asks the server for the institution's pay-branch data first; the role authority screen opens
     * only when that reply passes the check.
     */
    public void startRoleAuthorityActivity() {
        com.quanevan.service.common.Services.instService.checkPayBranchInst(AppGlobals.user.institution.id,
                new ServiceCallback<CheckPayBranchInstResponse>() {
            @Override
            public void onFinish(CheckPayBranchInstResponse response, Exception e) {
                if (ResponseChecker.check(mThisActivity, response, e, h.c(R.string.title_role_authority))) {
                    RoleAuthorityActivity.start(mThisActivity, response.payBranchInst);
                }
            }
        });
    }


    /**
     * The current picks are sent as defaults so the picker opens with them selected.
     */
    public void selectDepartments() {
        DepartmentItems items = new DepartmentItems();
        items.departmentList = new ArrayList<>();
        for (int i = 0; i < mDepartmentList.size(); i++) {
            Department department = mDepartmentList.valueAt(i);
            items.departmentList.add(department);
        }
        OrganizationSchemaSelectConfig params = new OrganizationSchemaSelectConfig();
        params.selectType = OrganizationSchemaSelectConfig.eSelectType.department;
        params.defaultSelectedDepartments = items;
        SelectOrganizationSchemaActivity.start(mThisActivity, params, new ActivityLauncher.ActivityResultCallback() {
            @Override
            public void onActivityForResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    DepartmentItems items = (DepartmentItems) data.getSerializableExtra("kDepartmentInfo");
                    if (items.departmentList != null) {
                        // A returned list replaces the whole selection instead of merging with it;
                        // ids must be numeric strings or parseInt throws.
                        mDepartmentList.clear();

                        for (int i = 0; i < items.departmentList.size(); i++) {
                            mDepartmentList.append(Integer.parseInt(items.departmentList.get(i).id), items.departmentList.get(i));
                        }
                        hasSelectIntoDepartment = true;
                        mViewHelper.showDepartments(items.departmentList);
                    }
                }
            }
        });
    }


    /**
     * Any earlier pick is always cleared. A null department leaves the list empty and
     * hasSelectIntoDepartment unchanged. The config built here is not passed anywhere.
     */
    public void selectDefaultDepartment(Department department) {
        OrganizationSchemaSelectConfig params = new OrganizationSchemaSelectConfig();
        params.selectType = OrganizationSchemaSelectConfig.eSelectType.department;
        mDepartmentList.clear();
        if (department != null) {
            mDepartmentList.append(Integer.parseInt(department.id), department);
            hasSelectIntoDepartment = true;
            mViewHelper.showDepartment(department);
        }

    }


    public void selectClass(String userName) {
        // The creator travels in the intent; the group list activity uses it to build its own
        // AddToQPInst as listener, which returns the picks through setResult.
        iActivityListenerCreator creator = AddToQPInst.creator(userName);
        Intent intent = new Intent(mThisActivity, LayoutResolver.pick(GroupListActivityNew.class, GroupListActivityNewPort.class));
        intent.putExtra("kActivityLisstenerCreator", creator);
        // Allows picking many groups; those come back through onSelectGroupList as groupInfos.
        intent.putExtra("kCanBatchSelect", true);
        ClassItems classItems = new ClassItems();
        classItems.groupInfos = new ArrayList<>();
        for (int i = 0; i < mGroupInfoArray.size(); i++) {
            classItems.groupInfos.add(mGroupInfoArray.valueAt(i));
        }
        intent.putExtra("kHasSelected", classItems);
        mThisActivity.launchForResult(intent, new ActivityLauncher.ActivityResultCallback() {
            @Override
            public void onActivityForResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    ClassItems items = (ClassItems) data.getSerializableExtra("kGroupInfo");
                    // A list from batch picking takes precedence. A single group from
                    // onSelectGroup goes in at key 0, and either way the earlier selection is
                    // replaced.
                    if (items.groupInfos != null) {
                        mGroupInfoArray.clear();
                        for (int i = 0; i < items.groupInfos.size(); i++) {
                            mGroupInfoArray.append(Integer.parseInt(items.groupInfos.get(i).id), items.groupInfos.get(i));
                        }
                        hasSelectIntoGroup = true;
                        mViewHelper.showClasses(items.groupInfos);
                    } else if (items.groupInfo != null) {
                        mGroupInfoArray.clear();
                        mGroupInfoArray.append(0, items.groupInfo);
                        hasSelectIntoGroup = true;
                        mViewHelper.showClassTitle(items.groupInfo.title);
                    }
                }
            }
        });
    }


    /**
     * Runs in the group list's instance: after the user confirms, it returns the single group in
     * ClassItems.groupInfo and closes that activity. Cancelling leaves the list open.
     */
    @Override
    public void onSelectGroup(final SGroupInfo info) {
        ConfirmDialog dialog = new ConfirmDialog(mActivity);
        dialog.setTitleText(h.c(R.string.title_qdyjrdbj));
        dialog.setMessageText(String.format(h.c(R.string.message_alt_add_student_to_class_enq_2), parameter.userName, info.title));
        dialog.setNegativeButton(R.string.button_q_xiao);
        dialog.setPositiveButton(R.string.button_q_ding, new ConfirmDialog.DialogClickListener() {
            @Override
            public void onClick(View v) {
                ClassItems items = new ClassItems();
                items.groupInfo = info;
                mActivity.setResult(Activity.RESULT_OK, new Intent()
                        .putExtra("kGroupInfo", items));
                mActivity.finish();
            }
        });
        dialog.show();

    }

    /**
     * Batch picks are returned at once, with no confirm dialog, in ClassItems.groupInfos.
     */
    @Override
    public void onSelectGroupList(List<SGroupInfo> groups) {
        ClassItems items = new ClassItems();
        items.groupInfos = groups;
        mActivity.setResult(Activity.RESULT_OK, new Intent()
                .putExtra("kGroupInfo", items));
        mActivity.finish();
    }


    /**
     * callback gets true only when the response passes ResponseChecker. Employees in the QP
     * edition are added as staff; everyone else goes through the generic multi-user call with a
     * one-element id array.
     */
    private void addUserToGroup(String groupId, SUser user, ResultCallback callback) {
        ServiceCallback<ServiceResponse> groupCallback = new ServiceCallback<ServiceResponse>() {

            @Override
            public void onFinish(ServiceResponse response, Exception e) {
                if (ResponseChecker.check(mThisActivity, response, e, h.c(R.string.description_jrdbj))) {
                    callback.onFinish(true);
                } else {
                    callback.onFinish(false);
                }
            }
        };
        if (AppGlobals.isQpEdition() && eManageType.employee.equals(manageType)) {
            com.quanevan.service.common.Services.groupService.addStaffToGroup(groupId, user.userId, groupCallback);
        } else {
            com.quanevan.service.common.Services.groupService.addUsersToGroup(new UserIdsArgu(groupId,
                    new String[]{user.userId}), groupCallback);
        }
    }


    /**
     * Input of 6 to 12 characters is accepted only after checkPhone passes. loadUserByPhone then
     * updates mUser and isNewMember before handing its result to callback.
     */
    @Override
    public void addUser(BaseActivity activity, UserLoadedCallback callback) {
        new InputDialog(activity, "",
                h.c(R.string.description_add_user_num_limit), new InputDialog.OnAcceptListener() {
            @Override
            public void OnAcceptClick(final String phone) {
                if (IntentUtils.checkPhone(activity, phone)) {
                    com.quanevan.service.common.Services.userService.queryUser(phone, new ServiceCallback<UserInfoResponse>() {
                        @Override
                        public void onFinish(UserInfoResponse response, Exception e) {
                            loadUserByPhone(phone, callback);
                        }
                    });
                }
            }
        }).setMinLength(6).setMaxLength(12).setHintText(h.c(R.string.description_add_user_num_limit)).show();
    }


    /**
     * For a user that already has an account: joins the organization with the chosen role and
     * departments, sets the time limit, then starts the group joins.
     */
    @Override
    public void addExistUser(BaseActivity activity, String userPassword, final DataCallback<Intent> callback) {

        List<String> ids = new ArrayList<String>();
        if (hasSelectIntoDepartment) {
            for (int i = 0; i < mDepartmentList.size(); i++) {
                ids.add(mDepartmentList.valueAt(i).id);
            }
        }
        // mUser must be non-null here, because addUserWithValidity reads user.userId straight
        // away.
        addUserWithValidity(mUser, mApplicant.phone, mValidityType,
                mEndDate, mGroupRole, ids, new ResultCallback() {
                    @Override
                    public void onFinish(boolean b) {
                        final Intent intent = new Intent();
                        intent.putExtra("kInstApplicant", mApplicant);
                        // A null intent tells the caller that the add failed.
                        if (mUser == null || !b) {
                            callback.onFinish(null);
                        } else {
                            // Group joins run in parallel and their results are ignored; the
                            // caller gets the intent right away, before they finish.
                            if (hasSelectIntoGroup) {
                                for (int i = 0; i < mGroupInfoArray.size(); i++) {
                                    SGroupInfo groupInfo = mGroupInfoArray.valueAt(i);
                                    if (groupInfo != null) {
                                        addUserToGroup(groupInfo.id, mUser, new ResultCallback() {
                                            @Override
                                            public void onFinish(boolean b) {

                                            }
                                        });
                                    }
                                }
                            }
                            callback.onFinish(intent);
                        }
                    }
                });

    }


    /**
     * Same steps as addExistUser: organization join, validity and role, then group joins that are
     * not waited for.
     */
    @Override
    public void addExistUserWithTime(BaseActivity activity, String userPassword, final DataCallback<Intent> callback) {
        List<String> ids = new ArrayList<String>();
        if (hasSelectIntoDepartment) {
            for (int i = 0; i < mDepartmentList.size(); i++) {
                ids.add(mDepartmentList.valueAt(i).id);
            }
        }
        addUserWithValidity(mUser, mApplicant.phone, mValidityType, mEndDate, mGroupRole, ids,
                new ResultCallback() {
                    @Override
                    public void onFinish(boolean b) {
                        final Intent intent = new Intent();
                        intent.putExtra("kInstApplicant", mApplicant);
                        if (mUser == null || !b) {
                            callback.onFinish(null);
                        } else {
                            if (hasSelectIntoGroup) {
                                for (int i = 0; i < mGroupInfoArray.size(); i++) {
                                    SGroupInfo groupInfo = mGroupInfoArray.valueAt(i);
                                    if (groupInfo != null) {
                                        addUserToGroup(groupInfo.id, mUser, new ResultCallback() {
                                            @Override
                                            public void onFinish(boolean b) {
                                            }
                                        });
                                    }
                                }
                            }
                            callback.onFinish(intent);
                        }
                    }
                });
    }


    /**
     * Registers a new account with the view's birthday, gender and email and with every department
     * in mDepartmentList, then joins the chosen groups.
     */
    @Override
    public void addNewUser(BaseActivity activity, String phone, String smsCode, String userPassword, final DataCallback<Intent> callback) {
        List<String> ids = new ArrayList<String>();
        for (int i = 0; i < mDepartmentList.size(); i++) {
            ids.add(mDepartmentList.valueAt(i).id);
        }
        createUserAndJoin(phone, smsCode, userPassword, mGroupRole, mValidityType, mEndDate, mViewHelper.getBirthday(),
                mViewHelper.getGender(), mViewHelper.getEmail(), ids, new DataCallback<SUser>() {
                    @Override
                    public void onFinish(SUser user) {

                        final Intent intent = new Intent();
                        intent.putExtra("kInstApplicant", mApplicant);
                        // A null user means registration failed, and the caller gets null.
                        if (user == null) {
                            callback.onFinish(null);
                        } else {
                            if (hasSelectIntoGroup) {
                                for (int i = 0; i < mGroupInfoArray.size(); i++) {
                                    SGroupInfo groupInfo = mGroupInfoArray.valueAt(i);
                                    if (groupInfo != null) {
                                        addUserToGroup(groupInfo.id, user, new ResultCallback() {
                                            @Override
                                            public void onFinish(boolean b) {

                                            }
                                        });
                                    }
                                }
                            }
                            callback.onFinish(intent);
                        }
                    }
                });

    }


    /**
     * Same steps as addNewUser: registration with validity, then group joins whose results are not
     * waited for.
     */
    @Override
    public void addNewUserWithTime(BaseActivity activity, String phone, String smsCode, String userPassword, final DataCallback<Intent> callback) {
        List<String> ids = new ArrayList<String>();
        for (int i = 0; i < mDepartmentList.size(); i++) {
            ids.add(mDepartmentList.valueAt(i).id);
        }
        createUserAndJoin(phone, smsCode, userPassword, mGroupRole, mValidityType, mEndDate, mViewHelper.getBirthday(),
                mViewHelper.getGender(), mViewHelper.getEmail(), ids, new DataCallback<SUser>() {
                    @Override
                    public void onFinish(SUser user) {
                        final Intent intent = new Intent();
                        intent.putExtra("kInstApplicant", mApplicant);
                        if (user == null) {
                            callback.onFinish(null);
                        } else {
                            if (hasSelectIntoGroup) {
                                for (int i = 0; i < mGroupInfoArray.size(); i++) {
                                    SGroupInfo groupInfo = mGroupInfoArray.valueAt(i);
                                    if (groupInfo != null) {
                                        addUserToGroup(groupInfo.id, user, new ResultCallback() {
                                            @Override
                                            public void onFinish(boolean b) {
                                            }
                                        });
                                    }
                                }
                            }
                            callback.onFinish(intent);
                        }
                    }
                });
    }


    /**
     * Chains three server steps: organization join, then the time limit, then the role update.
     * callback gets one boolean for the whole chain.
     */
    private void addUserWithValidity(final SUser user, String phone, final eValidityType validityType,
                                     final String endDate, final eGroupRole role, List<String> ids, final ResultCallback callback) {
        addUsersToOrganization(AppGlobals.user.institution.id, user.userId, role.toString(), ids, new ServiceCallback<ServiceResponse>() {
            @Override
            public void onFinish(ServiceResponse response, Exception e) {
                boolean result = ResponseChecker.check(response, e, h.c(R.string.message_tst_add));

                // When the join fails, or when tytyPayment is on and the user is already a member,
                // the time step is skipped. A successful join still updates any role other than
                // groupMember; otherwise the join result is reported.
                if (!result || (tytyPayment && user.isMember())) {
                    if (result) {
                        if (role != eGroupRole.groupMember) {
                            updateRole(mThisActivity, user, role, new ResultCallback() {
                                @Override
                                public void onFinish(boolean b) {
                                    callback.onFinish(b);
                                }
                            });
                        } else {
                            // A plain member who is already a member under tytyPayment needs
                            // nothing more, so success is reported and toasted here.
                            callback.onFinish(result);
                            ToastUtils
                                    .makeText(mThisActivity,
                                            h.c(R.string.message_tst_add_success), Toast.LENGTH_SHORT)
                                    .show();
                        }
                    } else {
                        callback.onFinish(result);
                    }
                    return;
                }


                SUserTimeArgu userTime = new SUserTimeArgu(user.userId);
                // Built from the chosen validity type, the end date and the user's isvalidate
                // flag. active_day sets a duration counted in days of activity; any other type
                // sets a fixed end date.
                ValiditySetting validity = new ValiditySetting(validityType, endDate, user.isvalidate);
                if (validity.timeType == eTimeType.active_day) {
                    userTime.setActiveDay(validity.timeDurType, validity.duration);
                } else {
                    userTime.setEndDate(validity.endDate);
                }
                com.quanevan.service.common.Services.timeService.setUserTime(userTime, new ServiceCallback<ServiceResponse>() {
                    @Override
                    public void onFinish(ServiceResponse response, Exception e) {
                        // For a non-member role, the reported result is that of updateRole and the
                        // time response is not checked. Only plain members report whether the time
                        // was set.
                        if (role != eGroupRole.groupMember) {
                            updateRole(mThisActivity, user, role, new ResultCallback() {
                                @Override
                                public void onFinish(boolean b) {
                                    callback.onFinish(b);
                                }
                            });
                        } else {
                            boolean timeSet = ResponseChecker.check(mThisActivity, response, e, h.c(R.string.message_tst_set_validity_date));
                            if (timeSet) {
                                ToastUtils
                                        .makeText(mThisActivity,
                                                h.c(R.string.message_tst_add_success), Toast.LENGTH_SHORT)
                                        .show();
                            }
                            callback.onFinish(timeSet);
                        }
                    }
                });
            }
        });
    }


    /**
     * Registers by mobile when phone looks like a phone number, otherwise by username. The same
     * password is sent as password and repassword, and the validity fields are copied from the
     * given ValiditySetting.
     */
    @Override
    public void createUser(String userName, String userPassword, String phone, String name, ValiditySetting validity, String birthday,
                           int gender, String email, List<String> deptIds, final ServiceCallback<AuthResponse> callback) {
        boolean isMobile = IntentUtils.isPhoneNumber(phone);
        eRegisterType registerType = eRegisterType.mobile;
        if (!isMobile) {
            registerType = eRegisterType.username;
        }

        RegisterOption option = new RegisterOption();
        option.username = userName;
        option.password = userPassword;
        option.repassword = userPassword;
        option.mobile = phone;
        option.nickname = name;
        option.registerType = registerType;
        // The SMS code is left blank and no start date is sent.
        option.smsCode = "";
        option.timeType = validity.timeType;
        option.startDate = null;
        option.endDate = validity.endDate;
        option.timeDurType = validity.timeDurType;
        option.duration = validity.duration;
        option.role = validity.role;
        option.gender = gender;
        option.birthday = birthday;
        option.email = email;
        option.deptIds = deptIds;
        com.quanevan.service.common.Services.userService.register(option, new ServiceCallback<AuthResponse>() {
            @Override
            public void onFinish(AuthResponse response, Exception e) {
                callback.onFinish(response, e);
            }
        });
    }


    /**
     * The callback gets the created user, or null when registration fails. The role update does
     * not change that outcome: the user is returned whether or not it succeeds.
     */
    private void createUserAndJoin(String phone, String userName,
                                   String nickName, final eGroupRole role, eValidityType validityType, String endDate, String birthday,
                                   int gender, String email, List<String> deptIds, final DataCallback<SUser> callback) {
        // The new account gets a random six-digit password, shown to the one who adds it
        final String password = String.format(Locale.ROOT, "%06d", new SecureRandom().nextInt(1000000));
        // Under tytyPayment a plain member is registered with a default ValiditySetting; otherwise
        // the chosen validity type, end date and role are sent.
        createUser(userName, password, phone,
                nickName, (tytyPayment && role == eGroupRole.groupMember ? new ValiditySetting() : new ValiditySetting(validityType, endDate, false, role)), birthday,
                gender, email, deptIds, new ServiceCallback<AuthResponse>() {
                    @Override
                    public void onFinish(final AuthResponse response, Exception e) {
                        if (ResponseChecker.check(response, e, h.c(R.string.description_cjyh))) {
                            ToastUtils.show(mThisActivity, String.format(h.c(R.string.message_tst_new_user_password), password), Toast.LENGTH_LONG);
                            // Roles other than groupMember need a separate update after
                            // registration; callback waits for it.
                            if (role != eGroupRole.groupMember) {
                                updateRole(mThisActivity, response.user, role, new ResultCallback() {
                                    @Override
                                    public void onFinish(boolean b) {
                                        if (callback != null) {
                                            callback.onFinish(response.user);
                                        }
                                    }
                                });
                            } else {
                                ToastUtils.show(mThisActivity, h.c(R.string.message_tst_add_success));
                                if (callback != null) {
                                    callback.onFinish(response.user);
                                }

                            }
                        } else {
                            // callback is optional: every call to it is null-checked.
                            if (callback != null) {
                                callback.onFinish(null);
                            }
                        }
                    }
                });

    }


    /**
     * Passes the server's reply straight through; callback may be null.
     */
    private void addUsersToOrganization(String orgId, String userId, String role, List<String> deptId, final ServiceCallback<ServiceResponse> callback) {
        com.quanevan.service.common.Services.organizationService.addUserToOrganization(orgId, userId, role, deptId, new ServiceCallback<ServiceResponse>() {
            @Override
            public void onFinish(ServiceResponse response, Exception e) {
                if (callback != null) {
                    callback.onFinish(response, e);
                }
            }
        });
    }


    /**
     * Only a saler role is cleared on back, so it is not reused later; any other chosen role stays
     * in place.
     */
    @Override
    public void onBackPressed() {
        if (mGroupRole == eGroupRole.saler) {
            mGroupRole = null;
        }
    }

    /**
     * Holds the name to show in the confirm dialog. create builds a listener bound to the group
     * list activity's own activity.
     */
    public static class Parameter implements iActivityListenerCreator<GroupSelectListener> {
        public String userName;

        @Override
        public GroupSelectListener create(ActivityLauncher context) {
            return new AddToQPInst((BaseActivity) context.getActivity(), this);
        }
    }

    /**
     * Result holder for the class picker: groupInfo for a single confirmed group, groupInfos for a
     * batch pick.
     */
    public static class ClassItems implements Serializable {
        public SGroupInfo groupInfo;
        public List<SGroupInfo> groupInfos;
    }

    public static class UserItems implements Serializable {
        public List<SUser> userList;
    }

    /**
     * Passes department picks to and from the organization picker under kDepartmentInfo.
     */
    public static class DepartmentItems implements Serializable {
        public List<Department> departmentList;
    }
}
