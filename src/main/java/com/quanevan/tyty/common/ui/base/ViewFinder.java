/*
 * Static shortcut for findViewById on root; returns null when no view matches.
 */
package com.quanevan.tyty.common.ui.base;

import android.view.View;

public class ViewFinder {

    public static View find(View root, int id) {
        return root.findViewById(id);
    }
}
