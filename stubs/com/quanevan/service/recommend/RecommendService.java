// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.recommend;

import com.quanevan.service.common.SeedStore;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.recommend.model.HelpResponse;

import java.util.HashMap;

/** Help pages. */
public class RecommendService {

    /** The help page stored under key; an unknown key fails. */
    public void getHelpUrl(String key, String courseType, ServiceCallback<HelpResponse> cb) {
        HelpResponse r = new HelpResponse();
        r.helpURL = (String) SeedStore.object("helpUrls", HashMap.class).get(key);
        SeedStore.post(cb, r.helpURL != null ? r : SeedStore.fail(r, -1, "No help page " + key));
    }
}
