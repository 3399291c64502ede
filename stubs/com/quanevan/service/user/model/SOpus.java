// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.user.model;

import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.Paper;

import java.io.Serializable;

/** A user's work. */
public class SOpus implements Serializable {
    public String id;
    public String title;
    public String snapshotUrl;
    public eContentType contentType;
    public boolean hasVideo;

    // store-only: as Paper.kind
    public String kind;

    public boolean isFolder() {
        return "folder".equals(kind);
    }

    public boolean isCoursewareGroup() {
        return "group".equals(kind);
    }

    public Paper toPaper() {
        Paper p = new Paper();
        p.contentId = id;
        p.mediaId = id;
        p.title = title;
        p.snapshotUrl = snapshotUrl;
        p.contentType = contentType;
        p.hasVideo = hasVideo;
        p.kind = kind;
        return p;
    }
}
