/*
 * Screen that moves the signed-in account to another subject. It builds the picker in its content,
 * and switchSubject logs in to the chosen subject, applies the auth response, reloads the
 * institution and then replaces the whole task with a fresh main screen. The loading dialog is
 * hidden when the login check fails or when the reload finishes.
 */
package com.quanevan.tyty.qpinst.activity;

import android.content.Intent;
import android.os.Bundle;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.app.eIndustryType;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.Services;
import com.quanevan.service.user.model.SSubject;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.tools.IntentUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.HeaderBar;

import solid.ren.skinlibrary.b.h;

/**
 * Switching campus or subject: hosts CampusSwitchView (the header title shows its subject count)
 * and signs in to the subject picked there, then starts the main screen afresh as that subject.
 */
public class SwitchCampusActivityPort extends ViewBaseActivity {

    private static final String TYPE_EXTRA = "industryType";

    /** A null type is Education. */
    public static void start(BaseActivity activity, eIndustryType type, ActivityLauncher.ActivityResultCallback cb) {
        // The type is stored as a Serializable extra and read back with a cast in onCreate.
        Intent intent = new Intent(activity, SwitchCampusActivityPort.class)
                .putExtra(TYPE_EXTRA, type == null ? eIndustryType.Education : type);
        // A result callback is optional; without one the screen is started plainly and no result
        // comes back.
        if (cb != null) {
            activity.launchForResult(intent, cb);
        } else {
            activity.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HeaderBar header = new HeaderBar("");
        setHeader(header);
        header.setBackVisible(true);
        // A subject tap shows the loading dialog before the switch starts.
        AppGlobals.switchHandler = this::showLoading;
        eIndustryType type = (eIndustryType) getIntent().getSerializableExtra(TYPE_EXTRA);
        new CampusSwitchView(this, type, header.getTitleView()).attachTo(getContentContainer());
    }

    public void switchSubject(SSubject s) {
        Services.userService.loginSubject(s.domain, s.instId, s.serverId, (response, e) -> {
            // When the check fails, only the dialog is hidden and the user stays on this screen.
            if (!ResponseChecker.check(this, response, e, h.c(R.string.message_tst_switch_subject))) {
                hideLoading();
                return;
            }
            // The institution is reloaded only after the auth response has been handled.
            IntentUtils.handleAuthResponse(this, response, signedIn -> IntentUtils.reloadInstitution(this, loaded -> {
                hideLoading();
                // If the reload fails, the dialog closes and the current screen remains.
                if (loaded) {
                    restartMain();
                }
            }));
        });
    }

    private void restartMain() {
        ToastUtils.show(this, h.c(R.string.message_tst_login_success));
        Intent intent = new Intent(this, AppGlobals.activities.getMainActivity());
        // CLEAR_TASK together with NEW_TASK empties the task, so the main activity starts as its
        // only activity, with no transition animation.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        AppGlobals.state.loginEvents.notifyLogin();
        // The result is set before finish, so a launchForResult callback receives RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cleared so the global handler no longer points at this destroyed activity.
        AppGlobals.switchHandler = null;
        super.onDestroy();
    }
}
