/*
 * Shows the signed-in user's usage records in a paged list and can wipe them all. A ListController
 * drives the paging: it asks onRequesterData for a start offset and a count, hands each record to
 * bindCell, and gets its rows from createCellView. A clear through the social service asks the
 * controller to refresh only when the response passes the check.
 */
package com.quanevan.tyty.qpinst.ui.mine;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.Services;
import com.quanevan.service.social.model.SUserUsageRecord;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.model.DataReceiver;
import com.quanevan.tyty.common.model.DataRequester;
import com.quanevan.tyty.common.ui.base.CellAdapter;
import com.quanevan.tyty.common.ui.base.ListController;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

/**
 * The books the user studied lately (usage records), newest first. The clear button, when
 * given, deletes them all.
 */
public class BookMarkSubview extends BaseSubview implements DataRequester<SUserUsageRecord>, CellAdapter<SUserUsageRecord> {

    /**
     * Optional. It is null when the one-argument constructor is used, and then no clear action is
     * wired.
     */
    private final ColorFiltButton clearButton;
    private ListController<SUserUsageRecord, ListView> listController;

    public BookMarkSubview(BaseActivity activity) {
        this(activity, null);
    }

    public BookMarkSubview(BaseActivity activity, ColorFiltButton clearButton) {
        super(activity, R.layout.subview_book_mark);
        this.clearButton = clearButton;
    }

    @Override
    protected void initView() {
        // This object is passed as both the data requester and the cell adapter. The controller
        // therefore pulls pages through onRequesterData and renders them through createCellView
        // and bindCell.
        listController = new ListController<>(activity, this, this, findView(R.id.book_mark_list), 20);
        listController.start();
        if (clearButton != null) {
            clearButton.setOnClickListener(v -> Services.social.clearUserRecords(AppGlobals.user.profile.userId, (response, e) -> {
                // Only a response that passes the check reloads the list. After a failed clear,
                // the rows already shown stay as they were.
                if (ResponseChecker.check(activity, response, e, h.c(R.string.button_q_kong))) {
                    listController.refresh();
                }
            }));
        }
    }

    @Override
    public void onRequesterData(int start, int count, DataReceiver<SUserUsageRecord> receiver) {
        // Forwards the controller's start and count unchanged to the service, then gives the
        // returned records array to the receiver.
        Services.social.getUserRecords(AppGlobals.user.profile.userId, start, count,
                (response, e) -> receiver.receiveArray(response.records, null));
    }

    @Override
    public Class<?> getCellClass() {
        return BookMarkSubview.class;
    }

    @Override
    public View createCellView(ViewGroup parent) {
        View cell = getInflater().inflate(R.layout.list_item_book_mark, parent, false);
        cell.setTag(this);
        return cell;
    }

    /**
     * The title is mediaTitle. The description formats lessonCount into a string resource, so a
     * record with lessonCount 5 puts 5 into that format's placeholder.
     */
    @Override
    public void bindCell(int position, View cellView, SUserUsageRecord item) {
        ((TextView) cellView.findViewById(R.id.book_mark_title)).setText(item.mediaTitle);
        ((TextView) cellView.findViewById(R.id.book_mark_desc)).setText(String.format(h.c(R.string.description_book_mark_lessons), item.lessonCount));
    }

    @Override
    public void setCellVisible(View cellView, boolean visible) {
    }
}
