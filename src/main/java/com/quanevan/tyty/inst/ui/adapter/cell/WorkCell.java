/*
 * Inflates list_cell_work and keeps its child views on a holder set as the view's tag, so an
 * adapter looks them up once and later fetches them through getTag().
 */
package com.quanevan.tyty.inst.ui.adapter.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.tyty.inst.R;

/** The cell of a work in a grid (list_cell_work); its view's tag. */
public class WorkCell {
    public ImageView coverImage, sendIcon, groupTag;
    public TextView titleText, dateText, reviewTag;
    public View statusView, deleteIcon;

    /**
     * Every work_* id must exist in list_cell_work; a missing one leaves its field null, and any
     * later use of that field throws NullPointerException.
     */
    public static View create(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.list_cell_work, parent, false);
        WorkCell cell = new WorkCell();
        cell.coverImage = view.findViewById(R.id.work_cover);
        cell.sendIcon = view.findViewById(R.id.work_send);
        cell.groupTag = view.findViewById(R.id.work_group_tag);
        cell.titleText = view.findViewById(R.id.work_title);
        cell.dateText = view.findViewById(R.id.work_date);
        cell.reviewTag = view.findViewById(R.id.work_review);
        cell.statusView = view.findViewById(R.id.work_status);
        cell.deleteIcon = view.findViewById(R.id.work_delete);
        // The holder as tag is what ties a recycled view back to its fields; without it getTag()
        // would return null.
        view.setTag(cell);
        return view;
    }
}
