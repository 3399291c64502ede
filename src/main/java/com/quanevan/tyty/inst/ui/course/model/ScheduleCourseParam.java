/*
 * Serializable so the picked classes can travel in an Intent or Bundle; each SGroupInfo in the
 * list must be serializable as well.
 */
package com.quanevan.tyty.inst.ui.course.model;

import com.quanevan.service.social.model.SGroupInfo;

import java.io.Serializable;
import java.util.List;

/**
 * The classes picked for a course being scheduled.
 */
public class ScheduleCourseParam implements Serializable {
    public List<SGroupInfo> mGroupInfoLists;
}
