/*
 * Both methods are abstract, so implementers must handle both, and the interface cannot be written
 * as a lambda.
 */
package com.quanevan.tyty.inst.ui.select.group;

import com.quanevan.service.social.model.SGroupInfo;

import java.util.List;

/**
 * Gets the class picked from a class list, or the classes confirmed in batch mode.
 */
public interface GroupSelectListener {
    void onSelectGroup(SGroupInfo groupInfo);

    void onSelectGroupList(List<SGroupInfo> list);
}
