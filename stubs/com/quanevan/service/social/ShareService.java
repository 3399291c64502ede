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
}
