// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.social;

import com.quanevan.service.common.SeedStore;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.SGroupWorkcell;
import com.quanevan.service.social.model.eReviewType;

/** AI review of submitted homework. */
public class ReviewService {

    /** Marks the assignment's submitted records reviewed. */
    public void requestReview(eReviewType type, String assignmentId, ServiceCallback<ServiceResponse> cb) {
        requestSerialReview(type, assignmentId, null, null, cb);
    }

    /** The same for the records dated from startDate to endDate (null = any date). */
    public void requestSerialReview(eReviewType type, String assignmentId, String startDate, String endDate,
                                    ServiceCallback<ServiceResponse> cb) {
        SGroupWorkcell a = Answers.assignment(assignmentId);
        if (a == null) {
            SeedStore.post(cb, SeedStore.fail(new ServiceResponse(), 404, "Homework not found"));
            return;
        }
        for (SGroupWorkcell.Record r : a.records) {
            boolean inRange = startDate == null || r.date != null && r.date.compareTo(startDate) >= 0 && r.date.compareTo(endDate) <= 0;
            if (r.submitted && inRange) {
                r.reviewed = true;
            }
        }
        SeedStore.post(cb, new ServiceResponse());
    }
}
