/*
 * Keeps loading, removal and refresh from ClassCommonUrlGetter and changes only the filter: a
 * shared paper is listed when its content type is EduBook, so the courseware kinds drop out.
 */
package com.quanevan.tyty.qpinst.ui.group.content;

import com.quanevan.common.UI.ContentCallback;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.Paper;
import com.quanevan.tyty.inst.ui.user.info.provider.UserInfoProvider;

/** A class's textbooks. */
public class ClassBookUrlGetter extends ClassCommonUrlGetter {

    public ClassBookUrlGetter(BaseActivity activity, String groupId, String groupTitle, ContentCallback callback, UserInfoProvider userInfoProvider) {
        super(activity, groupId, groupTitle, callback, userInfoProvider);
    }

    @Override
    protected boolean holds(Paper item) {
        return item.contentType == eContentType.EduBook;
    }
}
