/*
 * Holds the loaded rows in data and shows them through an internal BaseAdapter, optionally behind
 * one add cell. refresh binds the list on first use and loads from row 0. Pulling down refreshes,
 * and pulling up asks for the next page starting at data.size(). Every request gets a new
 * generation number, and only the answer carrying the latest one is applied, so a refresh drops
 * pending pages and release drops everything. After each applied answer the adapter is notified,
 * and the empty views are shown or hidden depending on whether data is empty.
 */
package com.quanevan.tyty.common.ui.base;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.tyty.common.model.DataRequester;
import com.quanevan.tyty.common.ui.adapter.base.AdapterListener;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * Loads the rows of a pull-to-refresh list or grid from a DataRequester and draws them with a
 * CellAdapter. pageSize <= 0 loads all rows at once; otherwise pages of pageSize, the next one
 * when the last row shows.
 */
public class ListController<T, V extends AbsListView> {

    private final BaseActivity host;
    private final DataRequester<T> requester;
    private final CellAdapter<T> cells;
    private final PullToRefreshAdapterViewBase<V> view;
    private final List<T> data = new ArrayList<>();
    private int pageSize;
    private boolean initialized;
    private boolean loading;
    private boolean allLoaded;
    /**
     * Number of the latest request; answers carrying an older number are dropped.
     */
    private int generation;
    private AdapterListener<T> itemListener;
    private BaseSubview emptyView;
    private ListEmptyView emptyState;
    /**
     * 0 or less means no limit.
     */
    private int maxCount;
    /**
     * Non-null means an add cell sits at position 0 and every row shifts down by one.
     */
    private String addLabel;
    private AdapterListener<Object> addListener;
    private boolean released;

    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return data.size() + (addLabel != null ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            // Position 0 is the add cell, which has no item and gives null.
            return addLabel != null ? (position == 0 ? null : data.get(position - 1)) : data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only when the add cell exists, position-- turns the list position into a data index,
            // e.g. position 3 binds data[2].
            if (addLabel != null && position-- == 0) {
                TextView add = new TextView(host);
                add.setText(addLabel);
                add.setGravity(Gravity.CENTER);
                return add;
            }
            View cellView = convertView;
            // The add cell's TextView has no tag, so isInstance(null) is false and it is never
            // reused as a row. The same test skips views of another cell class.
            if (cellView == null || !cells.getCellClass().isInstance(cellView.getTag())) {
                cellView = cells.createCellView(parent);
            }
            cells.bindCell(position, cellView, data.get(position));
            return cellView;
        }
    };

    public ListController(BaseActivity host, DataRequester<T> requester, CellAdapter<T> cells,
                          PullToRefreshAdapterViewBase<V> view, int pageSize) {
        this.host = host;
        this.requester = requester;
        this.cells = cells;
        this.view = view;
        this.pageSize = pageSize;
    }

    /** One object that loads, draws and handles taps. */
    public ListController(BaseActivity host, CellRenderer<T> renderer, PullToRefreshAdapterViewBase<V> view, int pageSize) {
        this(host, renderer, renderer, view, pageSize);
        itemListener = renderer;
    }

    public void init() {
        // Guards against adding the listeners twice, since refresh calls init before every load.
        if (initialized) {
            return;
        }
        initialized = true;
        view.setAdapter(adapter);
        view.getRefreshableView().setOnItemClickListener((parent, v, position, id) -> {
            // Same shift as getView: the add cell is position 0, and row taps receive data
            // indices.
            if (addLabel != null && position-- == 0) {
                addListener.onClickItem(0, null);
            } else if (itemListener != null && position < data.size()) {
                itemListener.onClickItem(position, data.get(position));
            }
        });
        view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<V>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<V> refreshView) {
                refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<V> refreshView) {
                loadMore();
            }
        });
    }

    public void start() {
        // Same as refresh, so init need not be called first.
        refresh();
    }

    public void refresh() {
        // After release nothing is loaded or bound again.
        if (released) {
            return;
        }
        init();
        load(0);
    }

    public void notifyDataChanged() {
        adapter.notifyDataSetChanged();
    }

    /** The rows now shown. */
    public List<T> getData() {
        return data;
    }

    public void setOnItemClickListener(AdapterListener<T> listener) {
        itemListener = listener;
    }

    public void setMode(int pageSize) {
        // Takes effect from the next request. 0 or less loads all rows in one request.
        this.pageSize = pageSize;
    }

    public int getCount() {
        return data.size();
    }

    /** No page is asked for past max rows. */
    public void setMaxCount(int max) {
        maxCount = max;
    }

    public void setPullRefreshEnabled(boolean on) {
        view.setPullToRefreshEnabled(on);
    }

    /** Tells the visible rows whether the list is shown. */
    public void setActive(boolean on) {
        // Only the row views now attached are reached; rows bound later are not told.
        for (int i = 0; i < view.getRefreshableView().getChildCount(); i++) {
            cells.setCellVisible(view.getRefreshableView().getChildAt(i), on);
        }
    }


    public void setEmptyView(int iconRes, String header, String content, int textColor, int textSizeDimenRes, String[] buttons) {
        // Runs first because it creates emptyState, on which the style is then set. The size is
        // read from a dimension resource in pixels.
        setEmptyView(iconRes, header, content, buttons);
        emptyState.setTextStyle(textColor, host.getResources().getDimensionPixelSize(textSizeDimenRes));
    }

    /**
     * Puts the page over the list; a HideableView is hidden while the list has rows.
     */
    public void setEmptyView(BaseSubview emptyView) {
        // The generated empty page is dropped, so only this view follows the row count.
        if (emptyState != null) {
            emptyState.onRelease();
            emptyState = null;
        }
        this.emptyView = emptyView;
        // Added to the list's parent, which must therefore be a ViewGroup.
        emptyView.attachTo((ViewGroup) view.getParent());
        updateEmptyView();
    }

    /** An extra first cell with that label; a tap on it calls onAdd(0, null). */
    public void setAddButton(String label, AdapterListener<Object> onAdd) {
        addLabel = label;
        addListener = onAdd;
    }

    /** Stops asking for further pages until the next refresh. */
    public void setAllLoaded(boolean all) {
        // Every applied answer sets this again from its size.
        allLoaded = all;
    }

    public void setEmptyView(int iconRes, int contentRes) {
        // No header and no buttons, so the message is the content alone.
        setEmptyView(iconRes, null, h.c(contentRes), new String[0]);
    }

    public void setEmptyView(int iconRes, int headerRes, int contentRes, int[] buttonRes) {
        String[] buttons = new String[buttonRes.length];
        for (int i = 0; i < buttons.length; i++) {
            buttons[i] = h.c(buttonRes[i]);
        }
        setEmptyView(iconRes, h.c(headerRes), h.c(contentRes), buttons);
    }

    /** Shown over the list while a first page brings no rows. */
    public void setEmptyView(int iconRes, String header, String content, String[] buttons) {
        // Made and attached once; later calls only replace the icon, the message and the buttons.
        if (emptyState == null) {
            emptyState = new ListEmptyView(host, true);
            emptyState.attachTo((ViewGroup) view.getParent());
        }
        emptyState.setIcon(iconRes);
        // An empty header or content leaves the other alone. With both, e.g. header "A" and
        // content "B", the message is "A", a line break, then "B".
        emptyState.setMessage(TextUtils.isEmpty(header) ? content : TextUtils.isEmpty(content) ? header : header + "\n" + content, buttons);
    }

    /** Detaches the list and drops its rows; later answers and refreshes are ignored. */
    public void release() {
        // Raising generation makes any pending answer fail its check, so no stale page is added to
        // the cleared rows.
        released = true;
        generation++;
        data.clear();
        // Detaching the adapter and the refresh listener stops the list from calling back.
        view.setAdapter(null);
        view.setOnRefreshListener(null);
        if (emptyState != null) {
            emptyState.onRelease();
        }
    }

    private void loadMore() {
        // No next page while a request is pending, after a short answer, in load-all mode, or once
        // maxCount rows are held. The early return still calls onRefreshComplete so the pull-up
        // gesture finishes.
        if (loading || allLoaded || pageSize <= 0 || (maxCount > 0 && data.size() >= maxCount)) {
            view.onRefreshComplete();
            return;
        }
        // The next page starts at the number of rows held, e.g. with 40 rows it asks from 40.
        load(data.size());
    }

    private void load(final int start) {
        loading = true;
        // A refresh made while a page is pending takes a newer number, so that page's answer is
        // ignored when it arrives.
        final int request = ++generation;
        // With a limit, the page is cut to the rows left: pageSize 20, maxCount 50 and start 40
        // ask for 10. Without a limit, a pageSize of 0 or less asks for 0.
        int count = maxCount > 0 && pageSize > 0 ? Math.min(pageSize, maxCount - start) : Math.max(pageSize, 0);
        requester.onRequesterData(start, count, (items, error) -> {
            // A stale answer leaves loading and the indicator to the newer request.
            if (request != generation) {
                return;
            }
            loading = false;
            view.onRefreshComplete();
            // A first-page answer replaces the rows; later pages append.
            if (start == 0) {
                data.clear();
            }
            if (items != null) {
                data.addAll(items);
            }
            // A short page marks the end: asking for 20 and getting 12 stops loadMore. A null list
            // or load-all mode does the same.
            allLoaded = pageSize <= 0 || items == null || items.size() < count;
            // The message is shown as a toast, while any rows in the same answer are still
            // applied.
            if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                ToastUtils.show(host, error.getMessage());
            }
            adapter.notifyDataSetChanged();
            updateEmptyView();
        });
    }

    private void updateEmptyView() {
        // A HideableView handles its own hiding. Any other BaseSubview is VISIBLE only while there
        // are no rows.
        if (emptyView instanceof HideableView) {
            ((HideableView) emptyView).setHidden(data.size() > 0);
        } else if (emptyView != null) {
            emptyView.setVisibilityState(data.isEmpty() ? View.VISIBLE : View.GONE);
        }
        if (emptyState != null) {
            emptyState.setVisible(data.isEmpty());
        }
    }
}
