/*
 * Inflates a lesson row and stores the looked-up views in a holder set as the row's tag. An
 * adapter can then fetch them with getTag instead of searching the row again.
 */
package com.quanevan.tyty.inst.ui.course.progress;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.tyty.inst.R;

/** A lesson row of a course's lesson list (item_course_lecture); the optional views are null here. */
public class LectureViewHolder {

    public TextView numberText, timeText, statusText, attendanceText, teacherText;
    public TextView titleText, typeText, groupText, assistantText, noteText;
    public View primaryButton, secondaryButton, deleteButton, remarkButton, detailButton;

    /** The row, its holder as tag. */
    public static View inflate(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false: the parent only supplies layout params, and the list adds the row
        // itself.
        View row = inflater.inflate(R.layout.item_course_lecture, parent, false);
        LectureViewHolder holder = new LectureViewHolder();
        // Only these nine views are looked up, so titleText, typeText, groupText, assistantText,
        // noteText and detailButton stay null on a holder made here.
        holder.numberText = row.findViewById(R.id.lecture_number);
        holder.timeText = row.findViewById(R.id.lecture_time);
        holder.statusText = row.findViewById(R.id.lecture_status);
        holder.attendanceText = row.findViewById(R.id.lecture_attendance);
        holder.teacherText = row.findViewById(R.id.lecture_teacher);
        holder.primaryButton = row.findViewById(R.id.lecture_primary_btn);
        holder.secondaryButton = row.findViewById(R.id.lecture_secondary_btn);
        holder.remarkButton = row.findViewById(R.id.lecture_remark_btn);
        holder.deleteButton = row.findViewById(R.id.lecture_delete_btn);
        // The tag is the only link from the row back to its holder.
        row.setTag(holder);
        return row;
    }
}
