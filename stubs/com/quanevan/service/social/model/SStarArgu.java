// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.social.model;

import com.quanevan.service.common.model.eContentType;

import java.io.Serializable;

/** A star award asked for one study action on one target. */
public class SStarArgu implements Serializable {
    public String kind;
    public String targetId;
    public eContentType contentType;
    public boolean isTask;

    // store-only: who got it and on which day
    public String userId, day;

    private static SStarArgu of(String kind, String id, eContentType type, boolean isTask) {
        SStarArgu a = new SStarArgu();
        a.kind = kind;
        a.targetId = id;
        a.contentType = type;
        a.isTask = isTask;
        return a;
    }

    public static SStarArgu createRecord(String id, eContentType type, boolean isTask) {
        return of("record", id, type, isTask);
    }

    public static SStarArgu createDubbing(String id, eContentType type, boolean isTask) {
        return of("dubbing", id, type, isTask);
    }

    public static SStarArgu createListen(String id, eContentType type, boolean isTask) {
        return of("listen", id, type, isTask);
    }

    public static SStarArgu createPractice(String id, eContentType type, boolean isTask) {
        return of("practice", id, type, isTask);
    }

    public static SStarArgu createRead(String id, eContentType type, boolean isTask) {
        return of("read", id, type, isTask);
    }

    public static SStarArgu createAttachAgc(String agcId, eContentType type, boolean isTask) {
        return of("attachAgc", agcId, type, isTask);
    }

    public static SStarArgu createCustom(String workId) {
        return of("custom", workId, eContentType.Agc, false);
    }

    public static SStarArgu createCustomTask(String workId, eContentType type) {
        return of("customTask", workId, type, true);
    }

    public static SStarArgu createSolvent(String workId, boolean isTask) {
        return of("solvent", workId, eContentType.Agc, isTask);
    }

    /** Listening earns 5 stars, reading 20, everything else 30. */
    public int stars() {
        return "listen".equals(kind) ? 5 : "read".equals(kind) ? 20 : 30;
    }
}
