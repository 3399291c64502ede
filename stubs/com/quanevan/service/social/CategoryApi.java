// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.social;

import com.quanevan.service.common.SeedStore;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.social.model.CategoriesResponse;
import com.quanevan.service.social.model.LSCategory;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class CategoryApi {

    /** The signed-in user's categories with that dubbing flag, by index. */
    public void getCategories(int start, int count, boolean dubbing, ServiceCallback<CategoriesResponse> cb) {
        List<LSCategory> found = new ArrayList<>();
        for (LSCategory c : SeedStore.list("categories", LSCategory.class)) {
            if (SeedStore.myId().equals(c.userId) && c.isDubbing == dubbing) {
                found.add(c);
            }
        }
        found.sort(Comparator.comparingInt(c -> c.index));
        CategoriesResponse r = new CategoriesResponse();
        r.categories = SeedStore.copyAll(SeedStore.page(found, start, count));
        SeedStore.post(cb, r);
    }
}
