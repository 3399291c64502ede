/*
 * Holds the state of an add-member form: the applicant, the matching account if there is one, the
 * chosen role, the validity type and the end date. Subclasses carry out the lookup and the adding.
 * addUser reports the lookup through UserLoadedCallback. Existing accounts are then added with a
 * password, and new ones with phone, SMS code and password. Each of these delivers an Intent
 * through DataCallback. updateRole and changeViewWithDate are shared steps the subclasses can
 * call.
 */
package com.quanevan.tyty.inst.Utils;

import android.content.Intent;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.DataCallback;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.Services;
import com.quanevan.service.social.model.UserInfoResponse;
import com.quanevan.service.social.model.eGroupRole;
import com.quanevan.service.user.model.AuthResponse;
import com.quanevan.service.user.model.SInstApplicant;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.model.eValidityType;
import com.quanevan.tyty.inst.ui.manage.helper.AddUserViewHelper;
import com.quanevan.tyty.inst.ui.manage.validily.ValiditySetting;

import java.util.ArrayList;
import java.util.List;

/**
 * Adding a member to the institution: the applicant, the account found for their phone (or none),
 * the role and validity chosen, and the steps a subclass carries out.
 */
public abstract class AddUserQPUtils {

    /**
     * changeViewWithDate dereferences this, so it must be assigned before that method runs.
     */
    protected AddUserViewHelper mViewHelper;
    protected SInstApplicant mApplicant;
    protected SUser mUser;
    protected boolean isNewMember;
    /**
     * Defaults to a plain member, so a form that never calls setGroupRole adds the user with that
     * role.
     */
    protected eGroupRole mGroupRole = eGroupRole.groupMember;
    /**
     * Starts at one year; together with mEndDate it is what changeViewWithDate pushes to the view
     * helper.
     */
    protected eValidityType mValidityType = eValidityType.oneYear;
    protected String mEndDate;
    /** Paid-membership mode: plain members get no validity period. */
    protected boolean tytyPayment;

    /** The applicant the form adds; set before the view helper. */
    public void setApplicant(SInstApplicant applicant) {
        mApplicant = applicant;
    }

    /** No account has the applicant's phone yet. */
    public boolean isNewMember() {
        return isNewMember;
    }

    public eGroupRole getGroupRole() {
        return mGroupRole;
    }

    public void setGroupRole(eGroupRole role) {
        mGroupRole = role;
    }

    /** Shows the chosen validity in the form. */
    protected void changeViewWithDate() {
        mViewHelper.setValidity(mValidityType, mEndDate);
    }

    /** Gives the user that role in the institution. */
    protected void updateRole(BaseActivity activity, SUser user, eGroupRole role, ResultCallback callback) {
        // The role is sent as its toString() name, with null first and an empty list last. The
        // callback gets whatever ResponseChecker.check returns for the response or error, with an
        // empty string as its last argument. user must be non-null because its userId is read
        // before the request.
        Services.organizationService.addUserToOrganization(null, user.userId, role.toString(), new ArrayList<>(),
                (response, e) -> callback.onFinish(ResponseChecker.check(activity, response, e, "")));
    }

    /**
     * Looks up the account for the applicant and reports the phone, the response and any error
     * through UserLoadedCallback.
     */
    public abstract void addUser(BaseActivity activity, UserLoadedCallback callback);

    public abstract void addExistUser(BaseActivity activity, String userPassword, DataCallback<Intent> callback);

    public abstract void addExistUserWithTime(BaseActivity activity, String userPassword, DataCallback<Intent> callback);

    public abstract void addNewUser(BaseActivity activity, String phone, String smsCode, String userPassword, DataCallback<Intent> callback);

    public abstract void addNewUserWithTime(BaseActivity activity, String phone, String smsCode, String userPassword, DataCallback<Intent> callback);

    /**
     * The lower-level account creation: the form fields, a ValiditySetting, gender as an int and a
     * list of department ids, answered through a ServiceCallback carrying an AuthResponse.
     */
    public abstract void createUser(String userName, String userPassword, String phone, String name, ValiditySetting validity, String birthday,
                                    int gender, String email, List<String> deptIds, ServiceCallback<AuthResponse> callback);

    /**
     * Does nothing by default; a subclass overrides it when back needs handling.
     */
    public void onBackPressed() {
    }

    public interface UserLoadedCallback {
        void onUserLoaded(String phone, UserInfoResponse response, Exception e);
    }
}
