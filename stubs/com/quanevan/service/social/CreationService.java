// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.social;

import com.quanevan.service.common.SeedStore;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.SAgcContent;
import com.quanevan.service.social.model.SContentPage;
import com.quanevan.service.social.model.SPageItem;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.PapersResponse;
import com.quanevan.service.media.model.eFileType;
import com.quanevan.service.social.model.eBookType;
import com.quanevan.service.social.model.eCategoryType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CreationService {

    /**
     * The signed-in user's self-made books of that type directly in that folder (null or "0" = top level),
     * folders first, then newest.
     */
    public void getSelfMadeBooks(eBookType type, String folderId, int start, int count, ServiceCallback<PapersResponse> cb) {
        String folder = folderId == null ? "0" : folderId;
        List<Paper> found = new ArrayList<>();
        for (Paper p : SeedStore.list("papers", Paper.class)) {
            if (p.bookType == type && SeedStore.myId().equals(p.ownerId) && folder.equals(p.folderId)) {
                found.add(p);
            }
        }
        found.sort((a, b) -> a.isFolder() != b.isFolder() ? (a.isFolder() ? -1 : 1) : b.date.compareTo(a.date));
        PapersResponse r = new PapersResponse();
        for (Paper p : SeedStore.page(found, start, count)) {
            r.papers.add(Answers.paper(p));
        }
        SeedStore.post(cb, r);
    }

    /**
     * The signed-in user's works (not self-made books, drawings, shares or works inside a collection), courseware groups first,
     * then newest; keyword on the title (null = all); creative_area_all adds the works others published to the
     * institution. Pages by index.
     */
    public void getPapers(int pageIndex, int pageSize, String keyword, eCategoryType type, ServiceCallback<PapersResponse> cb) {
        List<Paper> found = new ArrayList<>();
        for (Paper p : SeedStore.list("papers", Paper.class)) {
            boolean mine = SeedStore.myId().equals(p.ownerId);
            if (p.ownerId != null && p.bookType == null && !"drawing".equals(p.kind) && p.folderId == null
                    && p.groupIds.isEmpty() && p.categoryIds.isEmpty()
                    && (mine || type == eCategoryType.creative_area_all && p.published)
                    && (keyword == null || p.title.contains(keyword))) {
                found.add(p);
            }
        }
        found.sort((a, b) -> a.isCoursewareGroup() != b.isCoursewareGroup() ? (a.isCoursewareGroup() ? -1 : 1) : b.date.compareTo(a.date));
        PapersResponse r = new PapersResponse();
        for (Paper p : SeedStore.page(found, pageIndex * Math.max(pageSize, 0), pageSize)) {
            r.papers.add(Answers.paper(p));
        }
        SeedStore.post(cb, r);
    }

    /** Deletes the signed-in user's self-made book with that id (a folder with the books in it). */
    public void deleteSelfMadeBook(String contentId, ServiceCallback<ServiceResponse> cb) {
        boolean removed = SeedStore.list("papers", Paper.class).removeIf(p -> p.bookType != null
                && SeedStore.myId().equals(p.ownerId) && (contentId.equals(p.contentId) || contentId.equals(p.folderId)));
        ServiceResponse r = new ServiceResponse();
        SeedStore.post(cb, removed ? r : SeedStore.fail(r, 404, "Self-made book " + contentId + " not found"));
    }

    /** Saves the pages as a new work of the signed-in user (contentId null) or over that work of theirs; answers it. */
    public void saveWork(String contentId, String title, SAgcContent content, ServiceCallback<PapersResponse> cb) {
        PapersResponse r = new PapersResponse();
        Paper p = contentId == null ? null : mine(contentId);
        if (contentId != null && p == null) {
            SeedStore.post(cb, SeedStore.fail(r, -1, "Work " + contentId + " not found"));
            return;
        }
        if (p == null) {
            p = new Paper();
            p.contentId = SeedStore.newId();
            p.mediaId = p.contentId;
            p.contentType = eContentType.Agc;
            p.ownerId = SeedStore.myId();
            p.date = now();
            SeedStore.list("papers", Paper.class).add(p);
        }
        p.title = title;
        p.agc = SeedStore.copy(content);
        p.hasVideo = content.agcVideo != null || !content.pages.isEmpty() && content.pages.get(0).hasPageVideo();
        p.snapshotUrl = content.agcVideo != null ? content.agcVideo.thumbnailUrl : null;
        for (SContentPage page : content.pages) {
            for (SPageItem item : page.items) {
                if (p.snapshotUrl == null && item.fileType != eFileType.PageAudio && item.fileType != eFileType.PageText
                        && item.fileType != eFileType.WritingText) {
                    p.snapshotUrl = item.fileType == eFileType.PageVideo ? item.thumbnailUrl : item.contentUrl;
                }
            }
        }
        r.papers.add(Answers.paper(p));
        SeedStore.post(cb, r);
    }

    /** Deletes those works of the signed-in user; the works of a deleted collection go back to the top level. */
    public void deleteWorks(List<String> contentIds, ServiceCallback<ServiceResponse> cb) {
        for (String id : contentIds) {
            if (mine(id) == null) {
                SeedStore.post(cb, SeedStore.fail(new ServiceResponse(), -1, "Work " + id + " is not yours"));
                return;
            }
        }
        List<Paper> papers = SeedStore.list("papers", Paper.class);
        papers.removeIf(p -> contentIds.contains(p.contentId));
        for (Paper p : papers) {
            if (p.bookType == null && contentIds.contains(p.folderId)) {
                p.folderId = null;
            }
        }
        SeedStore.post(cb, new ServiceResponse());
    }

    /** A new, empty courseware collection of the signed-in user; answers it. */
    public void createCollection(String title, String desc, ServiceCallback<PapersResponse> cb) {
        Paper p = new Paper();
        p.contentId = SeedStore.newId();
        p.mediaId = p.contentId;
        p.title = title;
        p.desc = desc;
        p.kind = "group";
        p.contentType = eContentType.Agc;
        p.ownerId = SeedStore.myId();
        p.date = now();
        SeedStore.list("papers", Paper.class).add(p);
        PapersResponse r = new PapersResponse();
        r.papers.add(Answers.paper(p));
        SeedStore.post(cb, r);
    }

    /** Publishes that work of the signed-in user to the institution's creative works. */
    public void publishWork(String contentId, ServiceCallback<ServiceResponse> cb) {
        Paper p = mine(contentId);
        if (p != null) {
            p.published = true;
        }
        SeedStore.post(cb, p != null ? new ServiceResponse() : SeedStore.fail(new ServiceResponse(), -1, "Work " + contentId + " not found"));
    }

    /** The stored work of the signed-in user with that id, or null. */
    static Paper mine(String contentId) {
        for (Paper p : SeedStore.list("papers", Paper.class)) {
            if (p.contentId.equals(contentId) && SeedStore.myId().equals(p.ownerId) && p.bookType == null) {
                return p;
            }
        }
        return null;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
