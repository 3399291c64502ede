/*
 * Inflates layoutRes against a parent without attaching it, then records the root so findView can
 * search it. findView needs create or bindViews to have run first, since rootView starts null.
 */
package com.quanevan.tyty.common.ui.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates one layout for a host to add, and binds its views once.
 */
public class LayoutController {

    private final int layoutRes;
    public View rootView;

    public LayoutController(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    /**
     * Inflates without attaching: the host adds the returned root.
     */
    public View create(ViewGroup parent) {
        // Passing the parent gives the root its layout params. false leaves adding the root to the
        // host.
        View root = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        bindViews(root);
        return root;
    }

    public void bindViews(View root) {
        rootView = root;
    }

    public <T extends View> T findView(int id) {
        return rootView.findViewById(id);
    }
}
