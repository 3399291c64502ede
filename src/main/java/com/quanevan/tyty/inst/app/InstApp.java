/*
 * Application class that runs two initialisers at start and exposes one shared PageTracker. The
 * tracker writes a debug log line whenever a screen is shown or hidden.
 */
package com.quanevan.tyty.inst.app;

import android.util.Log;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.app.AppContext;
import com.quanevan.tyty.common.app.AppGlobals;

import solid.ren.skinlibrary.b.h;

/** The application of the inst app. */
public class InstApp extends AppContext {

    /** Logs which screens the user opens, for page statistics. */
    public static final PageTracker pageTracker = new PageTracker();

    @Override
    public void onCreate() {
        super.onCreate();
        // Both initialisers run after super.onCreate, h.init before AppGlobals.init.
        h.init(this);
        AppGlobals.init(this);
    }

    public static class PageTracker {
        public void setVisible(BaseActivity activity, boolean visible) {
            // For example, it logs "ClassCodeActivity shown" under the tag PageTracker at debug
            // level.
            Log.d("PageTracker", activity.getClass().getSimpleName() + (visible ? " shown" : " hidden"));
        }
    }
}
