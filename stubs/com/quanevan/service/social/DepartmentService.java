// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.social;

import com.quanevan.service.common.SeedStore;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.global.GlobalSettings;
import com.quanevan.service.social.model.department.Department;
import com.quanevan.service.social.model.department.DepartmentResponse;

/** The institution's organization chart. */
public class DepartmentService {

    /** The current institution's root department; none -> 404. */
    public void getMyDepartment(ServiceCallback<DepartmentResponse> cb) {
        DepartmentResponse r = new DepartmentResponse();
        String instId = GlobalSettings.userSession.user.instId;
        for (Department d : SeedStore.list("departments", Department.class)) {
            if (d.parentId == null && instId.equals(d.instId)) {
                r.department = SeedStore.copy(d);
            }
        }
        SeedStore.post(cb, r.department == null ? SeedStore.fail(r, 404, "No organization for institution " + instId) : r);
    }
}
