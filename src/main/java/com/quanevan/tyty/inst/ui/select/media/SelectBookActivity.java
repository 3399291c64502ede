package com.quanevan.tyty.inst.ui.select.media;

import com.quanevan.service.common.model.eContentType;

/**
 * The book picker's rules.
 */
public class SelectBookActivity {

    public static final String SELECT_EXAM = "exam";

    /** An exam pick shows the exam mark on books. */
    public static boolean canExam(String selectType, eContentType contentType) {
        return SELECT_EXAM.equals(selectType) && contentType == eContentType.EduBook;
    }
}
