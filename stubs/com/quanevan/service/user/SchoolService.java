// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.user;

import com.quanevan.service.common.SeedStore;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.eGroupRole;
import com.quanevan.service.social.model.eGroupType;
import com.quanevan.service.user.model.SSchoolCount;
import com.quanevan.service.user.model.SUser;
import com.quanevan.service.user.model.SchoolCountsResponse;

public class SchoolService {

    /** Per institution id: its students, its other users and its classes (by the creator's institution). */
    public void getSchoolCounts(String commaInstIds, ServiceCallback<SchoolCountsResponse> cb) {
        SchoolCountsResponse r = new SchoolCountsResponse();
        for (String instId : commaInstIds.split(",")) {
            int students = 0, employees = 0, classes = 0;
            for (SUser u : SeedStore.list("users", SUser.class)) {
                if (instId.equals(u.instId)) {
                    if (u.role == eGroupRole.groupMember) {
                        students++;
                    } else {
                        employees++;
                    }
                }
            }
            for (SGroupInfo g : SeedStore.list("groups", SGroupInfo.class)) {
                SUser creator = SeedStore.user(g.creatorId);
                if (g.groupType == eGroupType.inst_class && creator != null && instId.equals(creator.instId)) {
                    classes++;
                }
            }
            SSchoolCount count = new SSchoolCount();
            count.instId = instId;
            count.studentCount = String.valueOf(students);
            count.employCount = String.valueOf(employees);
            count.classCount = String.valueOf(classes);
            r.data.add(count);
        }
        SeedStore.post(cb, r);
    }
}
