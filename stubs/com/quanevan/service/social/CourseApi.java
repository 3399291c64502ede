// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.social;

import com.quanevan.service.common.SeedStore;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.PapersResponse;

import java.util.ArrayList;
import java.util.List;

public class CourseApi {

    /** The books a lecture teaches from, in the order they were added. */
    public void getLectureBooks(String lectureId, int start, int count, ServiceCallback<PapersResponse> cb) {
        List<Paper> found = new ArrayList<>();
        for (String mediaId : books(lectureId).mediaIds) {
            for (Paper p : SeedStore.list("papers", Paper.class)) {
                if (mediaId.equals(p.mediaId)) {
                    found.add(p);
                }
            }
        }
        PapersResponse r = new PapersResponse();
        for (Paper p : SeedStore.page(found, start, count)) {
            r.papers.add(Answers.paper(p));
        }
        SeedStore.post(cb, r);
    }

    /** Adds the book (its media id) to the lecture's books; one the lecture already holds -> -1. */
    public void addLectureBook(String lectureId, String mediaId, ServiceCallback<ServiceResponse> cb) {
        LectureBooks books = books(lectureId);
        ServiceResponse r = new ServiceResponse();
        if (books.mediaIds.contains(mediaId)) {
            SeedStore.fail(r, -1, "The lesson already has this book");
        } else {
            books.mediaIds.add(mediaId);
        }
        SeedStore.post(cb, r);
    }

    /** The lecture's book list, made empty on first use. */
    private static LectureBooks books(String lectureId) {
        List<LectureBooks> all = SeedStore.list("lectureBooks", LectureBooks.class);
        for (LectureBooks b : all) {
            if (b.lectureId.equals(lectureId)) {
                return b;
            }
        }
        LectureBooks b = new LectureBooks();
        b.lectureId = lectureId;
        all.add(b);
        return b;
    }

    /** Store-only: the media ids of one lecture's books. */
    static class LectureBooks {
        String lectureId;
        List<String> mediaIds = new ArrayList<>();
    }
}
