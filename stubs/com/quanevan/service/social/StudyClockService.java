// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.social;

import com.quanevan.service.common.SeedStore;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.social.model.SShareStudyClockRecord;
import com.quanevan.service.social.model.ShareStudyClockRecordResponse;

public class StudyClockService {

    /** That user's annual-report record (dataInfo null when none); url is the part to append to a UrlKey prefix. */
    public void fetchShareStudyClockRecord(String userId, String type, ServiceCallback<ShareStudyClockRecordResponse> cb) {
        ShareStudyClockRecordResponse r = new ShareStudyClockRecordResponse();
        for (SShareStudyClockRecord rec : SeedStore.list("studyClockRecords", SShareStudyClockRecord.class)) {
            if (rec.userId.equals(userId)) {
                r.dataInfo = SeedStore.copy(rec);
                r.url = rec.url;
            }
        }
        SeedStore.post(cb, r);
    }
}
