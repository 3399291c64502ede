package com.quanevan.tyty.qpinst.ui.task;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/** A workcell to preview before it is given to classes: class id -> member ids. */
public class PreviewParam implements Serializable {
    public final String workcellId;
    public final String title;
    public final String startDate;
    public final String endDate;
    public final Map<String, List<String>> targetIdsMap;

    public PreviewParam(String workcellId, String title, String startDate, String endDate, Map<String, List<String>> targetIdsMap) {
        this.workcellId = workcellId;
        this.title = title;
        this.startDate = startDate;
        this.endDate = endDate;
        this.targetIdsMap = targetIdsMap;
    }
}
