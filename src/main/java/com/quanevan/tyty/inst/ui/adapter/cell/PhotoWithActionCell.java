/*
 * Adds to BaseCell an action icon, a select icon and the last requested photo url for subclasses
 * to keep; eActionType names what the action icon does.
 */
package com.quanevan.tyty.inst.ui.adapter.cell;

import com.quanevan.tyty.common.customView.ColorFiltImageView;

/**
 * A photo row with an action icon and a select icon (in pickers).
 */
public abstract class PhotoWithActionCell extends BaseCell {

    public ColorFiltImageView actionView;
    public ColorFiltImageView selectIcon;
    /** The url of the photo last asked for. */
    protected String photoUrl;

    public PhotoWithActionCell(int defaultPhotoRes) {
        super(defaultPhotoRes);
    }

    /** What the action icon of a row does. */
    public enum eActionType {
        delete, favorite
    }
}
