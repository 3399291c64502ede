/*
 * An abstract class leaderboard page; subclasses supply refreshRank to reload its content.
 */
package com.quanevan.tyty.qpinst.ui.group.rank;

import com.quanevan.common.UI.SubView;
import com.quanevan.common.UI.activity.BaseActivity;

/** A class's leaderboard as a page; the class screen keeps a field of this type but builds none. */
public abstract class RankPage extends SubView {

    public RankPage(BaseActivity activity) {
        super(activity);
    }

    public abstract void refreshRank();
}
