/*
 * loadResources calls back synchronously, before it returns, with a new empty map each time. open
 * has an empty body, whatever arguments it is given.
 */
package com.quanevan.tyty.inst.ui.photoshow;

import com.quanevan.common.cominterface.DataCallback;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.evaluate.eEvaluateType;

import java.util.HashMap;
import java.util.Map;

/** The photo show of an evaluated reading: its pictures come with the evaluation engine, which this build lacks. */
public class PhotoShowHelper {

    /** Hands over the show's pictures by name (none here). */
    public static void loadResources(String lessonId, eEvaluateType type, eContentType contentType, DataCallback<Map> callback) {
        // The map is new on each call, so a caller may fill it without affecting later calls.
        callback.onFinish(new HashMap<>());
    }

    public static void open(eEvaluateType type, eContentType contentType, String contentId, Map resources) {
    }
}
