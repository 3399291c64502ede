// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.social;

import com.quanevan.service.common.SeedStore;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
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

    /** The categories of that owner (a user or module id), by index. */
    public void getCategories(int start, int count, String ownerId, ServiceCallback<CategoriesResponse> cb) {
        CategoriesResponse r = new CategoriesResponse();
        r.categories = SeedStore.copyAll(SeedStore.page(owned(ownerId), start, count));
        SeedStore.post(cb, r);
    }

    /** Stored with a new id as the owner's last category (the index sent is not used). */
    public void addCategory(LSCategory category, ServiceCallback<CategoryResponse> cb, String ownerId) {
        LSCategory c = SeedStore.copy(category);
        c.id = SeedStore.newId();
        c.userId = ownerId;
        List<LSCategory> list = owned(ownerId);
        list.add(c);
        renumber(list);
        SeedStore.list("categories", LSCategory.class).add(c);
        CategoryResponse r = new CategoryResponse();
        r.category = SeedStore.copy(c);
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

    public void deleteCategory(String id, ServiceCallback<ServiceResponse> cb) {
        LSCategory c = find(id);
        if (c == null) {
            SeedStore.post(cb, SeedStore.fail(new ServiceResponse(), -1, "Category not found"));
            return;
        }
        SeedStore.list("categories", LSCategory.class).remove(c);
        renumber(owned(c.userId));
        SeedStore.post(cb, new ServiceResponse());
    }

    /** Moves the category to the 0-based position among its owner's (clamped to the ends). */
    public void sortCategory(String id, String newIndex, String ownerId, ServiceCallback<ServiceResponse> cb) {
        List<LSCategory> list = owned(ownerId);
        LSCategory c = find(id);
        if (c == null || !list.remove(c)) {
            SeedStore.post(cb, SeedStore.fail(new ServiceResponse(), -1, "Category not found"));
            return;
        }
        list.add(Math.max(0, Math.min(Integer.parseInt(newIndex), list.size())), c);
        renumber(list);
        SeedStore.post(cb, new ServiceResponse());
    }

    /** Sets the category's title and description. */
    public void updateCategory(LSCategory category, ServiceCallback<CategoryResponse> cb) {
        CategoryResponse r = new CategoryResponse();
        LSCategory c = find(category.id);
        if (c == null) {
            SeedStore.post(cb, SeedStore.fail(r, -1, "Category not found"));
            return;
        }
        c.title = category.title;
        c.desc = category.desc;
        r.category = SeedStore.copy(c);
        SeedStore.post(cb, r);
    }

    private static LSCategory find(String id) {
        for (LSCategory c : SeedStore.list("categories", LSCategory.class)) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        return null;
    }

    private static List<LSCategory> owned(String ownerId) {
        List<LSCategory> found = new ArrayList<>();
        for (LSCategory c : SeedStore.list("categories", LSCategory.class)) {
            if (c.userId.equals(ownerId)) {
                found.add(c);
            }
        }
        found.sort(Comparator.comparingInt(c -> c.index));
        return found;
    }

    private static void renumber(List<LSCategory> list) {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).index = i;
        }
    }
}
