// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.common;

import com.quanevan.service.common.global.GlobalSettings;
import com.quanevan.service.user.model.SInstitution;

public class AccessService {

    /** 0 when the signed-in user's institution may add videos, else -2 with the reason. */
    public void checkAccess(ServiceCallback<ServiceResponse> cb) {
        for (SInstitution inst : SeedStore.list("institutions", SInstitution.class)) {
            if (inst.id.equals(GlobalSettings.userSession.user.instId) && inst.videoAccess) {
                SeedStore.post(cb, new ServiceResponse());
                return;
            }
        }
        SeedStore.post(cb, SeedStore.fail(new ServiceResponse(), -2, "Your institution has no video access"));
    }
}
