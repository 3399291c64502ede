// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.media.model;

import java.io.Serializable;

/** One setting of a task (free talk: study count, passing score). */
public class ExtendConfig implements Serializable {
    public eWorkcellExtendConfigType workcellExtendConfigType;
    public String configValueType;
    public String configValue;
}
