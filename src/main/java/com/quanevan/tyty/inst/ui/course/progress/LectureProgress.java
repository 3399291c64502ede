/*
 * Holds only the callback interface for reporting how many lessons a course has.
 */
package com.quanevan.tyty.inst.ui.course.progress;

/** A course's progress through its lessons. */
public class LectureProgress {

    /** Told the number of a course's lessons once they load. */
    public interface LectureNumberListener {
        void getLectureNumber(int number);
    }
}
