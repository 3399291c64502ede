/*
 * The Application subclass publishes itself in a static field and registers one ActivityTracker
 * for lifecycle events. The tracker keeps a list of live BaseActivity instances, with the last
 * resumed one at the end, and other code reads the activity in front from it. Activities that are
 * not BaseActivity are never tracked.
 */
package com.quanevan.common.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.quanevan.common.UI.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/** The application; keeps track of the activity in front. */
public class AppContext extends Application {

    /**
     * Set in onCreate, so it is null until the application has been created.
     */
    public static AppContext instance;

    public final ActivityTracker activityTracker = new ActivityTracker();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(activityTracker);
    }

    /** The app's live activities, the one last resumed at the end. */
    public static class ActivityTracker implements ActivityLifecycleCallbacks {

        /**
         * Only BaseActivity instances are added, so the cast on resume is safe.
         */
        private final List<BaseActivity> activities = new ArrayList<>();

        public BaseActivity getCurrentActivity() {
            // Null when no BaseActivity is alive.
            return activities.isEmpty() ? null : activities.get(activities.size() - 1);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if (activity instanceof BaseActivity) {
                activities.add((BaseActivity) activity);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // remove succeeds only for an activity added on creation, so untracked activities are
            // never added here. Removing and re-adding moves a resumed activity to the end; for
            // example, with [A, B], resuming A gives [B, A].
            if (activities.remove(activity)) {
                activities.add((BaseActivity) activity);
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activities.remove(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
