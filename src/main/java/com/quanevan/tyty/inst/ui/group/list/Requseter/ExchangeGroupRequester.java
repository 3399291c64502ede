/*
 * Builds the listener creator for a class exchange, taking the source class from an SGroupInfo.
 */
package com.quanevan.tyty.inst.ui.group.list.Requseter;

import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.inst.ui.group.list.selectGroup.ExchangeForGroup;
import com.quanevan.tyty.inst.ui.select.group.GroupSelectListener;

import java.util.List;

/**
 * The request a class pick sends when members change class: the same move as ExchangeForGroup.
 */
public class ExchangeGroupRequester {

    public static iActivityListenerCreator<GroupSelectListener> create(SGroupInfo from, List<SUser> users) {
        // Only from.id is passed on, and ExchangeForGroup turns users into ids. A null from throws
        // here.
        return ExchangeForGroup.create(from.id, users);
    }
}
