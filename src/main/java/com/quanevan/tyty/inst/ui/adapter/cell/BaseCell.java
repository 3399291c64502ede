/*
 * Abstract base of list row holders that carry a photo. Subclasses build the row view in
 * createView and fill it in bindData, and they set the public photo and default photo fields.
 */
package com.quanevan.tyty.inst.ui.adapter.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quanevan.tyty.common.customView.ColorFiltImageView;

/**
 * Holder of a list row with a photo. The row view's tag is the holder.
 */
public abstract class BaseCell {

    public ImageView photoView;
    public ColorFiltImageView defaultPhotoView;

    /** defaultPhotoRes is the picture shown until a photo loads: the image loader's avatar placeholder. */
    public BaseCell(int defaultPhotoRes) {
    }

    public abstract View createView(LayoutInflater inflater, ViewGroup parent);

    public abstract void bindData(int position, Object data, boolean flag);

    /**
     * Does nothing by default; subclasses that show a selection override it.
     */
    public void setSelectedState(boolean selected) {
    }
}
