package com.quanevan.tyty.common.app;

/** Runtime state of the app and the screen scaler. */
public class AppState {

    public final ScreenScaler scaler = new ScreenScaler();

    /** False until the main screen's content is ready; false again after a new sign-in. */
    public boolean enterMainSuccess;

    /** The stand-in always answers, so the app never goes offline. */
    public boolean isOnline() {
        return true;
    }
}
