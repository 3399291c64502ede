/*
 * A plain serializable value for one menu entry, holding its tab index, label, icon and action
 * type.
 */
package com.quanevan.tyty.qpinst.activity.main.mode;

import com.quanevan.service.apppages.model.eMineItemActionType;

import java.io.Serializable;

/** An entry of the user centre menu; index is the 0-based tab it opens. */
public class UserCenterItem implements Serializable {

    public int index;
    public String title;
    /**
     * A drawable resource id; the Mine adapter sets it on the row's icon.
     */
    public int iconRes;
    public eMineItemActionType actionType;

    public UserCenterItem(int index, String title, int iconRes, eMineItemActionType actionType) {
        this.index = index;
        this.title = title;
        this.iconRes = iconRes;
        this.actionType = actionType;
    }
}
