// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.social;

import com.quanevan.service.common.SeedStore;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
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

    /** Adds the book (its media id) to the signed-in user's collects; already collected -> -1. */
    public void addCollect(String mediaId, ServiceCallback<ServiceResponse> cb) {
        ServiceResponse r = new ServiceResponse();
        for (Paper p : SeedStore.list("papers", Paper.class)) {
            if (mediaId.equals(p.mediaId)) {
                if (p.collectors.contains(SeedStore.myId())) {
                    SeedStore.fail(r, -1, "This book is already in your favourites");
                } else {
                    p.collectors.add(SeedStore.myId());
                }
                SeedStore.post(cb, r);
                return;
            }
        }
        SeedStore.post(cb, SeedStore.fail(r, -1, "Book not found"));
    }

    /** Removes the collect (the paper's content id) from the signed-in user's collects; unknown -> -1. */
    public void removeCollect(String bookId, ServiceCallback<ServiceResponse> cb) {
        ServiceResponse r = new ServiceResponse();
        for (Paper p : SeedStore.list("papers", Paper.class)) {
            if (bookId.equals(p.contentId) && p.collectors.remove(SeedStore.myId())) {
                SeedStore.post(cb, r);
                return;
            }
        }
        SeedStore.post(cb, SeedStore.fail(r, -1, "This book is not in your favourites"));
    }
}
