package com.quanevan.tyty.inst.ui.adapter.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** A list row holder: makes the row view and binds an item to it. */
public abstract class BaseCell {

    /** The picture a row shows while it has none of its own. */
    protected final int defaultPhotoRes;

    public BaseCell(int defaultPhotoRes) {
        this.defaultPhotoRes = defaultPhotoRes;
    }

    public abstract View createView(LayoutInflater inflater, ViewGroup parent);

    public abstract void bindData(int position, Object data, boolean isReload);
}
