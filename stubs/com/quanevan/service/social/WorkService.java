// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.social;

import com.quanevan.service.common.SeedStore;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.PapersResponse;

import java.util.ArrayList;
import java.util.List;

public class WorkService {

    /** 0 when that work has its video, else -1. */
    public void checkVideo(eContentType type, String contentId, ServiceCallback<ServiceResponse> cb) {
        for (Paper p : SeedStore.list("papers", Paper.class)) {
            if (p.contentId.equals(contentId) && p.hasVideo) {
                SeedStore.post(cb, new ServiceResponse());
                return;
            }
        }
        SeedStore.post(cb, SeedStore.fail(new ServiceResponse(), -1, "The video of this work is not ready"));
    }

    /** The signed-in user's drawings, newest first. Pages by index. */
    public void getDrawings(int pageIndex, int pageSize, ServiceCallback<PapersResponse> cb) {
        List<Paper> found = new ArrayList<>();
        for (Paper p : SeedStore.list("papers", Paper.class)) {
            if ("drawing".equals(p.kind) && SeedStore.myId().equals(p.ownerId)) {
                found.add(p);
            }
        }
        found.sort((a, b) -> b.date.compareTo(a.date));
        PapersResponse r = new PapersResponse();
        for (Paper p : SeedStore.page(found, pageIndex * Math.max(pageSize, 0), pageSize)) {
            r.papers.add(Answers.paper(p));
        }
        SeedStore.post(cb, r);
    }
}
