/*
 * Adds to the portrait book picker an exam select-type constant, a check that decides exam
 * marking, and a serializable tab configuration passed between screens.
 */
package com.quanevan.tyty.inst.ui.select.media;

import com.quanevan.service.common.model.eContentType;
import com.quanevan.tyty.qpinst.ui.select.media.SelectBookPortActivity;

import java.io.Serializable;

/**
 * The book picker's landscape name (the portrait build starts SelectBookPortActivity), its
 * "showKey" Parameter and its rules.
 */
public class SelectBookActivity extends SelectBookPortActivity {

    public static final String SELECT_EXAM = "exam";

    /** An exam pick shows the exam mark on books. */
    public static boolean canExam(String selectType, eContentType contentType) {
        // Both conditions must hold: "exam" with another content type, or EduBook under another
        // select type, gives false. Calling equals on the constant also makes a null selectType
        // give false.
        return SELECT_EXAM.equals(selectType) && contentType == eContentType.EduBook;
    }

    /** Which tabs the picker shows; a lecture's books need hasLectureBook and lectureId. */
    public static class Parameter implements Serializable {
        /**
         * Every flag starts false and lectureId starts null, so callers set only what they need.
         */
        public boolean hasRecentHistory;
        public boolean hasLiveContent;
        public boolean hasLectureBook;
        public boolean hasClassLesson;
        public boolean isDubbingTask;
        public boolean hasSelfDubbing;
        public boolean hasSelfmade;
        public boolean hasAgcTypeTab;
        public boolean hasExaminationPaper;
        public boolean fromListen;
        public String lectureId;
    }
}
