// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.social;

import com.quanevan.service.common.SeedStore;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.ShareOption;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.PapersResponse;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.ShareResponse;

import java.util.ArrayList;
import java.util.List;

public class ShareService {

    /** A new share (new id) of mediaId in categoryId ("0" = the user's own shares). */
    public void share(String mediaId, String categoryId, ShareOption.eShareType type, String groupId,
                      eContentType contentType, String folderId, ServiceCallback<ShareResponse> cb) {
        ShareResponse r = new ShareResponse();
        Paper source = find(mediaId);
        if (source == null) {
            SeedStore.post(cb, SeedStore.fail(r, -1, "Content not found"));
            return;
        }
        Paper p = SeedStore.copy(source);
        p.contentId = SeedStore.newId();
        p.contentType = contentType;
        p.ownerId = SeedStore.myId();
        p.folderId = folderId;
        p.collectors.clear();
        p.categoryIds.clear();
        if (!"0".equals(categoryId)) {
            p.categoryIds.add(categoryId);
        }
        if (groupId != null && !"0".equals(groupId)) {
            p.groupIds.add(groupId);
        }
        SeedStore.list("papers", Paper.class).add(p);
        r.share = p.toShare();
        SeedStore.post(cb, r);
    }

    /** Links the share into the category. */
    public void addShareToCategory(String categoryId, String shareId, String folderId, ServiceCallback<ServiceResponse> cb) {
        ServiceResponse r = new ServiceResponse();
        for (Paper p : SeedStore.list("papers", Paper.class)) {
            if (p.contentId.equals(shareId)) {
                if (!p.categoryIds.contains(categoryId)) {
                    p.categoryIds.add(categoryId);
                }
                SeedStore.post(cb, r);
                return;
            }
        }
        SeedStore.post(cb, SeedStore.fail(r, -1, "Share not found"));
    }

    /** Papers of a saved search; none are kept. */
    public void getSearchPapers(String searchId, int start, int count, ServiceCallback<PapersResponse> cb) {
        SeedStore.post(cb, new PapersResponse());
    }

    private static Paper find(String mediaId) {
        for (Paper p : SeedStore.list("papers", Paper.class)) {
            if (mediaId.equals(p.mediaId) || mediaId.equals(p.contentId)) {
                return p;
            }
        }
        return null;
    }

    /** Shares posted to the group (or to the paid series of that name), by date. */
    public void getGroupPapers(String groupId, int start, int count, ServiceCallback<PapersResponse> cb) {
        List<Paper> found = new ArrayList<>();
        for (Paper p : SeedStore.list("papers", Paper.class)) {
            if (p.groupIds.contains(groupId)) {
                found.add(p);
            }
        }
        answer(found, start, count, cb);
    }

    /** What the folder or courseware group with that media id holds. */
    public void getFolderPapers(String mediaId, int start, int count, ServiceCallback<PapersResponse> cb) {
        Paper folder = mediaId == null ? null : find(mediaId);
        List<Paper> found = new ArrayList<>();
        for (Paper p : SeedStore.list("papers", Paper.class)) {
            if (folder != null && folder.contentId.equals(p.folderId)) {
                found.add(p);
            }
        }
        answer(found, start, count, cb);
    }

    /** Takes the share out of the category. */
    public void removeShareFromCategory(String categoryId, String shareId, ServiceCallback<ServiceResponse> cb) {
        Paper p = find(shareId);
        ServiceResponse r = new ServiceResponse();
        SeedStore.post(cb, p != null && p.categoryIds.remove(categoryId) ? r : SeedStore.fail(r, -1, "Share not in this category"));
    }

    /** Moves the share to the 0-based position among the category's shares (clamped to the ends). */
    public void sortCategoryShare(String categoryId, String shareId, int index, ServiceCallback<ServiceResponse> cb) {
        List<Paper> all = SeedStore.list("papers", Paper.class);
        List<Paper> inCategory = new ArrayList<>();
        for (Paper p : all) {
            if (p.categoryIds.contains(categoryId)) {
                inCategory.add(p);
            }
        }
        Paper moved = find(shareId);
        if (moved == null || !inCategory.remove(moved)) {
            SeedStore.post(cb, SeedStore.fail(new ServiceResponse(), -1, "Share not in this category"));
            return;
        }
        inCategory.add(Math.max(0, Math.min(index, inCategory.size())), moved);
        for (int i = 0, k = 0; i < all.size(); i++) {
            if (all.get(i).categoryIds.contains(categoryId)) {
                all.set(i, inCategory.get(k++));
            }
        }
        SeedStore.post(cb, new ServiceResponse());
    }

    private static void answer(List<Paper> found, int start, int count, ServiceCallback<PapersResponse> cb) {
        PapersResponse r = new PapersResponse();
        for (Paper p : SeedStore.page(found, start, count)) {
            r.papers.add(Answers.paper(p));
        }
        SeedStore.post(cb, r);
    }

    /** Takes the share out of the group. */
    public void removeGroupPaper(String groupId, String contentId, ServiceCallback<ServiceResponse> cb) {
        Paper p = find(contentId);
        ServiceResponse r = new ServiceResponse();
        if (p == null || !p.groupIds.remove(groupId)) {
            SeedStore.fail(r, -1, "Not in this class");
        }
        SeedStore.post(cb, r);
    }
}
