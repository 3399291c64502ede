/*
 * Base activity holding per-activity helpers: a launcher, an event logger, a loading dialog made
 * on first use, tracked dialogs, bus subscriptions and result callbacks keyed by request code.
 * launchForResult stores a callback under a fresh request code, and onActivityResult hands the
 * result to it once. onDestroy dismisses every tracked dialog and cancels every subscription
 * before the framework teardown.
 */
package com.quanevan.common.UI.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.SparseArray;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.quanevan.common.Utils.EventLogger;
import com.quanevan.common.event.EventSubscription;
import com.quanevan.common.message.MessageListener;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.customView.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's activities: view lookup, a loading dialog, tracked dialogs and results
 * delivered to callbacks. onCreate sets no content, so subclasses may still request window features.
 */
public class BaseActivity extends FragmentActivity {

    /**
     * Lets lambdas and inner classes reach the activity without a qualified this.
     */
    protected BaseActivity activity = this;
    protected ActivityLauncher launcher = new ActivityLauncher(this);
    protected EventLogger statistics = EventLogger.getInstance(this);

    private final List<Dialog> dialogs = new ArrayList<>();
    private final List<EventSubscription> subscriptions = new ArrayList<>();
    private final SparseArray<ActivityLauncher.ActivityResultCallback> resultCallbacks = new SparseArray<>();
    private int lastRequestCode;
    private LoadingDialog loadingDialog;

    public BaseActivity() {
    }

    public BaseActivity getActivity() {
        return this;
    }

    public ActivityLauncher getLauncher() {
        return launcher;
    }

    public boolean isAlive() {
        return !isFinishing() && !isDestroyed();
    }

    public <T extends View> T findView(int id) {
        return findViewById(id);
    }

    public boolean isHeaderVisible() {
        return true;
    }

    /** While true, Back does nothing. */
    public boolean isBackDisabled() {
        return false;
    }

    @Override
    public void onBackPressed() {
        if (!isBackDisabled()) {
            super.onBackPressed();
        }
    }

    public void setViewVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void showLoading() {
        // The dialog is created once and tracked, so later calls reuse it and onDestroy dismisses
        // it.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            addDialog(loadingDialog);
        }
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The dialog is dismissed when the activity is destroyed.
     */
    public void addDialog(Dialog dialog) {
        dialogs.add(dialog);
    }

    public void removeDialog(DialogInterface dialog) {
        // Removes the first entry equal to dialog; a dialog that isn't tracked changes nothing.
        dialogs.remove(dialog);
    }

    /**
     * Request codes run 1..0xFFFF; the callback gets the result once.
     */
    public void launchForResult(Intent intent, ActivityLauncher.ActivityResultCallback callback) {
        // Example: 0 gives 1, 5 gives 6, and 0xFFFF gives 0xFFFF % 0xFFFF + 1 = 1, so codes wrap
        // and never reach 0. After 65535 launches a code is reused, and put replaces any callback
        // still waiting on it.
        lastRequestCode = lastRequestCode % 0xFFFF + 1;
        resultCallbacks.put(lastRequestCode, callback);
        startActivityForResult(intent, lastRequestCode);
    }

    /**
     * Registers on the app bus until the activity is destroyed.
     */
    public void addMessageListener(int id, MessageListener listener) {
        // The returned subscription is kept so onDestroy can cancel it.
        subscriptions.add(AppGlobals.app.notifier.register(id, listener));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first so the framework sees the result as usual. Codes without a stored
        // callback stop there.
        super.onActivityResult(requestCode, resultCode, data);
        ActivityLauncher.ActivityResultCallback callback = resultCallbacks.get(requestCode);
        if (callback != null) {
            // The callback is removed before the call, so it runs once even if it throws.
            resultCallbacks.remove(requestCode);
            callback.onActivityForResult(resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        for (Dialog dialog : dialogs) {
            dialog.dismiss();
        }
        dialogs.clear();
        for (EventSubscription subscription : subscriptions) {
            subscription.cancel();
        }
        subscriptions.clear();
        super.onDestroy();
    }
}
