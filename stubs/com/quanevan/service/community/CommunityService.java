// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.community;

import com.quanevan.service.common.SeedStore;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.community.model.SMoment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CommunityService {

    /** Stores the post once per group, by the signed-in user, dated now. */
    public void publishMoment(SMoment moment, List<String> groupIds, ServiceCallback<ServiceResponse> cb) {
        for (String groupId : groupIds) {
            SMoment stored = SeedStore.copy(moment);
            stored.id = SeedStore.newId();
            stored.groupId = groupId;
            stored.userId = SeedStore.myId();
            stored.date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
            SeedStore.list("moments", SMoment.class).add(stored);
        }
        SeedStore.post(cb, new ServiceResponse());
    }
}
