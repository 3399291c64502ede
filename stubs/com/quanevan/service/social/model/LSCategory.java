// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.social.model;

import java.io.Serializable;

/** A content category, owned by a user id or a module id. */
public class LSCategory implements Serializable {
    public String id;
    public String title;
    public String desc;
    public String userId;
    public int index;
    public boolean isDubbing;
}
