/*
 * Gives a page built from one layout resource shortcuts into its BaseActivity: view lookup,
 * inflation, toasts, starting activities and visibility. The layout is inflated through buildView
 * on the first attachTo, so findView works only after that. bindContainer and setCompactMode only
 * store values for subclasses to read, and onEditModeChanged does nothing here.
 */
package com.quanevan.common.UI;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;

/**
 * A page whose view is one inflated layout.
 */
public class BaseSubview extends SubView {

    private final int layoutRes;
    protected SubviewContainer container;
    protected Runnable onRefresh;
    protected boolean compactMode;

    public BaseSubview(BaseActivity activity, int layoutRes) {
        super(activity);
        this.layoutRes = layoutRes;
    }

    @Override
    protected View buildView(ViewGroup parent) {
        // attachToRoot is false, so parent only supplies layout params. SubView.attachTo adds the
        // view itself, so it is not added twice.
        return getInflater().inflate(layoutRes, parent, false);
    }

    public <T extends View> T findView(int id) {
        // rootView is null until the first attachTo, so a call before then fails.
        return rootView.findViewById(id);
    }

    public LayoutInflater getInflater() {
        return LayoutInflater.from(activity);
    }

    public void startActivity(Intent intent) {
        activity.startActivity(intent);
    }

    public void showToast(String text) {
        ToastUtils.show(activity, text);
    }

    /** The container holding this page; onRefresh runs when the page's content has changed. */
    public void bindContainer(SubviewContainer container, Runnable onRefresh) {
        this.container = container;
        this.onRefresh = onRefresh;
    }

    public void showToast(int textRes) {
        ToastUtils.show(activity, textRes);
    }

    public void setViewVisible(View view, boolean visible) {
        activity.setViewVisible(view, visible);
    }

    /** Called by a host whose edit mode flips. */
    public void onEditModeChanged(boolean editMode) {
    }

    /** Stored; a page may lay itself out more tightly when set. */
    public void setCompactMode(boolean compactMode) {
        this.compactMode = compactMode;
    }
}
