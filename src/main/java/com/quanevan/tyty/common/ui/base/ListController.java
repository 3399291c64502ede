package com.quanevan.tyty.common.ui.base;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.tyty.common.model.DataReceiver;
import com.quanevan.tyty.common.model.DataRequester;
import com.quanevan.tyty.common.ui.adapter.base.AdapterListener;

import java.util.ArrayList;
import java.util.List;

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
    private int generation;
    private AdapterListener<T> itemListener;
    private BaseSubview emptyView;

    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View cellView = convertView;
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

    public void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        view.setAdapter(adapter);
        view.getRefreshableView().setOnItemClickListener((parent, v, position, id) -> {
            if (itemListener != null && position < data.size()) {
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
        refresh();
    }

    public void refresh() {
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
        this.pageSize = pageSize;
    }

    /**
     * Puts the page over the list; a HideableView is hidden while the list has rows.
     */
    public void setEmptyView(BaseSubview emptyView) {
        this.emptyView = emptyView;
        emptyView.attachTo((ViewGroup) view.getParent());
        updateEmptyView();
    }

    private void loadMore() {
        if (loading || allLoaded || pageSize <= 0) {
            view.onRefreshComplete();
            return;
        }
        load(data.size());
    }

    private void load(final int start) {
        loading = true;
        final int request = ++generation;
        requester.onRequesterData(start, Math.max(pageSize, 0), (DataReceiver<T>) (items, error) -> {
            if (request != generation) {
                return;
            }
            loading = false;
            view.onRefreshComplete();
            if (start == 0) {
                data.clear();
            }
            if (items != null) {
                data.addAll(items);
            }
            allLoaded = pageSize <= 0 || items == null || items.size() < pageSize;
            if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                ToastUtils.show(host, error.getMessage());
            }
            adapter.notifyDataSetChanged();
            updateEmptyView();
        });
    }

    private void updateEmptyView() {
        if (emptyView instanceof HideableView) {
            ((HideableView) emptyView).setHidden(data.size() > 0);
        }
    }
}
