// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.social;

import com.quanevan.service.common.SeedStore;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.PapersResponse;
import com.quanevan.service.social.model.eSearchType;

import java.util.ArrayList;
import java.util.List;

public class PaperService {

    /** Papers linked to the category; keyword on the title (book) or on a lesson title (lesson); null = all. */
    public void getCategoryPapers(eSearchType type, String categoryId, String keyword, int start, int count,
                                  ServiceCallback<PapersResponse> cb) {
        List<Paper> found = new ArrayList<>();
        for (Paper p : SeedStore.list("papers", Paper.class)) {
            if (p.categoryIds.contains(categoryId) && (keyword == null || matches(p, type, keyword))) {
                found.add(p);
            }
        }
        PapersResponse r = new PapersResponse();
        for (Paper p : SeedStore.page(found, start, count)) {
            r.papers.add(Answers.paper(p));
        }
        SeedStore.post(cb, r);
    }

    private static boolean matches(Paper p, eSearchType type, String keyword) {
        if (type != eSearchType.lesson) {
            return p.title.contains(keyword);
        }
        for (String lesson : p.lessonTitles) {
            if (lesson.contains(keyword)) {
                return true;
            }
        }
        return false;
    }
}
