/*
 * Both public edit overloads reduce their input to a lecture id and pass it to the private edit,
 * which starts the book picker. The picker gets a Parameter marked as having a lecture book, plus
 * a listener creator that SelectContent builds for the same lecture. The activity class is
 * whichever of the two LayoutResolver.pick returns.
 */
package com.quanevan.tyty.inst.ui.course.courselist.editLecturebook;

import android.content.Intent;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.course.SLecture;
import com.quanevan.tyty.commonqp.layout.LayoutResolver;
import com.quanevan.tyty.inst.ui.select.media.SelectBookActivity;
import com.quanevan.tyty.qpinst.ui.select.media.SelectBookPortActivity;

import java.util.List;

/**
 * Opens the book picker for a lecture ("View textbooks"): the lecture's books tab beside the
 * places to pick more from; a picked book is added to the lecture.
 */
public class ShowBooksParameter {

    /** The lecture at position of the course's lecture ids. */
    public static void edit(BaseActivity activity, String courseId, int position, List<String> lectureIds, String teacherUserId) {
        // position must be a valid index into lectureIds, or List.get throws
        // IndexOutOfBoundsException before anything opens.
        edit(activity, lectureIds.get(position));
    }

    public static void edit(BaseActivity activity, SLecture lecture, boolean hasClassGroup, boolean editable) {
        // The numeric id is turned into text, so both overloads hand the picker the same form of
        // id.
        edit(activity, String.valueOf(lecture.id));
    }

    private static void edit(BaseActivity activity, String lectureId) {
        SelectBookActivity.Parameter parameter = new SelectBookActivity.Parameter();
        parameter.hasLectureBook = true;
        parameter.lectureId = lectureId;
        // Both extras go into one Intent, so the picker gets its settings and the listener creator
        // together; the key strings are used exactly as spelled here.
        Intent intent = new Intent(activity, LayoutResolver.pick(SelectBookActivity.class, SelectBookPortActivity.class));
        intent.putExtra("showKey", parameter);
        intent.putExtra("kActivityLisstenerCreator", SelectContent.creator(lectureId));
        activity.startActivity(intent);
    }
}
