/*
 * Keeps one lesson recording or show so a screen can share it later. The constructor stores the
 * title, the show's content type and the work id. share passes these to ShareHelper as a text
 * share.
 */
package com.quanevan.tyty.common.tools.share;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.model.eContentType;

/** Shares a recording or show of a lesson to the moments feed (the share flow with the show's link). */
public class StoryShare {

    private final String title;
    private final eContentType showType;
    private final String showId;

    public StoryShare(Object story, String lessonId, eContentType lessonType, String title, eContentType showType, String agcId, String workId) {
        this.title = title;
        this.showType = showType;
        this.showId = workId;
    }

    public void share(BaseActivity activity) {
        // The null nickname and empty action leave the middle line of the shared text empty.
        ShareHelper.share(activity, showId, title, null, showType, null, "", false, false, false, false, false, false, null, null, false);
    }
}
