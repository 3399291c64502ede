/*
 * of() creates a LoadingDialog bound to the given activity and holds it in a private field.
 */
package com.quanevan.common.Utils;

import android.app.Activity;

import com.quanevan.tyty.common.customView.LoadingDialog;

/**
 * The loading dialog of one activity.
 */
public class LoadingHelper {

    private final LoadingDialog dialog;

    private LoadingHelper(Activity activity) {
        dialog = new LoadingDialog(activity);
    }

    public static LoadingHelper of(Activity activity) {
        return new LoadingHelper(activity);
    }
}
