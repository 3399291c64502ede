/*
 * Keeps loaded contents in a HashMap keyed by content id; entries leave one at a time when saved,
 * or all at once through clear.
 */
package com.quanevan.tyty.common.app;

import com.quanevan.service.common.model.eContentType;

import java.util.HashMap;
import java.util.Map;

/** Contents loaded into memory, by content id. */
public class DataCache {

    private final Map<String, Object> entries = new HashMap<>();

    /** A saved content is read again on its next use. */
    public void onContentSaved(String contentId, eContentType type) {
        // The type argument is not read; removing an id that is absent changes nothing.
        entries.remove(contentId);
    }

    public void clear() {
        entries.clear();
    }
}
