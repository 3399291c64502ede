/*
 * Holds a video, a page and an audio reference in final fields, and any of them may be null.
 */
package com.quanevan.tyty.inst.ui.homework.custom.dotask;

import com.quanevan.service.social.model.SAgcAudio;
import com.quanevan.service.social.model.SAgcVideo;
import com.quanevan.service.social.model.SContentPage;

/** One preview of a work: a page, the whole-work video, or the work's audio. */
public class ContentItem {
    public final SAgcVideo video;
    public final SContentPage page;
    public final SAgcAudio audio;

    public ContentItem(SAgcVideo video, SContentPage page) {
        // Delegates, leaving audio null, so all fields are set in one place.
        this(video, page, null);
    }

    public ContentItem(SAgcVideo video, SContentPage page, SAgcAudio audio) {
        this.video = video;
        this.page = page;
        this.audio = audio;
    }
}
