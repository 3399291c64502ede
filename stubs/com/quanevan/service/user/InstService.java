// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.user;

import com.quanevan.service.common.SeedStore;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.global.GlobalSettings;
import com.quanevan.service.social.model.CheckPayBranchInstResponse;
import com.quanevan.service.user.model.InstitutionResponse;
import com.quanevan.service.user.model.SInstitution;

public class InstService {

    /** The signed-in user's institution. */
    public void getInstitution(ServiceCallback<InstitutionResponse> cb) {
        InstitutionResponse r = new InstitutionResponse();
        String instId = GlobalSettings.userSession.user.instId;
        for (SInstitution inst : SeedStore.list("institutions", SInstitution.class)) {
            if (inst.id.equals(instId)) {
                r.institution = SeedStore.copy(inst);
            }
        }
        if (r.institution == null) {
            SeedStore.fail(r, 404, "Institution " + instId + " not found");
        }
        SeedStore.post(cb, r);
    }

    /** Whether that institution is a paying branch (its seed flag). */
    public void checkPayBranchInst(String instId, ServiceCallback<CheckPayBranchInstResponse> cb) {
        CheckPayBranchInstResponse r = new CheckPayBranchInstResponse();
        for (SInstitution inst : SeedStore.list("institutions", SInstitution.class)) {
            if (inst.id.equals(instId)) {
                r.payBranchInst = inst.payBranchInst;
            }
        }
        SeedStore.post(cb, r);
    }
}
