// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.social;

import com.quanevan.service.common.SeedStore;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.PapersResponse;

import java.util.ArrayList;
import java.util.List;

public class CollectService {

    /** The signed-in user's collected books, title containing keyword (null or "" = all). */
    public void getCollects(int start, int count, String keyword, ServiceCallback<PapersResponse> cb) {
        List<Paper> found = new ArrayList<>();
        for (Paper p : SeedStore.list("papers", Paper.class)) {
            if (p.collectors.contains(SeedStore.myId()) && (keyword == null || p.title.contains(keyword))) {
                found.add(p);
            }
        }
        PapersResponse r = new PapersResponse();
        for (Paper p : SeedStore.page(found, start, count)) {
            r.papers.add(Answers.paper(p));
        }
        SeedStore.post(cb, r);
    }
}
