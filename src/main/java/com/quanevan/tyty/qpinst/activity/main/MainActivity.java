/*
 * Hosts the main screen delegate: it creates the delegate with the portrait layout and passes
 * resume, pause and key events to it.
 */
package com.quanevan.tyty.qpinst.activity.main;

import android.os.Bundle;
import android.view.KeyEvent;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.inst.R;

/**
 * The launcher: shows the main screen (MainActivityDelegate) and forwards its lifecycle.
 */
public class MainActivity extends BaseActivity {

    private MainActivityDelegate delegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        delegate = new MainActivityDelegate(this, R.layout.activity_main_port);
        delegate.create();
    }

    @Override
    protected void onResume() {
        super.onResume();
        delegate.onShow();
    }

    @Override
    protected void onPause() {
        super.onPause();
        delegate.hide();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The delegate gets the key first, and the default handling runs only when the delegate
        // returns false.
        return delegate.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    public void onContentReady() {
        // Called by the delegate once its content is built, marking in shared app state that the
        // main screen was entered.
        AppGlobals.state.enterMainSuccess = true;
    }
}
