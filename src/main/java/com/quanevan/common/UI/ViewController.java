/*
 * A part of a screen that fills the container passed to attachView and may override no-op hooks
 * for its host's restart, resume, stop and destroy.
 */
package com.quanevan.common.UI;

import android.view.View;

/**
 * Runs a part of a screen inside a container view the host hands over, and follows the host's
 * lifecycle.
 */
public abstract class ViewController {

    public abstract void attachView(View container);

    public void onHostRestart() {
    }

    public void onHostResume() {
    }

    public void onHostStop() {
    }

    public void onHostDestroy() {
    }
}
