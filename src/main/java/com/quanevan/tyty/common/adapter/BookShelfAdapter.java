/*
 * List adapter for the shelf: positions 0 to size-1 are books and position size is the add row, so
 * count is always one more than the book list. Every bind re-attaches click listeners that forward
 * position and anchor to the ShelfListener. showType and selectedItems are read at bind time, so
 * callers change them and then refresh the list.
 */
package com.quanevan.tyty.common.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.model.bookview.book.BookItem;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.qpinst.ui.mine.SlidingBookCell;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * The favourites shelf: one SlidingBookCell row per book, then a last row that adds books. In
 * remove mode each row shows its delete button; in share mode rows are selected by tap.
 */
public class BookShelfAdapter extends BaseAdapter {

    public enum SHOW_TYPE {
        normal, remove, share
    }

    public interface ShelfListener {
        void onDeleteRequest(int index);

        void onItemAction(int index, BookItem book, View anchor);

        void onItemClick(int index, View anchor);
    }

    public SHOW_TYPE showType = SHOW_TYPE.normal;
    /**
     * Holds positions, not books, so they refer to the book order current when they were selected.
     */
    public final List<Integer> selectedItems = new ArrayList<>();
    private final List<BookItem> books;
    private final BaseActivity activity;
    private final ShelfListener listener;

    public BookShelfAdapter(List<BookItem> books, BaseActivity activity, ShelfListener listener) {
        this.books = books;
        this.activity = activity;
        this.listener = listener;
    }

    public void clearSelections() {
        selectedItems.clear();
    }

    public void toggleSelection(int position) {
        // The Integer cast makes this List.remove(Object), which removes the value; remove(int)
        // would remove by index. With [3], toggling 3 empties the list and toggling 5 gives [3,
        // 5].
        if (!selectedItems.remove((Integer) position)) {
            selectedItems.add(position);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return books.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Null for the add row.
        return position < books.size() ? books.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Two view types keep recycled views apart: a book row never gets the add row's TextView
        // as convertView, and the add row never gets a book row, which makes the casts below safe.
        return position < books.size() ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position == books.size()) {
            TextView add = convertView != null ? (TextView) convertView : new TextView(activity);
            add.setText("+ " + h.c(R.string.title_k_ben));
            add.setPadding(40, 40, 40, 40);
            // Reports position == books.size(), so the listener tells the add row from a book by
            // its index.
            add.setOnClickListener(v -> listener.onItemClick(position, v));
            return add;
        }
        View row = convertView != null ? convertView
                : new SlidingBookCell().createView(LayoutInflater.from(activity), parent);
        // The row's tag must hold its SlidingBookCell.
        SlidingBookCell cell = (SlidingBookCell) row.getTag();
        BookItem book = books.get(position);
        ((TextView) row.findViewById(R.id.base_title_bottom)).setText(book.getTitle());
        AppGlobals.imageLoader.display(book.getCoverUrl(), (ImageView) row.findViewById(R.id.base_cover), R.drawable.ls_book_default_portrait);
        View delete = row.findViewById(R.id.delete_btn);
        // The delete button shows only in remove mode, while delAction is wired in every mode.
        delete.setVisibility(showType == SHOW_TYPE.remove ? View.VISIBLE : View.GONE);
        // Listeners are bound on every call because rows are recycled; otherwise a reused row
        // would report the position it held before.
        delete.setOnClickListener(v -> listener.onDeleteRequest(position));
        cell.delAction.setOnClickListener(v -> listener.onDeleteRequest(position));
        cell.collectAction.setOnClickListener(v -> listener.onItemAction(position, book, v));
        // Selection is shown only in share mode, so selections left over from share mode stay
        // invisible in other modes.
        cell.contentLayout.setSelected(showType == SHOW_TYPE.share && selectedItems.contains(position));
        // The whole row is passed as the anchor, not the tapped content view.
        cell.contentLayout.setOnClickListener(v -> listener.onItemClick(position, row));
        return row;
    }
}
