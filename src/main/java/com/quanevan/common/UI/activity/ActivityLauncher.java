/*
 * Wraps one activity and passes launchForResult on to BaseActivity's request-code bookkeeping, so
 * callers receive the result through a callback.
 */
package com.quanevan.common.UI.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Starts activities for a result on behalf of one activity (a BaseActivity).
 */
public class ActivityLauncher {

    private final Activity activity;

    public ActivityLauncher(Activity activity) {
        this.activity = activity;
    }

    /** The launcher of the activity in front. */
    public static ActivityLauncher getInstance() {
        // Looks up the activity in front through the app's activity tracker and returns that
        // activity's launcher.
        return com.quanevan.common.app.AppContext.instance.activityTracker.getCurrentActivity().getLauncher();
    }

    public Activity getActivity() {
        return activity;
    }

    public Context getContext() {
        return activity;
    }

    /**
     * The wrapped activity must be a BaseActivity, or this cast fails.
     */
    public void launchForResult(Intent intent, ActivityResultCallback callback) {
        ((BaseActivity) activity).launchForResult(intent, callback);
    }

    public interface ActivityResultCallback {
        void onActivityForResult(int resultCode, Intent data);
    }
}
