// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.social;

import com.quanevan.service.common.SeedStore;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.SGroupWorkcell;
import com.quanevan.service.social.model.SGroupWorkcellArgu;
import com.quanevan.service.social.model.STaskSetting;
import com.quanevan.service.social.model.SWorkcell;
import com.quanevan.service.social.model.SWorkcellArgu;
import com.quanevan.service.social.model.WorkcellResponse;
import com.quanevan.service.social.model.WorkcellsResponse;
import com.quanevan.service.social.model.eWorkcellType;

import java.util.List;

/** Workcells (homework and its tasks) and their assignment to groups. */
public class WorkcellService {

    /** A new workcell of the signed-in user, without tasks. */
    public void createWorkcell(SWorkcellArgu argu, ServiceCallback<WorkcellResponse> cb) {
        SWorkcell w = new SWorkcell();
        w.workcellId = SeedStore.newId();
        w.title = argu.title;
        w.remark = argu.desc;
        w.workcellType = argu.workcellType;
        w.ownerId = SeedStore.myId();
        SeedStore.list("workcells", SWorkcell.class).add(w);
        SeedStore.post(cb, answer(w));
    }

    /** Copies title, remark and hasModifyTitle onto the stored workcell. */
    public void updateWorkcell(SWorkcell workcell, ServiceCallback<WorkcellResponse> cb) {
        SWorkcell w = find(workcell.workcellId);
        if (w != null) {
            w.title = workcell.title;
            w.remark = workcell.remark;
            w.hasModifyTitle = workcell.hasModifyTitle;
        }
        SeedStore.post(cb, answer(w));
    }

    /** Replaces the task list; settings without an id get one. */
    public void updateTaskSettings(String workcellId, List<STaskSetting> taskSettings, ServiceCallback<WorkcellResponse> cb) {
        SWorkcell w = find(workcellId);
        if (w != null) {
            w.taskSettings = SeedStore.copyAll(taskSettings);
            for (STaskSetting s : w.taskSettings) {
                if (s.id == null) {
                    s.id = SeedStore.newId();
                }
            }
        }
        SeedStore.post(cb, answer(w));
    }

    public void getWorkcell(String workcellId, ServiceCallback<WorkcellResponse> cb) {
        SeedStore.post(cb, answer(find(workcellId)));
    }

    /** The signed-in user's workcells of that type, or (institution) those of the others in the user's institution. */
    public void getWorkcells(eWorkcellType type, boolean institution, ServiceCallback<WorkcellsResponse> cb) {
        WorkcellsResponse r = new WorkcellsResponse();
        String instId = SeedStore.user(SeedStore.myId()).instId;
        for (SWorkcell w : SeedStore.list("workcells", SWorkcell.class)) {
            boolean mine = SeedStore.myId().equals(w.ownerId);
            if (w.workcellType == type && (institution ? !mine && instId.equals(SeedStore.user(w.ownerId).instId) : mine)) {
                r.workcells.add(SeedStore.copy(w));
            }
        }
        SeedStore.post(cb, r);
    }

    /** A new assignment of the workcell to the group, taught by the signed-in user, with an empty record per user. */
    public void assignToGroup(SGroupWorkcellArgu argu, ServiceCallback<ServiceResponse> cb) {
        SWorkcell w = find(argu.workcellId);
        if (w == null) {
            SeedStore.post(cb, SeedStore.fail(new ServiceResponse(), 404, "Homework " + argu.workcellId + " not found"));
            return;
        }
        SGroupWorkcell a = new SGroupWorkcell();
        a.id = SeedStore.newId();
        a.workcellId = w.workcellId;
        a.title = argu.title;
        a.workcellType = w.workcellType;
        a.groupId = argu.groupId;
        a.teacherId = SeedStore.myId();
        a.startDate = argu.startDate;
        a.endDate = argu.endDate == null || argu.endDate.isEmpty() ? argu.startDate : argu.endDate;
        a.createdDate = SeedStore.day(0, null);
        for (String userId : argu.userIds) {
            SGroupWorkcell.Record record = new SGroupWorkcell.Record();
            record.userId = userId;
            a.records.add(record);
        }
        SeedStore.list("groupWorkcells", SGroupWorkcell.class).add(a);
        SeedStore.post(cb, new ServiceResponse());
    }

    /** Removes the workcell and its assignments. */
    public void deleteWorkcell(String workcellId, ServiceCallback<ServiceResponse> cb) {
        SeedStore.list("workcells", SWorkcell.class).removeIf(w -> w.workcellId.equals(workcellId));
        SeedStore.list("groupWorkcells", SGroupWorkcell.class).removeIf(a -> a.workcellId.equals(workcellId));
        SeedStore.post(cb, new ServiceResponse());
    }

    private static SWorkcell find(String workcellId) {
        for (SWorkcell w : SeedStore.list("workcells", SWorkcell.class)) {
            if (w.workcellId.equals(workcellId)) {
                return w;
            }
        }
        return null;
    }

    private static WorkcellResponse answer(SWorkcell w) {
        WorkcellResponse r = new WorkcellResponse();
        r.workcell = SeedStore.copy(w);
        return w != null ? r : SeedStore.fail(r, 404, "Homework not found");
    }
}
