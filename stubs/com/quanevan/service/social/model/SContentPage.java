// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.social.model;

import com.quanevan.service.media.model.eFileType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** One page of a work: its items, one per file type. */
public class SContentPage implements Serializable {
    public List<SPageItem> items = new ArrayList<>();

    /** The page is a video page when its first item is a video. */
    public boolean hasPageVideo() {
        return !items.isEmpty() && items.get(0).fileType == eFileType.PageVideo;
    }
}
