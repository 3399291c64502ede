// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.social;

import com.quanevan.service.common.SeedStore;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.GetAchievementResponse;
import com.quanevan.service.social.model.SUserUsageRecord;
import com.quanevan.service.social.model.UserRecordResponse;

import java.util.ArrayList;
import java.util.List;

/** Users' achievements and study records. */
public class SocialService {

    /** That user's level and scores; none -> 404. */
    public void getAchievement(String userId, ServiceCallback<GetAchievementResponse> cb) {
        GetAchievementResponse r = null;
        for (GetAchievementResponse a : SeedStore.list("achievements", GetAchievementResponse.class)) {
            if (userId.equals(a.userId)) {
                r = SeedStore.copy(a);
            }
        }
        SeedStore.post(cb, r != null ? r : SeedStore.fail(new GetAchievementResponse(), 404, "No achievement of user " + userId));
    }

    /** That user's usage records, newest first, paged. */
    public void getUserRecords(String userId, int start, int count, ServiceCallback<UserRecordResponse> cb) {
        List<SUserUsageRecord> mine = new ArrayList<>();
        for (SUserUsageRecord r : SeedStore.list("usageRecords", SUserUsageRecord.class)) {
            if (r.userId.equals(userId)) {
                mine.add(r);
            }
        }
        mine.sort((a, b) -> b.date.compareTo(a.date));
        UserRecordResponse response = new UserRecordResponse();
        response.records = SeedStore.copyAll(SeedStore.page(mine, start, count));
        SeedStore.post(cb, response);
    }

    /** Deletes all usage records of that user. */
    public void clearUserRecords(String userId, ServiceCallback<ServiceResponse> cb) {
        SeedStore.list("usageRecords", SUserUsageRecord.class).removeIf(r -> r.userId.equals(userId));
        SeedStore.post(cb, new ServiceResponse());
    }
}
