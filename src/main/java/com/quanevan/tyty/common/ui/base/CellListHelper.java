/*
 * Wraps a RecyclerView with an internal adapter over a list handed over by a DataRequester. The
 * constructor picks the layout manager and attaches an ItemTouchHelper. setup installs the
 * requester, the cell callbacks and the adapter, so it must run before load. load asks for the
 * first page and swaps in the answered list. Taps, long presses and drag steps go to optional
 * listeners, and each drag step swaps two entries of that same list before the cells move.
 */
package com.quanevan.tyty.common.ui.base;

import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.model.DataRequester;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Cells of a RecyclerView loaded from a DataRequester, with taps, long presses and drags that reorder them. */
public class CellListHelper<T, VH extends RecyclerView.ViewHolder> {

    private final RecyclerView list;
    private final ItemTouchHelper touchHelper;
    private DataRequester<T> requester;
    private CellCallbacks<T> callbacks;
    private int pageSize;
    /** The list the requester handed over (kept, not copied). */
    private List<T> items = new ArrayList<>();
    private SwapListener<VH> swapListener;
    private OnItemClickListener<VH, T> clickListener;
    private OnItemLongClickListener longClickListener;

    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Tap handlers are added once per holder, not per bind. They read the position at tap
            // time, so a cell moved by a drag reports where it is now.
            RecyclerView.ViewHolder holder = callbacks.onCreateCell(parent, viewType);
            holder.itemView.setOnClickListener(v -> {
                int position = holder.getAdapterPosition();
                // NO_POSITION is reported for a holder being removed or after a full data change
                // not yet laid out; such taps are dropped.
                if (clickListener != null && position != RecyclerView.NO_POSITION) {
                    clickListener.onItemClick((VH) holder, position, items.get(position));
                }
            });
            // Returns false, leaving the press unconsumed, when no long-click listener is set.
            holder.itemView.setOnLongClickListener(v -> longClickListener != null
                    && longClickListener.onItemLongClick(holder, holder.getAdapterPosition()));
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            callbacks.onBindCell(holder, position, items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    };

    public CellListHelper(BaseActivity activity, RecyclerView list, RecyclerView.ItemDecoration decoration, int orientation, int spanCount) {
        this.list = list;
        // A span count above 1 gives a grid, e.g. 3 gives three columns (three rows when
        // horizontal). 0 or 1 gives a plain list.
        list.setLayoutManager(spanCount > 1 ? new GridLayoutManager(activity, spanCount, orientation, false)
                : new LinearLayoutManager(activity, orientation, false));
        if (decoration != null) {
            list.addItemDecoration(decoration);
        }
        touchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
                // All four directions are allowed, so a cell can be dragged to a neighbour along
                // either axis, as grids need.
                int drag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                // Swipe flags are offered only when a swap listener is set and its isSwipeEnabled
                // returns true.
                boolean swipe = swapListener != null && swapListener.isSwipeEnabled();
                return makeMovementFlags(drag, swipe ? ItemTouchHelper.START | ItemTouchHelper.END : 0);
            }

            @Override
            public boolean isLongPressDragEnabled() {
                // Long presses never start a drag here. Drags begin only through startDrag, which
                // leaves long presses to the long-click listener.
                return false;
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
                int fromPosition = from.getAdapterPosition();
                int toPosition = to.getAdapterPosition();
                // The swap comes before notifyItemMoved so the adapter reads the new order. E.g.
                // dragging cell 2 onto 3 swaps items 2 and 3, then moves cell 2 to 3. The swap
                // changes the requester's own list, since items is not a copy.
                Collections.swap(items, fromPosition, toPosition);
                if (swapListener != null) {
                    swapListener.onSwap((VH) from, (VH) to);
                }
                adapter.notifyItemMoved(fromPosition, toPosition);
                // Returning true accepts each step, so the drag carries on through further
                // neighbours.
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
            }
        });
        touchHelper.attachToRecyclerView(list);
    }

    /** pageSize <= 0 loads all cells at once. */
    public void setup(DataRequester<T> requester, CellCallbacks<T> callbacks, int pageSize) {
        this.requester = requester;
        this.callbacks = callbacks;
        this.pageSize = pageSize;
        // The adapter is installed only here, because its methods read callbacks and items.
        list.setAdapter(adapter);
    }

    public void load() {
        // Always asks from position 0. A pageSize of 0 or less asks for a count of 0.
        requester.onRequesterData(0, Math.max(pageSize, 0), (loaded, error) -> {
            // A null answer shows no cells. The answered list replaces items instead of being
            // copied in, so a list taken earlier from getItems no longer matches the cells.
            items = loaded != null ? loaded : new ArrayList<>();
            adapter.notifyDataSetChanged();
        });
    }

    /**
     * Same as load: the first page is asked for again and replaces all cells.
     */
    public void reload() {
        load();
    }

    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    /** The cells' items in their shown order (drags change it). */
    public List<T> getItems() {
        return items;
    }

    public void startDrag(RecyclerView.ViewHolder holder) {
        // The only way a drag starts, since long-press drags are off.
        touchHelper.startDrag(holder);
    }

    public void setSwapListener(SwapListener<VH> listener) {
        swapListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener<VH, T> listener) {
        clickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        longClickListener = listener;
    }

    /** Told of each step of a drag, after the two items changed places and before the cells move. */
    public interface SwapListener<VH> {
        /**
         * Read whenever the touch helper asks for movement flags, so the answer can change between
         * gestures.
         */
        boolean isSwipeEnabled();

        void onSwap(VH from, VH to);
    }

    public interface OnItemClickListener<VH, T> {
        void onItemClick(VH holder, int position, T item);
    }

    public interface OnItemLongClickListener {
        /**
         * The result is returned from the view's long-click handler, so true consumes the press.
         */
        boolean onItemLongClick(RecyclerView.ViewHolder holder, int position);
    }
}
