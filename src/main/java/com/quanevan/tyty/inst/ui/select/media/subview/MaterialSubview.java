/*
 * Fixes FavoritesSubview's type to favorites, selectable to true and mode to 0, and passes the two
 * listeners through unchanged.
 */
package com.quanevan.tyty.inst.ui.select.media.subview;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.media.model.eMyMediaQueryType;
import com.quanevan.tyty.inst.ui.select.media.iListener;

/**
 * A student's materials: the books they keep as favourites.
 */
public class MaterialSubview extends FavoritesSubview {

    public MaterialSubview(BaseActivity activity, iListener.SubviewListener subviewListener, iListener.ContentListener listener) {
        super(activity, eMyMediaQueryType.favorites, true, 0, subviewListener, listener);
    }
}
