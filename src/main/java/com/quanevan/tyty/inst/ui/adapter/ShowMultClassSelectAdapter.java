/*
 * Keeps the list of chosen class groups and two listener slots, one for deleting a row by position
 * and one for the add action. The setters here only store the listeners.
 */
package com.quanevan.tyty.inst.ui.adapter;

import com.quanevan.service.social.model.SGroupInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The classes chosen for a new member, with a delete action per row and an add action.
 */
public class ShowMultClassSelectAdapter {

    private final List<SGroupInfo> items = new ArrayList<>();
    private OnItemDeleteListener onItemDeleteListener;
    private OnAddClickListener onAddClickListener;

    public void setOnItemDeleteListener(OnItemDeleteListener onItemDeleteListener) {
        this.onItemDeleteListener = onItemDeleteListener;
    }

    public void setOnAddClickListener(OnAddClickListener onAddClickListener) {
        this.onAddClickListener = onAddClickListener;
    }

    public void removeItem(int position) {
        // List.remove(int) throws IndexOutOfBoundsException for a position outside 0..size-1, so
        // callers must pass a position taken from the current list.
        items.remove(position);
    }

    public interface OnItemDeleteListener {
        void onDelete(int position);
    }

    public interface OnAddClickListener {
        void onAddClick();
    }
}
