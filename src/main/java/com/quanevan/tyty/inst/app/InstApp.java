package com.quanevan.tyty.inst.app;

import com.quanevan.common.app.AppContext;
import com.quanevan.tyty.common.app.AppGlobals;

import solid.ren.skinlibrary.b.h;

/** The application of the inst app. */
public class InstApp extends AppContext {

    @Override
    public void onCreate() {
        super.onCreate();
        h.init(this);
        AppGlobals.init(this);
    }
}
