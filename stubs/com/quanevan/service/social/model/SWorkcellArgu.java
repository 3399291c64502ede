// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.social.model;

import com.quanevan.service.social.model.task.eLabelType;

public class SWorkcellArgu {
    public String title;
    public String desc;
    public eWorkcellType workcellType;
    public eLabelType labelType;
}
