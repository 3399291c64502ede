/*
 * Pages books from a DataRequester into its adapter. It keeps at most one request open and stops
 * once a short or empty page arrives. reset bumps a generation counter, so an answer that arrives
 * after a reset is dropped. Each accepted answer updates the empty view and reports success or
 * failure to the callback.
 */
package com.quanevan.tyty.common.model.loader;

import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.tyty.common.model.DataRequester;
import com.quanevan.tyty.common.model.bookview.book.BookItem;
import com.quanevan.tyty.common.ui.base.ListEmptyView;

/**
 * Loads books page by page into its adapter; reports each load, and shows the empty view while
 * there are none.
 */
public class BookListLoader {

    /**
     * A page with fewer than this many rows counts as the last one.
     */
    private static final int PAGE_SIZE = 20;

    public final BookItemAdapter adapter = new BookItemAdapter();
    private final DataRequester<BookItem> requester;
    private final ResultCallback callback;
    private ListEmptyView emptyView;
    private boolean loading;
    private boolean allLoaded;
    /**
     * Increased by each reset. A request remembers the value it started with, and its answer
     * counts only if the value has not changed.
     */
    private int generation;

    public BookListLoader(DataRequester<BookItem> requester, ResultCallback callback) {
        this.requester = requester;
        this.callback = callback;
    }

    public void setEmptyView(ListEmptyView emptyView) {
        this.emptyView = emptyView;
    }

    /** Drops the loaded books; the next load starts from the first page. */
    public void reset() {
        // Makes any request still open stale, so its rows cannot mix into the cleared list.
        generation++;
        // Clears the busy flag at once, so load can start a new first page while the old request
        // is still out.
        loading = false;
        allLoaded = false;
        adapter.getContext().clear();
    }

    /** Loads the next page, unless one is loading or all are loaded. */
    public void load() {
        // Extra calls while a page is loading, or after the last page, do nothing and never reach
        // the callback.
        if (loading || allLoaded) {
            return;
        }
        loading = true;
        final int request = generation;
        // Uses the rows already held as start. For example, after two full pages start is 40 and
        // count is 20.
        requester.onRequesterData(adapter.getCount(), PAGE_SIZE, (items, error) -> {
            // A stale answer leaves the state and callback untouched.
            if (request != generation) {
                return;
            }
            loading = false;
            if (items != null) {
                adapter.getContext().addAll(items);
            }
            // Example: 20 rows keeps paging, 7 rows ends it. A null answer, whether empty or an
            // error, also ends paging until reset.
            allLoaded = items == null || items.size() < PAGE_SIZE;
            if (emptyView != null) {
                // Hidden as soon as any book is held, shown when a load leaves none.
                emptyView.setVisible(adapter.getCount() == 0);
            }
            // Reports only whether this answer carried an error. A page with no rows still counts
            // as success.
            callback.onFinish(error == null);
        });
    }
}
