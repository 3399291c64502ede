/*
 * The activity the handler may use and the callback it reports to, both set once by the
 * constructor.
 */
package com.quanevan.tyty.common.model.message;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.ResultCallback;

/** A request on the app bus; its handler calls the callback when done. */
public class CallbackMessage {
    public final BaseActivity activity;
    public final ResultCallback callback;

    public CallbackMessage(BaseActivity activity, ResultCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }
}
