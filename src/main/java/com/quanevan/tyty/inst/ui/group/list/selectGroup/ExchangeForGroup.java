/*
 * Implements the listener creator for moving users between classes. The constructor turns the
 * users into ids once. create then makes a GroupSelectListener bound to a launcher: picking one
 * class sends a transfer from the source class to that class. When the response passes the check,
 * the app notifier is posted to and the launcher's activity finishes. Otherwise the list stays
 * open.
 */
package com.quanevan.tyty.inst.ui.group.list.selectGroup;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.Services;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.select.group.GroupSelectListener;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/** In the class list: the class picked receives the users of the class they leave, and the list closes. */
public class ExchangeForGroup implements iActivityListenerCreator<GroupSelectListener> {

    private final String fromGroupId;
    /**
     * Filled once in the constructor and sent unchanged with every transfer.
     */
    private final ArrayList<String> userIds = new ArrayList<>();

    private ExchangeForGroup(String fromGroupId, List<SUser> users) {
        this.fromGroupId = fromGroupId;
        // Ids are read now, so later changes to the users list do not reach the request.
        for (SUser user : users) {
            userIds.add(user.userId);
        }
    }

    public static iActivityListenerCreator<GroupSelectListener> create(String fromGroupId, List<SUser> users) {
        return new ExchangeForGroup(fromGroupId, users);
    }

    @Override
    public GroupSelectListener create(ActivityLauncher launcher) {
        return new GroupSelectListener() {
            @Override
            public void onSelectGroup(SGroupInfo groupInfo) {
                // From and to come from fromGroupId and the picked class. A second pick after a
                // failure sends the same ids again.
                Services.groupService.transferUsers(fromGroupId, groupInfo.id, userIds, (response, e) -> {
                    if (ResponseChecker.check(launcher.getActivity(), response, e, h.c(R.string.button_plhz), true, true)) {
                        AppGlobals.app.notifier.post(69, null);
                        launcher.getActivity().finish();
                    }
                });
            }

            @Override
            public void onSelectGroupList(List<SGroupInfo> list) {
            }
        };
    }
}
