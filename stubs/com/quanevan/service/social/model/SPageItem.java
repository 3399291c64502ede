// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.social.model;

import com.quanevan.service.media.model.eFileType;

import java.io.Serializable;

/** One file or text of a page. */
public class SPageItem implements Serializable {
    public eFileType fileType;
    public String contentUrl;
    public String thumbnailUrl;
    public String content;
    /** Picture frame: background, border and the border's top inset. */
    public String imgBgUrl, imgBian, imgBianTop;

    public static SPageItem of(eFileType type, String url) {
        SPageItem item = new SPageItem();
        item.fileType = type;
        item.contentUrl = url;
        return item;
    }

    public String getUrl() {
        return contentUrl;
    }

    public boolean hasFrame() {
        return imgBian != null || imgBgUrl != null;
    }

    /** Files are stored as they were uploaded; there is no transcoding step. */
    public boolean isTranscodeDone() {
        return true;
    }
}
