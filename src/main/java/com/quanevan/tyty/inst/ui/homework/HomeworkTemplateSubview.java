/*
 * Configures the shared workcell list for plan-type workcells, in institution mode, with the
 * class's group id carried as the assignment target.
 */
package com.quanevan.tyty.inst.ui.homework;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.tyty.qpinst.ui.homework.WorkcellListSubview;

/** The institution's homework templates: the other teachers' workcells, to assign to the class (if any). */
public class HomeworkTemplateSubview extends WorkcellListSubview {

    public HomeworkTemplateSubview(BaseActivity activity, String groupId) {
        super(activity);
        // Set before setup is called, so anything setup reads already sees true.
        institution = true;
        AssignArgs args = new AssignArgs();
        args.groupId = groupId;
        setup(eWorkcellType.plan, null, null, args);
    }
}
