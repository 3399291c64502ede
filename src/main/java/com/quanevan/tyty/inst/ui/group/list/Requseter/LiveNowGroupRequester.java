/*
 * Builds the listener creator used when a lesson starting now needs its classes picked.
 */
package com.quanevan.tyty.inst.ui.group.list.Requseter;

import com.quanevan.service.social.model.course.SCourseArgu;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.inst.ui.select.group.GroupSelectListener;
import com.quanevan.tyty.qpinst.ui.course.courselist.model.ParamForGroupQP;

/**
 * The classes of a lesson that starts now are handed back like those of a scheduled course.
 */
public class LiveNowGroupRequester {

    public static iActivityListenerCreator<GroupSelectListener> create(SCourseArgu courseArgu) {
        // Delegates entirely to ParamForGroupQP, with null as the second argument.
        return ParamForGroupQP.createListenerCreator(courseArgu, null);
    }
}
