/*
 * Abstract base for a group content page built on SubviewBase. Subclasses supply the page and how
 * edit mode ends.
 */
package com.quanevan.tyty.inst.ui.group.content;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.ui.common.SubviewBase;

/** A page of a group's content with an edit mode. */
public abstract class GroupContentView extends SubviewBase {

    public GroupContentView(BaseActivity activity) {
        super(activity);
    }

    /** Leaves the edit mode. */
    public abstract void cancelEdit();
}
