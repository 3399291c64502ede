// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.social;

import com.quanevan.service.common.SeedStore;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.SCoursewares;

import java.util.List;

public class CoursewareService {

    /** Puts those works of the signed-in user into their courseware collection workId. */
    public void addCoursewares(String workId, List<SCoursewares> coursewares, ServiceCallback<ServiceResponse> cb) {
        Paper collection = CreationService.mine(workId);
        if (collection == null || !collection.isCoursewareGroup()) {
            SeedStore.post(cb, SeedStore.fail(new ServiceResponse(), -1, "Collection " + workId + " not found"));
            return;
        }
        for (SCoursewares c : coursewares) {
            if (CreationService.mine(c.contentId) == null) {
                SeedStore.post(cb, SeedStore.fail(new ServiceResponse(), -1, "Work " + c.contentId + " is not yours"));
                return;
            }
        }
        for (SCoursewares c : coursewares) {
            CreationService.mine(c.contentId).folderId = workId;
        }
        SeedStore.post(cb, new ServiceResponse());
    }
}
