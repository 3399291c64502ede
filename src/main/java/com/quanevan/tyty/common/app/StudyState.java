/*
 * Records, for each lesson id, which of five activities are done, as a set of tag strings held in
 * memory for the life of the object. Each public mark method passes its own tag to mark, which
 * adds or removes it.
 */
package com.quanevan.tyty.common.app;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** What the user has done with each lesson in this session. */
public class StudyState {

    private final Map<String, Set<String>> marks = new HashMap<>();

    public void markRecorded(String lessonId, boolean done) {
        mark(lessonId, "recorded", done);
    }

    public void markStudied(String lessonId, boolean done) {
        mark(lessonId, "studied", done);
    }

    public void markDubbed(String lessonId, boolean done) {
        mark(lessonId, "dubbed", done);
    }

    public void markListened(String lessonId, boolean done) {
        mark(lessonId, "listened", done);
    }

    public void markPracticed(String lessonId, boolean done) {
        mark(lessonId, "practiced", done);
    }

    private void mark(String lessonId, String what, boolean done) {
        // The set is created on first use even when done is false. Example: markStudied("L1",
        // true) followed by markStudied("L1", false) leaves L1 mapped to an empty set rather than
        // removed.
        Set<String> set = marks.computeIfAbsent(lessonId, k -> new HashSet<>());
        // Sets ignore duplicates, so marking a lesson done twice stores the tag once.
        if (done) {
            set.add(what);
        } else {
            set.remove(what);
        }
    }
}
