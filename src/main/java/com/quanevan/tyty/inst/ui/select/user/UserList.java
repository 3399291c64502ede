/*
 * Wraps a list of users; the constructor keeps the list it is given rather than copying it, and
 * the ids can be read out in order.
 */
package com.quanevan.tyty.inst.ui.select.user;

import com.quanevan.service.user.model.SUser;

import java.util.ArrayList;
import java.util.List;

/**
 * Users handed to a user picker and back (a typed extra).
 */
public class UserList {
    public List<SUser> users;

    public UserList(List<SUser> users) {
        this.users = users;
    }

    /**
     * Keeps the list's order and repeats the id of a duplicated user; users must not be null.
     */
    public List<String> getUserIds() {
        List<String> ids = new ArrayList<>();
        for (SUser user : users) {
            ids.add(user.userId);
        }
        return ids;
    }
}
