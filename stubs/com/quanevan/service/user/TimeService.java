// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.user;

import com.quanevan.service.common.SeedStore;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.user.model.SUser;
import com.quanevan.service.user.model.SUserTimeArgu;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class TimeService {

    /** Stores the user's validity: the end date given, or today plus the duration. */
    public void setUserTime(SUserTimeArgu argu, ServiceCallback<ServiceResponse> cb) {
        ServiceResponse r = new ServiceResponse();
        SUser user = SeedStore.user(argu.userId);
        if (user == null) {
            SeedStore.post(cb, SeedStore.fail(r, 404, "User " + argu.userId + " not found"));
            return;
        }
        if (argu.timeDurType == null) {
            user.validUntil = argu.endDate;
        } else {
            Calendar c = Calendar.getInstance();
            c.add("year".equals(argu.timeDurType) ? Calendar.YEAR
                    : "month".equals(argu.timeDurType) ? Calendar.MONTH : Calendar.DAY_OF_MONTH, argu.duration);
            user.validUntil = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
        }
        user.isvalidate = true;
        SeedStore.post(cb, r);
    }
}
