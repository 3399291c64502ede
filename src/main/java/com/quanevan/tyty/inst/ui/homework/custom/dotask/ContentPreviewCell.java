/*
 * Inflates the preview cell layout and caches its child views, so an adapter can bind each
 * thumbnail without repeated lookups.
 */
package com.quanevan.tyty.inst.ui.homework.custom.dotask;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.tyty.inst.R;

/** A thumbnail of the page strip. */
public class ContentPreviewCell extends RecyclerView.ViewHolder {
    public final TextView indexText;
    /**
     * The adapter toggles these views per item, and each id must exist in
     * list_cell_content_preview or the field is null.
     */
    public final View border, deleteButton, audioIcon;
    public final ImageView thumbnail;

    public ContentPreviewCell(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself. The parent is
        // passed only for its layout parameters.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_cell_content_preview, parent, false));
        indexText = itemView.findViewById(R.id.preview_index);
        border = itemView.findViewById(R.id.preview_border);
        deleteButton = itemView.findViewById(R.id.preview_delete);
        audioIcon = itemView.findViewById(R.id.preview_audio);
        thumbnail = itemView.findViewById(R.id.preview_thumbnail);
    }
}
