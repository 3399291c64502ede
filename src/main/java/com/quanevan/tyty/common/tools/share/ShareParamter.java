package com.quanevan.tyty.common.tools.share;

import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.SShare;

/**
 * One item to share (name as written).
 */
public class ShareParamter {
    public String mContentId;
    public String mContentTitle;
    public eContentType mContentType;

    public ShareParamter(SShare share) {
        mContentId = share.getID();
        mContentTitle = share.title;
        mContentType = share.contentType;
    }
}
