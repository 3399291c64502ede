/*
 * Turns the page's sections, function items and study records into a flat list of typed rows, and
 * renders each row with the view kind its type selects. setData stores the lists and rebuilds the
 * rows, which fixes their order: the header, an optional records row, each section's title
 * followed by its items, then the function items. Binding reads the row list by position, so the
 * rows must be rebuilt whenever the data changes. Every tap passes through click, which drops it
 * while itemsClickable is false.
 */
package com.quanevan.tyty.qpinst.activity.main.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SUserUsageRecord;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.qpinst.activity.main.mode.UserCenterItem;
import com.quanevan.tyty.qpinst.activity.main.mode.UserCenterSection;

import java.util.ArrayList;
import java.util.List;

/**
 * The Mine page's list: a row of four buttons (my books, self-made, book store, study record),
 * the latest study records the page loaded (one row, an equal share each), then each section's
 * title and items and the function items. While not clickable (the subject guide shows) taps do
 * nothing.
 */
public class MineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types. getItemViewType returns the row's type unchanged, so these values are also the
     * keys onCreateViewHolder branches on.
     */
    private static final int HEADER = 0, RECORDS = 1, TITLE = 2, ITEM = 3;

    private final BaseActivity activity;
    private final OnMineClickListener listener;
    private final List<Row> rows = new ArrayList<>();
    /**
     * setData replaces these lists rather than copying them, and buildRows iterates them, so
     * neither sections nor functionItems may be null.
     */
    private List<UserCenterSection> sections = new ArrayList<>();
    private List<UserCenterItem> functionItems = new ArrayList<>();
    /**
     * Never null, because setData swaps a null for an empty list; buildRows relies on this to
     * decide whether a records row exists.
     */
    private List<SUserUsageRecord> records = new ArrayList<>();
    /**
     * Read at tap time, not at bind time, so changing it applies to rows already on screen without
     * rebinding them.
     */
    private boolean itemsClickable = true;

    public MineAdapter(BaseActivity activity, OnMineClickListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /** Records: the latest study records the page loaded; null until it has. */
    public void setData(List<UserCenterSection> sections, List<UserCenterItem> functionItems, List<SUserUsageRecord> records) {
        this.sections = sections;
        this.functionItems = functionItems;
        this.records = records != null ? records : new ArrayList<>();
        // Rows are rebuilt from scratch and notifyDataSetChanged is raised there, so any positions
        // held from before this call no longer hold.
        buildRows();
    }

    public void setItemsClickable(boolean clickable) {
        itemsClickable = clickable;
    }

    private void buildRows() {
        rows.clear();
        rows.add(new Row(HEADER, 0, null, null));
        // Added only when at least one record exists; with none, the first section title follows
        // the header directly.
        if (!records.isEmpty()) {
            rows.add(new Row(RECORDS, 0, null, null));
        }
        for (int i = 0; i < sections.size(); i++) {
            // Example: two sections with 3 and 2 items plus 1 function item give header, title 0,
            // three items, title 1, two items, then one item: 9 rows, or 10 with a records row.
            rows.add(new Row(TITLE, i, null, sections.get(i).title));
            for (UserCenterItem item : sections.get(i).items) {
                rows.add(new Row(ITEM, i, item, null));
            }
        }
        for (UserCenterItem item : functionItems) {
            // Function items carry sections.size() as their section, one past the last real
            // section, and the listener receives that value.
            rows.add(new Row(ITEM, sections.size(), item, null));
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position).type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == HEADER) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_mine_header, parent, false);
            // The header buttons are wired once, at creation, because the header holds no per-row
            // data. Each one goes through click, so the clickable flag applies to it.
            view.findViewById(R.id.mine_my_books).setOnClickListener(v -> click(listener::onMyBooksClick));
            view.findViewById(R.id.mine_self_made).setOnClickListener(v -> click(listener::onSelfMadeClick));
            view.findViewById(R.id.mine_book_store).setOnClickListener(v -> click(listener::onBookStoreClick));
            view.findViewById(R.id.mine_study_record).setOnClickListener(v -> click(listener::onStudyRecordClick));
        } else if (viewType == ITEM) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_mine_menu, parent, false);
        } else if (viewType == RECORDS) {
            // Built in code and filled by bind with one child per record. RecyclerView layout
            // params make the row span the list's width.
            view = new LinearLayout(activity);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            // Every other type, which here means TITLE, gets a plain TextView that bind fills with
            // the section title.
            view = new TextView(activity);
            view.setPadding(0, 24, 0, 8);
        }
        // An empty anonymous holder is enough, because bind looks its views up through itemView
        // each time.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Row row = rows.get(position);
        if (row.type == TITLE) {
            ((TextView) holder.itemView).setText(row.title);
        } else if (row.type == ITEM) {
            ((ImageView) holder.itemView.findViewById(R.id.mine_item_icon)).setImageResource(row.item.iconRes);
            ((TextView) holder.itemView.findViewById(R.id.mine_item_title)).setText(row.item.title);
            // Set again on every bind because item holders are recycled. The captured row makes
            // the tap report this row's section and item.
            holder.itemView.setOnClickListener(v -> click(() -> listener.onUserCenterItemClick(row.section, row.item)));
        } else if (row.type == RECORDS) {
            LinearLayout recordRow = (LinearLayout) holder.itemView;
            // Cleared first because a recycled records row still holds the children from its
            // previous bind.
            recordRow.removeAllViews();
            for (int i = 0; i < records.size(); i++) {
                // An effectively final copy of i for the lambda below.
                int index = i;
                TextView recordView = new TextView(activity);
                recordView.setText(records.get(i).mediaTitle);
                recordView.setPadding(0, 8, 24, 8);
                recordView.setMaxLines(2);
                recordView.setEllipsize(TextUtils.TruncateAt.END);
                // The record is read from the field when the tap happens, not when the row is
                // bound.
                recordView.setOnClickListener(v -> click(() -> listener.onUsageRecordClick(index, records.get(index))));
                // Zero width with weight 1 splits the row equally: three records get one third
                // each.
                recordRow.addView(recordView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
        }
    }

    /**
     * Every listener call passes through here; while itemsClickable is false the action is
     * dropped, not queued.
     */
    private void click(Runnable action) {
        if (itemsClickable) {
            action.run();
        }
    }

    /**
     * One list row. type selects the view; section and item are set for ITEM rows, title for TITLE
     * rows, and the remaining fields stay 0 or null.
     */
    private static class Row {
        final int type;
        final int section;
        final UserCenterItem item;
        final String title;

        Row(int type, int section, UserCenterItem item, String title) {
            this.type = type;
            this.section = section;
            this.item = item;
            this.title = title;
        }
    }

    public interface OnMineClickListener {
        void onMyBooksClick();

        void onSelfMadeClick();

        void onBookStoreClick();

        void onStudyRecordClick();

        /**
         * The adapter ignores the boolean returned by this method and the next.
         */
        boolean onUsageRecordClick(int index, SUserUsageRecord record);

        boolean onUserCenterItemClick(int section, UserCenterItem item);
    }
}
