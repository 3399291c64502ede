/*
 * A base page that shows items of type T as pull-to-refresh rows of title and info text. The page
 * is the list's data requester, cell adapter and click listener all at once. initView builds a
 * ListController on the content view and starts it; the controller asks the subclass for data
 * through onRequesterData, and the subclass answers through receive. Each row is bound with
 * getTitle and getInfo, and refresh does nothing until initView has made the list.
 */
package com.quanevan.tyty.qpinst.ui.homework;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.tyty.common.model.DataReceiver;
import com.quanevan.tyty.common.model.DataRequester;
import com.quanevan.tyty.common.model.RequestError;
import com.quanevan.tyty.common.ui.adapter.base.AdapterListener;
import com.quanevan.tyty.common.ui.base.CellAdapter;
import com.quanevan.tyty.common.ui.base.ListController;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.SubviewBase;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;

import java.util.List;

/**
 * The homework lists' shared page: rows of a title and an info line, loaded all at once when the
 * view is built and again on refresh(); a row tap goes to onClickItem.
 */
public abstract class HomeworkListPage<T> extends SubviewBase implements DataRequester<T>, CellAdapter<T>, AdapterListener<T> {

    /**
     * Null until initView, which is why refresh checks it.
     */
    protected ListController<T, ListView> list;

    public HomeworkListPage(BaseActivity activity) {
        super(activity);
    }

    @Override
    protected void initView() {
        // The page is passed both as the data requester and as the cell adapter.
        list = new ListController<>(activity, this, this,
                (PullToRefreshListView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshList), 0);
        // Row taps reach the subclass's onClickItem.
        list.setOnItemClickListener(this);
        list.start();
    }

    @Override
    public void refresh() {
        if (list != null) {
            list.refresh();
        }
    }

    protected abstract String getTitle(T item);

    protected abstract String getInfo(T item);

    /** Hands the rows on, or the failure. */
    public static <R> void receive(DataReceiver<R> receiver, ServiceResponse response, Exception e, List<R> rows) {
        // Success is decided from the response and the exception together, with an empty message.
        boolean ok = ResponseChecker.check(response, e, "");
        // Exactly one of rows and error is non-null. Success gives (rows, null); failure gives
        // (null, a RequestError built from the response and the exception).
        receiver.receiveArray(ok ? rows : null, ok ? null : new RequestError(response, e));
    }

    @Override
    public Class<?> getCellClass() {
        // One cell class for every row, so all rows share one layout.
        return HomeworkListPage.class;
    }

    @Override
    public View createCellView(ViewGroup parent) {
        View cell = getInflater().inflate(R.layout.item_group_list, parent, false);
        cell.setTag(this);
        return cell;
    }

    /**
     * Both text views are set on every bind, so a reused cell always shows its new item.
     */
    @Override
    public void bindCell(int position, View cellView, T item) {
        ((TextView) cellView.findViewById(R.id.item_group_title)).setText(getTitle(item));
        ((TextView) cellView.findViewById(R.id.item_group_info)).setText(getInfo(item));
    }

    /**
     * Visibility changes are ignored; cells stay as they were bound.
     */
    @Override
    public void setCellVisible(View cellView, boolean visible) {
    }
}
