/*
 * Maps eLectureType to a display string: one-to-one, one-to-many and public courses each have
 * their own text, and every other value falls to the offline text.
 */
package com.quanevan.tyty.inst.ui.course.courselist;

import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

public class LectureTypeFormatter {

    /** The type's name for the user. */
    public static String format(eLectureType type) {
        // Switching on a null enum throws NullPointerException, so the type must be set.
        switch (type) {
            case one_to_one_live:
                return h.c(R.string.description_lecture_one_to_one);
            case one_to_many_live:
                return h.c(R.string.description_lecture_one_to_many);
            case public_course:
                return h.c(R.string.description_lecture_public);
            default:
                return h.c(R.string.description_lecture_offline);
        }
    }
}
