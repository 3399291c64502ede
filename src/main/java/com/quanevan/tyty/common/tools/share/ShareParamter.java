/*
 * Describes one content item for list and category shares: its id, title and content type, set
 * directly or taken from an SShare.
 */
package com.quanevan.tyty.common.tools.share;

import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.eAgcType;

/**
 * One item to share (name as written).
 */
public class ShareParamter {
    public String mContentId;
    public String mContentTitle;
    public eContentType mContentType;
    /**
     * Neither constructor sets mAgcType or shareGroupType, so they stay null and 0 unless
     * assigned.
     */
    public eAgcType mAgcType;
    /** The kind of group the item goes to; 0 = none. */
    public int shareGroupType;

    public ShareParamter(String contentId, String title, eContentType type) {
        mContentId = contentId;
        mContentTitle = title;
        mContentType = type;
    }

    public ShareParamter(SShare share) {
        mContentId = share.getID();
        mContentTitle = share.title;
        mContentType = share.contentType;
    }
}
