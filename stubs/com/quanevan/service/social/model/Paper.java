// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.social.model;

import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.course.eRecordType;
import com.quanevan.service.user.model.SOpus;
import com.quanevan.service.user.model.SUser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A book, work, folder or courseware group as lists show it. */
public class Paper implements Serializable {
    public String contentId;
    public String mediaId;
    public String title;
    public String snapshotUrl;
    /** "yyyy-MM-dd HH:mm:ss". */
    public String date;
    public eContentType contentType;
    public eOpenType openType;
    public eRecordType recordType;
    public eRedoStatus redoStatus;
    public boolean hasVideo;
    /** The owner, filled on each answer. */
    public SUser user;

    // store-only
    /** null (a book or work), "folder", "group" (courseware group) or "drawing". */
    public String kind;
    public String ownerId;
    public boolean reviewed;
    public boolean hasExam;
    public List<String> categoryIds = new ArrayList<>();
    public List<String> groupIds = new ArrayList<>();
    /** Users who collected this book. */
    public List<String> collectors = new ArrayList<>();
    public List<String> lessonTitles = new ArrayList<>();
    /** Self-made books only: their type, and the folder holding them ("0" = top level). */
    public eBookType bookType;
    public String folderId;
    /** Works only: the courseware collection holding it (folderId), published to the institution, machine score, pages. */
    public boolean published;
    public String desc;
    public int systemScore;
    public SAgcContent agc;

    public boolean hasReview() {
        return reviewed;
    }

    public boolean isFolder() {
        return "folder".equals(kind);
    }

    public boolean isCoursewareGroup() {
        return "group".equals(kind);
    }

    public SShare toShare() {
        SShare s = new SShare();
        s.shareId = contentId;
        s.mediaId = mediaId;
        s.title = title;
        s.snapshotUrl = snapshotUrl;
        s.contentType = contentType;
        s.hasExam = hasExam;
        s.kind = kind;
        return s;
    }

    public SOpus tOpus() {
        SOpus o = new SOpus();
        o.id = contentId;
        o.title = title;
        o.snapshotUrl = snapshotUrl;
        o.contentType = contentType;
        o.hasVideo = hasVideo;
        o.kind = kind;
        return o;
    }
}
