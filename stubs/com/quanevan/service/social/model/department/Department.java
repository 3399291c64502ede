// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.social.model.department;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A department of the institution's organization chart. */
public class Department implements Serializable {
    public String id;
    public String name;
    /** Only a picker's default selection may be locked. */
    public boolean canCancelSelect = true;
    public boolean isExistLowerDept;

    // store-only
    public String parentId;
    public String instId;
    public String code;
    public List<String> memberIds = new ArrayList<>();
    public List<String> principalIds = new ArrayList<>();
}
