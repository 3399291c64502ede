// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.social.model;

import com.quanevan.service.common.model.eContentType;

import java.io.Serializable;

public class SShare implements Serializable {
    public String shareId;
    public String mediaId;
    public String title;
    public String snapshotUrl;
    public eContentType contentType;
    public boolean hasExam;

    // store-only: as Paper.kind
    public String kind;

    public String getID() {
        return mediaId;
    }

    public boolean isFolder() {
        return "folder".equals(kind);
    }

    public boolean isCoursewareGroup() {
        return "group".equals(kind);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SShare && getID() != null && getID().equals(((SShare) o).getID());
    }

    @Override
    public int hashCode() {
        return getID() == null ? 0 : getID().hashCode();
    }
}
