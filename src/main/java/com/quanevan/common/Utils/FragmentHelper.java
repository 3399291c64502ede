/*
 * Built with of(activity). init removes every added fragment from the support FragmentManager in
 * one transaction, so it should run before the screen adds its own fragments.
 * commitAllowingStateLoss lets it run even after state was saved.
 */
package com.quanevan.common.Utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

/**
 * Clears the fragments a FragmentManager restored, so a screen starts with only those it adds.
 */
public class FragmentHelper {

    private final FragmentActivity activity;

    private FragmentHelper(FragmentActivity activity) {
        this.activity = activity;
    }

    public static FragmentHelper of(FragmentActivity activity) {
        return new FragmentHelper(activity);
    }

    public void init() {
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment != null && fragment.isAdded()) {
                transaction.remove(fragment);
            }
        }
        // The commit is scheduled, not run immediately.
        transaction.commitAllowingStateLoss();
    }
}
