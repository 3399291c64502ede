// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.social.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A homework (work unit) and its tasks. */
public class SWorkcell implements Serializable {
    public String workcellId;
    public String title;
    public String remark;
    public boolean hasModifyTitle;
    public List<STaskSetting> taskSettings = new ArrayList<>();

    // store-only
    public String ownerId;
    public eWorkcellType workcellType;
}
