/*
 * Loads the user's self-made books of one type from the creation service and shows them in a
 * ListView with title, date and cover. papers is the single backing list: refresh refills it, the
 * adapter reads from it, and the click handler looks rows up in it by position. A tap in managing
 * mode leads to a confirm dialog, a delete and a reload. Otherwise a folder row opens its own
 * activity and a book row opens in the reader.
 */
package com.quanevan.tyty.qpinst.ui.mine;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.Services;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.eBookType;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.customView.ConfirmDialog;
import com.quanevan.tyty.common.model.bookview.eLoadStoryType;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.model.book.BookLauncher;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * The user's self-made books of one type in one folder (null = top level), one row each. A
 * folder row opens that folder's books, a book row the reader; while managing, a row asks to be
 * deleted.
 */
public class MyProductionSubviewPort extends BaseSubview {

    public enum eStatus {
        normal, manage
    }

    private final eBookType bookType;
    private final String folderId;
    /**
     * Protected so subclasses can read the loaded books. It stays one list instance that is
     * cleared and refilled, so the adapter built in initView always reads the current rows.
     */
    protected final List<Paper> papers = new ArrayList<>();
    /**
     * Set only in initView. refresh calls notifyDataSetChanged on it, so initView must run before
     * refresh.
     */
    private BaseAdapter adapter;
    private View emptyView;

    public MyProductionSubviewPort(BaseActivity activity, eBookType bookType, String folderId) {
        super(activity, R.layout.subview_my_production_port);
        this.bookType = bookType;
        this.folderId = folderId;
    }

    @Override
    protected void initView() {
        ListView listView = findView(R.id.my_production_list);
        emptyView = findView(R.id.my_production_empty);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return papers.size();
            }

            @Override
            public Object getItem(int position) {
                return papers.get(position);
            }

            @Override
            public long getItemId(int position) {
                // The row position doubles as the id, so ids are not stable across reloads.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the recycled row when ListView offers one. Otherwise it inflates without
                // attaching, because ListView adds rows itself.
                View row = convertView != null ? convertView
                        : getInflater().inflate(R.layout.item_my_production_port, parent, false);
                Paper paper = papers.get(position);
                ((TextView) row.findViewById(R.id.my_production_title)).setText(paper.title);
                ((TextView) row.findViewById(R.id.my_production_date)).setText(paper.date);
                AppGlobals.imageLoader.display(paper.snapshotUrl, (ImageView) row.findViewById(R.id.my_production_cover), R.drawable.ls_book_default_portrait);
                return row;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Paper paper = papers.get(position);
            // The managing check comes before the folder check, so while managing, a folder row
            // also asks to be deleted instead of opening.
            if (isManaging()) {
                confirmDelete(paper);
            } else if (paper.isFolder()) {
                // Passes the folder's contentId, the current book type and its title on to the
                // folder screen.
                SelfMadeFolderBookActivity.start(getActivity(), paper.contentId, bookType, paper.title);
            } else {
                // Books open by mediaId, not by contentId, which the delete uses.
                BookLauncher.openBook(getActivity(), paper.mediaId, 0, eLoadStoryType.noRecord, null, null, null);
            }
        });
    }

    /**
     * Hook for subclasses. The base class always answers false here, so its taps only open items.
     */
    protected boolean isManaging() {
        return false;
    }

    /**
     * Deletes by contentId. The list reloads only when the response passes the check, so after a
     * failed delete the row stays visible.
     */
    private void confirmDelete(Paper paper) {
        new ConfirmDialog(getActivity())
                .setMessageText(String.format(h.c(R.string.message_alt_delete_book), paper.title))
                .setNegativeButton(R.string.button_q_xiao)
                .setPositiveButton(R.string.button_s_chu, v -> Services.creationService.deleteSelfMadeBook(paper.contentId, (response, e) -> {
                    if (ResponseChecker.check(getActivity(), response, e, h.c(R.string.button_s_chu))) {
                        refresh();
                    }
                }))
                .show();
    }

    @Override
    public void refresh() {
        // Each call replaces the whole list instead of appending to it.
        Services.creationService.getSelfMadeBooks(bookType, folderId, 0, 0, (response, e) -> {
            if (ResponseChecker.check(getActivity(), response, e, "")) {
                papers.clear();
                papers.addAll(response.papers);
                adapter.notifyDataSetChanged();
                // Hidden whenever at least one paper arrived. A failed check skips this whole
                // block, so the previous rows and empty state remain.
                emptyView.setVisibility(papers.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }
}
