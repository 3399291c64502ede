// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.social;

import com.quanevan.service.common.SeedStore;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.social.model.CategoriesResponse;
import com.quanevan.service.social.model.CategoryResponse;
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

    /** A new category of the signed-in user with that dubbing flag, last in order; answers it. */
    public void addCategory(LSCategory category, ServiceCallback<CategoryResponse> cb, boolean dubbing) {
        LSCategory c = SeedStore.copy(category);
        c.id = SeedStore.newId();
        c.userId = SeedStore.myId();
        c.isDubbing = dubbing;
        c.index = 0;
        for (LSCategory other : SeedStore.list("categories", LSCategory.class)) {
            if (c.userId.equals(other.userId)) {
                c.index++;
            }
        }
        SeedStore.list("categories", LSCategory.class).add(c);
        CategoryResponse r = new CategoryResponse();
        r.category = SeedStore.copy(c);
        SeedStore.post(cb, r);
    }
}
