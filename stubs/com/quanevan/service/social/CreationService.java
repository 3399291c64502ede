// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.social;

import com.quanevan.service.common.SeedStore;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.PapersResponse;
import com.quanevan.service.social.model.eBookType;
import com.quanevan.service.social.model.eCategoryType;

import java.util.ArrayList;
import java.util.List;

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
     * The signed-in user's works (not self-made books or drawings), courseware groups first, then newest; keyword on
     * the title (null = all); creative_area_all adds the institution's other creative works. Pages by index.
     */
    public void getPapers(int pageIndex, int pageSize, String keyword, eCategoryType type, ServiceCallback<PapersResponse> cb) {
        List<Paper> found = new ArrayList<>();
        for (Paper p : SeedStore.list("papers", Paper.class)) {
            boolean mine = SeedStore.myId().equals(p.ownerId);
            if (p.ownerId != null && p.bookType == null && !"drawing".equals(p.kind)
                    && (mine || type == eCategoryType.creative_area_all)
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
}
