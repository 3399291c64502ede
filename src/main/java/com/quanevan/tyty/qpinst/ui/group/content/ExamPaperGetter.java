/*
 * Lists the class's shared papers that carry an exam, of any content type. With no callback, a
 * removal only refreshes the list and reports to done.
 */
package com.quanevan.tyty.qpinst.ui.group.content;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.Paper;

/** A class's books that carry an exam. */
public class ExamPaperGetter extends ClassCommonUrlGetter {

    public ExamPaperGetter(BaseActivity activity, String groupId, String groupTitle) {
        super(activity, groupId, groupTitle, null, null);
    }

    @Override
    protected boolean holds(Paper item) {
        return item.hasExam;
    }
}
