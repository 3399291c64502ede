// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.user.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/** A subject (an institution account) of a campus. */
public class SSubject implements MultiItemEntity, Serializable {
    public String instId;
    public String courseName;
    public String courseType;
    public String photoUrl;
    public String domain;
    public String serverId;
    /** An eGroupRole name or null. */
    public String role;
    /** 0 QP (enterprise training), 1 education. */
    public int itemType = 1;

    // store-only: the seed user this subject signs in as
    public String userId;

    @Override
    public int getItemType() {
        return itemType;
    }
}
