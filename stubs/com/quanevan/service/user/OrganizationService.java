// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.user;

import com.quanevan.service.common.SeedStore;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.common.global.GlobalSettings;
import com.quanevan.service.social.model.department.Department;
import com.quanevan.service.social.model.eGroupRole;
import com.quanevan.service.user.model.SUser;

import java.util.List;

public class OrganizationService {

    /**
     * Puts the user in the signed-in user's institution with that role and into those departments.
     * orgId is not used for lookup.
     */
    public void addUserToOrganization(String orgId, String userId, String role, List<String> deptIds, ServiceCallback<ServiceResponse> cb) {
        ServiceResponse r = new ServiceResponse();
        SUser user = SeedStore.user(userId);
        if (user == null) {
            SeedStore.post(cb, SeedStore.fail(r, 404, "User " + userId + " not found"));
            return;
        }
        user.instId = GlobalSettings.userSession.user.instId;
        user.role = eGroupRole.valueOf(role);
        for (Department d : SeedStore.list("departments", Department.class)) {
            if (deptIds.contains(d.id) && !d.memberIds.contains(userId)) {
                d.memberIds.add(userId);
            }
        }
        SeedStore.post(cb, r);
    }
}
