/*
 * Holds app-wide runtime flags and owns one ScreenScaler, one RecordSync and one LoginEvents, made
 * with the AppState and never replaced, since the fields are final. isOnline returns true
 * unconditionally, so callers that branch on connectivity always take the online path.
 */
package com.quanevan.tyty.common.app;

import android.app.Activity;

/** Runtime state of the app and the screen scaler. */
public class AppState {

    public final ScreenScaler scaler = new ScreenScaler();

    /** False until the main screen's content is ready; false again after a new sign-in. */
    public boolean enterMainSuccess;

    /** The stand-in always answers, so the app never goes offline. */
    public boolean isOnline() {
        return true;
    }

    public final RecordSync recordSync = new RecordSync();
    public final LoginEvents loginEvents = new LoginEvents();

    /** Usage records are written by the stand-in when a book opens, so nothing is pending here. */
    public static class RecordSync {
        /**
         * Neither the activity nor anything else is read, so a call has no effect.
         */
        public void upload(Activity activity) {
        }
    }

    /** Tells login listeners that a new sign-in finished; no screen of this build listens. */
    public static class LoginEvents {
        public void notifyLogin() {
        }
    }
}
