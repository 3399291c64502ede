// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.social.model;

import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.user.model.SOpus;

import java.io.Serializable;

/** A work as one courseware of a collection. */
public class SCoursewares implements Serializable {
    public String contentId;
    public eContentType contentType;

    public SCoursewares fromPaper(Paper paper) {
        contentId = paper.contentId;
        contentType = paper.contentType;
        return this;
    }

    public SCoursewares fromOpus(SOpus opus) {
        contentId = opus.id;
        contentType = opus.contentType;
        return this;
    }
}
