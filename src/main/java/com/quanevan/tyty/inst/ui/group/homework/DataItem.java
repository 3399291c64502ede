/*
 * Flattens the server's SGroupWorkcell records into Serializable items, copying each field one to
 * one. Because it is Serializable, an item can be put in an Intent extra.
 */
package com.quanevan.tyty.inst.ui.group.homework;

import com.quanevan.service.social.model.GroupWorkcellsResponse;
import com.quanevan.service.social.model.SGroupWorkcell;
import com.quanevan.service.social.model.eWorkcellType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One homework given to a class (an assignment), as its rows and its status screen show it.
 * data is the day it was assigned; dates are server dates.
 */
public class DataItem implements Serializable {
    public String id;
    public String title;
    public eWorkcellType workcellType;
    /**
     * Filled from the workcell's createdDate, not from startDate.
     */
    public String data;
    public String startDate;
    public String endDate;
    public String groupName;
    public String teacherUserName;
    public String teacherUserID;

    /** The answer's assignments as items. */
    public static List<DataItem> of(GroupWorkcellsResponse response) {
        List<DataItem> items = new ArrayList<>();
        // One item per workcell, in the answer's order. An empty workcells list gives an empty
        // list.
        for (SGroupWorkcell w : response.workcells) {
            DataItem item = new DataItem();
            item.id = w.id;
            item.title = w.title;
            item.workcellType = w.workcellType;
            item.data = w.createdDate;
            item.startDate = w.startDate;
            item.endDate = w.endDate;
            item.groupName = w.groupTitle;
            item.teacherUserName = w.teacherName;
            item.teacherUserID = w.teacherId;
            items.add(item);
        }
        return items;
    }
}
