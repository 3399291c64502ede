/*
 * Holds one user selection two ways, grouped by class id and as a flat list; serializing it also
 * serializes the map, lists and users it holds.
 */
package com.quanevan.tyty.inst.ui.select.user;

import com.quanevan.service.user.model.SUser;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Users picked per class (class id -> users).
 */
public class UserGroupList implements Serializable {
    public Map<String, List<SUser>> mUsersMap;
    /** The same users in one list. */
    public List<SUser> users;
}
