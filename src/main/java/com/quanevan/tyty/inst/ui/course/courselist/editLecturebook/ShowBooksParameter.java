package com.quanevan.tyty.inst.ui.course.courselist.editLecturebook;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.course.SLecture;

import java.util.List;

/**
 * Opens a lesson's books in the book picker. The picker is joined here when it comes into the
 * app; until then these do nothing.
 */
public class ShowBooksParameter {

    /** A course manager edits the books of the lesson at position of lectureIds. */
    public static void edit(BaseActivity activity, String courseId, int position, List<String> lectureIds, String teacherUserId) {
    }

    /** The books of one lesson. */
    public static void edit(BaseActivity activity, SLecture lecture, boolean notDefaultGroup, boolean editable) {
    }
}
