/*
 * Opens a shared content in the reader by passing the share's id and content type to
 * NGMainActivity.start; StorySource wraps the SShare that supplies both.
 */
package com.quanevan.tyty.inst.model.story;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.social.model.SShare;
import com.quanevan.tyty.common.model.bookview.eLoadStoryType;
import com.quanevan.tyty.inst.ui.ngbook.NGMainActivity;

/** Opens a content in the reader. */
public class StoryLoader {

    public static void open(BaseActivity activity, StorySource source, eLoadStoryType type, ResultCallback cb) {
        // source and its share must be non-null, since the id and content type are read from them
        // here.
        NGMainActivity.start(activity, source.share.getID(), source.share.contentType, null, null, null, cb);
    }

    public static class StorySource {
        final SShare share;

        public StorySource(SShare share) {
            this.share = share;
        }
    }
}
