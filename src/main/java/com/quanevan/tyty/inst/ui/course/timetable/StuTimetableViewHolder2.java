/*
 * Inflates a timetable lesson row and keeps its five views in a holder set as the row's tag, for
 * an adapter to fetch back with getTag.
 */
package com.quanevan.tyty.inst.ui.course.timetable;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.tyty.inst.R;

/** A lesson row of a day's timetable (item_timetable_lecture). */
public class StuTimetableViewHolder2 {

    public TextView timeText, titleText, statusText, teacherText;
    /** The "trial" mark of an unpublished trial lesson. */
    public View trialText;

    /** The row, its holder as tag. */
    public static View inflate(LayoutInflater inflater, ViewGroup parent) {
        // Not attached to the parent here; the list adds the row.
        View row = inflater.inflate(R.layout.item_timetable_lecture, parent, false);
        StuTimetableViewHolder2 holder = new StuTimetableViewHolder2();
        holder.timeText = row.findViewById(R.id.timetable_time);
        holder.titleText = row.findViewById(R.id.timetable_title);
        holder.statusText = row.findViewById(R.id.timetable_status);
        holder.teacherText = row.findViewById(R.id.timetable_teacher);
        // Typed as View, so only View methods such as setVisibility are available on it without a
        // cast.
        holder.trialText = row.findViewById(R.id.timetable_trial);
        row.setTag(holder);
        return row;
    }
}
