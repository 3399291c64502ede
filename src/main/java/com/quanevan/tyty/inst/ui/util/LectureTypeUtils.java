/*
 * Checks a lecture against the signed-in user held in AppGlobals.
 */
package com.quanevan.tyty.inst.ui.util;

import com.quanevan.service.social.model.course.SLecture;
import com.quanevan.tyty.common.app.AppGlobals;

public class LectureTypeUtils {

    /** The signed-in user inspects this lesson (as its assistant) rather than taking or teaching it. */
    public static boolean showCourseLabel(SLecture lecture) {
        // A lecture without an assistant always gives false.
        return lecture.assistant != null && AppGlobals.user.isSelf(lecture.assistant.userId);
    }
}
