/*
 * Constructing it at once puts a MyProductionSubviewPort for every book type into the given
 * container, so nothing needs calling afterwards. The activity is handed through to that page.
 */
package com.quanevan.tyty.inst.ui.mine;

import com.quanevan.common.UI.SubviewContainer;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.eBookType;
import com.quanevan.tyty.inst.ui.user.info.listener.SubviewCloseListener;
import com.quanevan.tyty.qpinst.ui.mine.MyProductionSubviewPort;

/** Runs the "my content" container: its first page is the user's self-made books. */
public class MyContentListener {

    public MyContentListener(BaseActivity activity, SubviewContainer container, SubviewCloseListener closeListener) {
        container.setSubview(new MyProductionSubviewPort(activity, eBookType.all, null));
    }
}
