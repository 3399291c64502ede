// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.social;

import com.quanevan.service.common.SeedStore;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.common.global.GlobalSettings;
import com.quanevan.service.social.model.department.Department;
import com.quanevan.service.social.model.department.DepartmentCodeResponse;
import com.quanevan.service.social.model.department.DepartmentResponse;
import com.quanevan.service.social.model.department.DepartmentUser;
import com.quanevan.service.social.model.department.DepartmentsResponse;
import com.quanevan.service.social.model.department.eDepartmentScope;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/** The institution's organization chart. */
public class DepartmentService {

    /** The current institution's root department; none -> 404. */
    public void getMyDepartment(ServiceCallback<DepartmentResponse> cb) {
        DepartmentResponse r = new DepartmentResponse();
        String instId = GlobalSettings.userSession.user.instId;
        for (Department d : SeedStore.list("departments", Department.class)) {
            if (d.parentId == null && instId.equals(d.instId)) {
                r.department = answer(d);
            }
        }
        SeedStore.post(cb, r.department == null ? SeedStore.fail(r, 404, "No organization for institution " + instId) : r);
    }

    /** The department's direct sub-departments and members, and the head count of its whole subtree. */
    public void getDepartmentDetail(String id, ServiceCallback<DepartmentsResponse> cb) {
        DepartmentsResponse r = new DepartmentsResponse();
        Department d = find(id);
        if (d == null) {
            SeedStore.post(cb, notFound(r, id));
            return;
        }
        for (Department child : children(id)) {
            r.departments.add(answer(child));
        }
        for (String userId : d.memberIds) {
            r.users.add(member(d, userId));
        }
        Set<String> people = new LinkedHashSet<>();
        for (Department sub : subtree(d)) {
            people.addAll(sub.memberIds);
        }
        r.deptTotalPersonCount = people.size();
        SeedStore.post(cb, r);
    }

    /** Departments below id whose name, and members of id or below whose nickname, contains keyword (any case). */
    public void searchDepartment(String id, String keyword, eDepartmentScope scope, ServiceCallback<DepartmentsResponse> cb) {
        DepartmentsResponse r = new DepartmentsResponse();
        Department d = find(id);
        if (d == null) {
            SeedStore.post(cb, notFound(r, id));
            return;
        }
        String key = keyword.toLowerCase(Locale.ROOT);
        Set<String> found = new LinkedHashSet<>();
        for (Department sub : subtree(d)) {
            if (sub != d && sub.name.toLowerCase(Locale.ROOT).contains(key)) {
                r.departments.add(answer(sub));
            }
            for (String userId : sub.memberIds) {
                if (SeedStore.user(userId).nickname.toLowerCase(Locale.ROOT).contains(key) && found.add(userId)) {
                    r.users.add(member(sub, userId));
                }
            }
        }
        SeedStore.post(cb, r);
    }

    public void addDepartment(String parentId, String name, ServiceCallback<ServiceResponse> cb) {
        Department parent = find(parentId);
        if (parent == null) {
            SeedStore.post(cb, notFound(new ServiceResponse(), parentId));
            return;
        }
        Department d = new Department();
        d.id = SeedStore.newId();
        d.name = name;
        d.parentId = parentId;
        d.instId = parent.instId;
        d.code = SeedStore.newCode();
        SeedStore.list("departments", Department.class).add(d);
        SeedStore.post(cb, new ServiceResponse());
    }

    public void renameDepartment(String id, String name, ServiceCallback<ServiceResponse> cb) {
        Department d = find(id);
        if (d != null) {
            d.name = name;
        }
        SeedStore.post(cb, d == null ? notFound(new ServiceResponse(), id) : new ServiceResponse());
    }

    /** Only a department with no sub-departments and no members can go. */
    public void deleteDepartment(String id, ServiceCallback<ServiceResponse> cb) {
        ServiceResponse r = new ServiceResponse();
        Department d = find(id);
        if (d == null) {
            notFound(r, id);
        } else if (!d.memberIds.isEmpty() || !children(id).isEmpty()) {
            SeedStore.fail(r, -1, "The department still has members or sub-departments");
        } else {
            SeedStore.list("departments", Department.class).remove(d);
        }
        SeedStore.post(cb, r);
    }

    public void addUsersToDepartments(List<String> deptIds, List<String> userIds, ServiceCallback<ServiceResponse> cb) {
        for (String id : deptIds) {
            join(find(id), userIds);
        }
        SeedStore.post(cb, new ServiceResponse());
    }

    /** Memberships and principal marks only; the accounts stay. */
    public void removeUsersFromDepartments(List<String> deptIds, List<String> userIds, ServiceCallback<ServiceResponse> cb) {
        for (String id : deptIds) {
            leave(find(id), userIds);
        }
        SeedStore.post(cb, new ServiceResponse());
    }

    public void transferUsers(String fromId, List<String> toIds, List<String> userIds, ServiceCallback<ServiceResponse> cb) {
        leave(find(fromId), userIds);
        for (String id : toIds) {
            join(find(id), userIds);
        }
        SeedStore.post(cb, new ServiceResponse());
    }

    public void setPrincipals(String id, List<String> userIds, ServiceCallback<ServiceResponse> cb) {
        Department d = find(id);
        for (String userId : userIds) {
            if (d.memberIds.contains(userId) && !d.principalIds.contains(userId)) {
                d.principalIds.add(userId);
            }
        }
        SeedStore.post(cb, new ServiceResponse());
    }

    public void cancelPrincipals(String id, List<String> userIds, ServiceCallback<ServiceResponse> cb) {
        find(id).principalIds.removeAll(userIds);
        SeedStore.post(cb, new ServiceResponse());
    }

    /** The department's join code. */
    public void getDepartmentCode(String id, ServiceCallback<DepartmentCodeResponse> cb) {
        DepartmentCodeResponse r = new DepartmentCodeResponse();
        Department d = find(id);
        r.code = d == null ? null : d.code;
        SeedStore.post(cb, d == null ? notFound(r, id) : r);
    }

    /** Gives the department a new join code of six digits. */
    public void resetDepartmentCode(String id, ServiceCallback<DepartmentCodeResponse> cb) {
        DepartmentCodeResponse r = new DepartmentCodeResponse();
        Department d = find(id);
        if (d != null) {
            d.code = SeedStore.newCode();
            r.code = d.code;
        }
        SeedStore.post(cb, d == null ? notFound(r, id) : r);
    }

    private static <R extends ServiceResponse> R notFound(R r, String id) {
        return SeedStore.fail(r, 404, "Department " + id + " not found");
    }

    private static Department find(String id) {
        for (Department d : SeedStore.list("departments", Department.class)) {
            if (d.id.equals(id)) {
                return d;
            }
        }
        return null;
    }

    private static List<Department> children(String id) {
        List<Department> found = new ArrayList<>();
        for (Department d : SeedStore.list("departments", Department.class)) {
            if (id.equals(d.parentId)) {
                found.add(d);
            }
        }
        return found;
    }

    /** d and every department below it, parents before children. */
    private static List<Department> subtree(Department d) {
        List<Department> all = new ArrayList<>();
        all.add(d);
        for (int i = 0; i < all.size(); i++) {
            all.addAll(children(all.get(i).id));
        }
        return all;
    }

    private static Department answer(Department d) {
        Department copy = SeedStore.copy(d);
        copy.isExistLowerDept = !children(d.id).isEmpty();
        return copy;
    }

    private static DepartmentUser member(Department d, String userId) {
        DepartmentUser member = new DepartmentUser();
        member.user = SeedStore.copy(SeedStore.user(userId));
        member.principal = d.principalIds.contains(userId);
        return member;
    }

    private static void join(Department d, List<String> userIds) {
        for (String userId : userIds) {
            if (!d.memberIds.contains(userId)) {
                d.memberIds.add(userId);
            }
        }
    }

    private static void leave(Department d, List<String> userIds) {
        d.memberIds.removeAll(userIds);
        d.principalIds.removeAll(userIds);
    }
}
