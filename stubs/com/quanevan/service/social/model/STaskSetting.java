// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.social.model;

import com.quanevan.service.media.model.ExtendConfig;
import com.quanevan.service.media.model.eTaskType;

import java.io.Serializable;
import java.util.List;

public class STaskSetting implements Serializable {
    public String id;
    public eTaskType taskType;
    public List<ExtendConfig> extendConfigs;
}
