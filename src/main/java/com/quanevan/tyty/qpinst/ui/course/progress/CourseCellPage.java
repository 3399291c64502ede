/*
 * Base for table pages. The constructor keeps the column titles. initView draws one header item
 * per title, then starts a pull-to-refresh ListController that uses this page as both its data
 * source and its cell renderer. Subclasses supply the rows through onRequesterData and fill each
 * CourseCellHolder in bindRow.
 */
package com.quanevan.tyty.qpinst.ui.course.progress;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.ui.base.CellRenderer;
import com.quanevan.tyty.common.ui.base.ListController;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.SubviewBase;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;

import solid.ren.skinlibrary.b.h;

/** A table page: a row of column titles over a list of CourseCellHolder rows, loaded at once. */
public abstract class CourseCellPage<T> extends SubviewBase implements CellRenderer<T> {

    /**
     * Read in initView to draw the header and in bindCell to decide whether valueText shows.
     */
    private final int[] columnTitles;
    /**
     * Null until initView runs, so subclasses that reload from outside must check it, as
     * CourseTimetableSubview.setDate does.
     */
    protected ListController<T, ListView> list;

    /** Titles of CourseCellHolder's text columns from the first; the columns after the last titled one are hidden. */
    protected CourseCellPage(BaseActivity activity, int... columnTitles) {
        super(activity);
        this.columnTitles = columnTitles;
    }

    @Override
    protected void initView() {
        rootView.setBackgroundColor(h.a(R.color.white));
        // Title i takes width i from CourseCellHolder.getColumnWidths(), so there can be no more
        // titles than widths.
        for (int i = 0; i < columnTitles.length; i++) {
            createItem(h.c(columnTitles[i]), CourseCellHolder.getColumnWidths()[i]);
        }
        // The page is passed as both requester and renderer. list.start() begins the first load,
        // so any field a subclass reads in onRequesterData must be set before initView runs.
        list = new ListController<>(getActivity(), this, this,
                (PullToRefreshListView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshList), 0);
        list.setOnItemClickListener(this);
        list.start();
    }

    protected abstract void bindRow(CourseCellHolder holder, T item);

    @Override
    public Class<?> getCellClass() {
        return CourseCellHolder.class;
    }

    @Override
    public View createCellView(ViewGroup parent) {
        return CourseCellHolder.createCellView(getInflater(), parent);
    }

    @Override
    public void bindCell(int position, View cellView, T item) {
        CourseCellHolder holder = (CourseCellHolder) cellView.getTag();
        // More than four titles shows the fifth column. Four-column pages such as
        // AttendanceRecordSubview hide it; five-column ones such as CourseTimetableSubview show
        // it.
        holder.valueText.setVisibility(columnTitles.length > 4 ? View.VISIBLE : View.GONE);
        bindRow(holder, item);
    }

    @Override
    public void setCellVisible(View cellView, boolean visible) {
    }

    @Override
    public boolean onClickItem(int position, T item) {
        // Rows do nothing on click unless a subclass overrides this.
        return false;
    }
}
