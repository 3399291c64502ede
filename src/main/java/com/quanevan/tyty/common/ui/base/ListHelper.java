/*
 * Wraps a ListController and feeds it a CellAdapter built from a CellFactory. Rows are made with
 * an inflater from the host, and each bind hands the factory the row's tag cast to C. The other
 * methods pass straight through to the controller.
 */
package com.quanevan.tyty.common.ui.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.model.DataRequester;
import com.quanevan.tyty.common.ui.adapter.base.AdapterListener;
import com.quanevan.tyty.common.ui.adapter.cell.CellFactory;

import java.util.List;

/**
 * A ListController whose rows are made and bound by a CellFactory: each row's holder is its
 * view's tag.
 */
public class ListHelper<T, L extends AbsListView, C> {

    private final ListController<T, L> controller;

    public ListHelper(BaseActivity host, DataRequester<T> requester, CellFactory<C> cells,
                      PullToRefreshAdapterViewBase<L> view, int pageSize) {
        // A recycled row is reused only when its tag is an instance of the factory's cell class,
        // so createView must store that holder as the tag.
        controller = new ListController<>(host, requester, new CellAdapter<T>() {
            @Override
            public Class<?> getCellClass() {
                return cells.getCellClass();
            }

            @Override
            public View createCellView(ViewGroup parent) {
                return cells.createView(LayoutInflater.from(host), parent);
            }

            @Override
            @SuppressWarnings("unchecked")
            public void bindCell(int position, View cellView, T item) {
                // The holder is the tag createView stored; false is passed on every bind.
                cells.bindView(position, item, (C) cellView.getTag(), false);
            }

            @Override
            public void setCellVisible(View cellView, boolean visible) {
            }
        }, view, pageSize);
    }

    /** Binds the list and loads the rows. */
    public void init() {
        // start refreshes, and the list is bound on the first call, so a second init reloads the
        // rows.
        controller.start();
    }

    public void refresh() {
        controller.refresh();
    }

    /** Rebinds the rows from the loaded data, without a request. */
    public void notifyDataSetChanged() {
        controller.notifyDataChanged();
    }

    public List<T> getData() {
        return controller.getData();
    }

    public int getCount() {
        return controller.getCount();
    }

    public void setOnItemClickListener(AdapterListener<T> listener) {
        controller.setOnItemClickListener(listener);
    }

    /** Shown over the list while it has no rows (in the default text colour; callers pass 0). */
    public void setEmptyView(int iconRes, String header, String content, int textColor) {
        // Null buttons give a message without buttons. Header and content are joined as in
        // ListController.
        controller.setEmptyView(iconRes, header, content, null);
    }
}
