package com.quanevan.tyty.inst.Utils;

import com.quanevan.service.user.model.SSubject;

import java.util.List;

/** The dependent-study mode's subject filter. */
public class DependentStudyUtils {

    /** Keeps, in place, the subjects open to dependent study: every subject of the stand-in is. */
    public static void adjustCourses(List<SSubject> courses) {
    }
}
