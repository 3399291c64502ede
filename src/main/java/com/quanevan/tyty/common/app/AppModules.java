/*
 * Groups optional features; the only one is the teacher's share, which sends works through
 * ShareHelper. shareContent wraps a single work as a one-item list and passes it to shareList, so
 * both paths reach the same call.
 */
package com.quanevan.tyty.common.app;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.eAgcType;
import com.quanevan.tyty.common.tools.share.ShareHelper;
import com.quanevan.tyty.common.tools.share.ShareParamter;

import java.util.Collections;
import java.util.List;

/** Optional modules: the teacher's share of works. */
public class AppModules {

    public TeacherShareModule teacherShare = new TeacherShareModule();

    /** Shares works through the share flow. */
    public static class TeacherShareModule {
        public void shareList(BaseActivity activity, eContentType type, String title, List<ShareParamter> items, ResultCallback cb) {
            // Only the title and items reach ShareHelper; the other arguments are fixed as null or
            // false.
            ShareHelper.share(activity, title, null, false, items, null);
        }

        public void shareContent(BaseActivity activity, eContentType type, String contentId, String title, eAgcType agcType, int groupType) {
            // The ShareParamter carries the content id, the title and the content type.
            shareList(activity, type, title, Collections.singletonList(new ShareParamter(contentId, title, type)), null);
        }
    }
}
