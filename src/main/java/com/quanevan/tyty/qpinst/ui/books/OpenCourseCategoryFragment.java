/*
 * Extends a shared book list fragment and renders its cells itself. List loading, edit modes,
 * selection and moves come from the base, while this class decides what a tap does in each mode.
 * The category lives in the fragment arguments and is read again on every use. The host hands over
 * the collect button and the manage button, possibly before the view exists, in which case the
 * collect button is held until onCreateView. Deletes run one request at a time, each started only
 * when the previous one succeeds.
 */
package com.quanevan.tyty.qpinst.ui.books;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.Services;
import com.quanevan.service.social.model.LSCategory;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.eShowType;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.customView.SheetMenuControllerView;
import com.quanevan.tyty.common.model.DataReceiver;
import com.quanevan.tyty.common.tools.NumberValidator;
import com.quanevan.tyty.common.ui.base.CellRenderer;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.model.book.BookLauncher;
import com.quanevan.tyty.inst.ui.adapter.cell.BookCell;
import com.quanevan.tyty.inst.ui.books.callback.CategoryPageCallbacks;
import com.quanevan.tyty.inst.ui.select.media.SelectAgcMusicCourse;
import com.quanevan.tyty.inst.ui.select.media.SelectMusicCourseActivity;
import com.quanevan.tyty.inst.ui.select.media.subview.ShareListSubview;
import com.quanevan.tyty.qpinst.ui.books.add.Add2AllQPActivity;
import com.quanevan.tyty.qpinst.ui.books.dialog.CategoryAddDialog;

import java.util.Iterator;

import solid.ren.skinlibrary.b.h;

/**
 * One category's books as a tab of the teaching materials, managed from the host's header
 * button: add opens the material picker, delete takes the picked books out of the category,
 * sort moves a tapped book, collect adds a tapped book to the favourites and share sends the
 * picked books. A category without books shows the category actions. With a "paid_book_type"
 * argument the tab lists that paid series instead.
 */
public class OpenCourseCategoryFragment extends BookBaseQPFragment implements CellRenderer<SShare> {

    /**
     * Null when the page is created through the no-argument constructor; the empty view is built
     * with whatever this holds.
     */
    private final CategoryAddDialog addDialog;
    private CategoryPageCallbacks callbacks;
    /**
     * Set only between an early bindCollectButton and the next onCreateView, which binds it and
     * clears it.
     */
    private ColorFiltButton pendingCollectButton;

    public OpenCourseCategoryFragment(CategoryAddDialog addDialog) {
        this.addDialog = addDialog;
    }

    /**
     * The framework re-creates the page with this after a configuration change or process death.
     * The host removes every re-created fragment and builds fresh pages with their handlers.
     */
    public OpenCourseCategoryFragment() {
        this(null);
    }

    public void setCallbacks(CategoryPageCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The category is read from the arguments and handed to the base before the base builds
        // its view.
        setCategory(category());
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Bound after super.onCreateView, so that the list controller exists by then.
        if (pendingCollectButton != null) {
            super.bindCollectButton(pendingCollectButton);
            pendingCollectButton = null;
        }
        return view;
    }

    /** The host may hand its collect button over before this page has its header: it is bound then. */
    @Override
    public void bindCollectButton(ColorFiltButton collectButton) {
        // listController is still null before the base has set up the list, so binding is
        // deferred.
        if (listController == null) {
            pendingCollectButton = collectButton;
        } else {
            super.bindCollectButton(collectButton);
        }
    }

    @Override
    public void initData() {
        // This fragment acts as its own cell renderer.
        setAdapter(this);
    }

    @Override
    protected void setupContent() {
        super.setupContent();
        // A category with no books shows the category actions instead of a blank list; those
        // actions go to addDialog.
        listController.setEmptyView(new CategoryActionsView(getHostActivity(), addDialog));
    }

    /** The host's manage button now opens this page's menu. */
    public void attachManagerButton(BaseActivity host, SheetMenuControllerView button) {
        showMenu(host, button);
    }

    /** Another page takes the button: this one leaves its edit mode. */
    public void detachManagerButton(SheetMenuControllerView button) {
        // Guarded because another page can take the button before this page's list exists.
        if (listController != null) {
            exitEditMode();
        }
    }

    /** The renamed category's title, kept in the page's arguments. */
    public void updateTitle(String title) {
        category().title = title;
    }

    private LSCategory category() {
        // Read fresh on every call rather than cached in a field.
        return (LSCategory) getArguments().getSerializable("category");
    }

    @Override
    public void onRequesterData(int start, int count, DataReceiver<SShare> receiver) {
        // A paid series request takes precedence and ignores the search type, the keyword and the
        // category.
        String paidBookType = getArguments().getString("paid_book_type");
        if (paidBookType != null) {
            Services.shareService.getGroupPapers(paidBookType, start, count, ShareListSubview.sharesTo(receiver));
        } else {
            // Paged by start and count, using the base's current search type and keyword;
            // ShareListSubview.sharesTo adapts the reply for the receiver.
            Services.paperService.getCategoryPapers(searchType, category().id, searchKeyword, start, count, ShareListSubview.sharesTo(receiver));
        }
    }

    @Override
    public Class<?> getCellClass() {
        return BookCell.class;
    }

    @Override
    public View createCellView(ViewGroup parent) {
        return BookCell.create(getLayoutInflater(), parent, R.layout.book_item_layout_port);
    }

    /** Picked books carry the selected mark in delete and share mode, the sort handle shows in sort mode. */
    @Override
    public void bindCell(int position, View cellView, SShare share) {
        BookCell cell = (BookCell) cellView.getTag();
        cell.bind(position, share, false);
        cell.setShare(share);
        // Delete mode and share mode both pick books, so they share the selected mark.
        boolean picking = showType == eShowType.eDelete || showType == eShowType.eShare;
        // Collect mode also shows the corner icon, but as the star.
        cell.cornerIcon.setVisibility(picking || showType == eShowType.eCollect ? View.VISIBLE : View.INVISIBLE);
        // Outside delete and share mode the star drawable is used. Inside them, one of two send
        // icons shows whether selectedShares holds this share.
        h.a(cell.cornerIcon, !picking ? com.quanevan.tyty.common.R.drawable.icon_corner_star
                : selectedShares.contains(share) ? R.drawable.ls_icon_send_portrait : R.drawable.ls_icon_send_n);
        // INVISIBLE rather than GONE keeps the cell's layout the same in every mode.
        cell.manageButton.setVisibility(showType == eShowType.eSort ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setCellVisible(View cellView, boolean visible) {
        ((BookCell) cellView.getTag()).setVisible(visible);
    }

    @Override
    public boolean onClickItem(int position, SShare share) {
        if (showType == eShowType.eDelete || showType == eShowType.eShare) {
            toggleShareSelection(share);
        } else if (showType == eShowType.eSort) {
            // The prompt shows the 1-based position, so the third book shows 3.
            new InputDialog(getHostActivity(), "", String.format(h.c(R.string.message_dia_show_now_serialNum_enq_s), position + 1),
                    text -> moveTo(position, share, text)).show();
        } else if (showType == eShowType.eCollect) {
            // Each tap sends one add request, and the checker reports the outcome under the
            // collect label.
            Services.collectService.addCollect(share.mediaId,
                    (response, e) -> ResponseChecker.check(getHostActivity(), response, e, h.c(R.string.button_s_cang), true, true));
        } else {
            BookLauncher.openBook(getHostActivity(), share.mediaId, 0, null, null, null, null);
        }
        // Returns false whichever branch ran.
        return false;
    }

    private void moveTo(int from, SShare share, String text) {
        // Rejects input that is not a number, and zero or below. For example, "0" or "abc" shows
        // the toast and nothing moves.
        if (!NumberValidator.isNumber(text) || Integer.parseInt(text) <= 0) {
            ToastUtils.show(getHostActivity(), h.c(R.string.message_tst_input_right_serial_num));
            return;
        }
        // The input is 1-based and moveItem takes a 0-based target, so entering 1 moves the book
        // to the top.
        moveItem(from, Integer.parseInt(text) - 1);
        // The index sent is where the share sits after the local move, read back from the list.
        Services.shareService.sortCategoryShare(category().id, share.shareId, listController.getData().indexOf(share),
                (response, e) -> ResponseChecker.check(getHostActivity(), response, e, h.c(R.string.button_p_xu)));
    }

    /** Takes the picked books out of the category one after another, then leaves delete mode. */
    @Override
    public void deleteItems(Iterator<SShare> iterator) {
        // The recursion ends when the iterator is exhausted: edit mode closes and the list
        // reloads. An empty selection arrives here at once.
        if (!iterator.hasNext()) {
            exitEditMode();
            listController.refresh();
            return;
        }
        Services.shareService.removeShareFromCategory(category().id, iterator.next().shareId, (response, e) -> {
            // A failed removal stops the chain: the remaining books stay in the category and edit
            // mode is not left.
            if (ResponseChecker.check(getHostActivity(), response, e, h.c(R.string.button_s_chu))) {
                deleteItems(iterator);
            }
        });
    }

    /** Without a material library the add screen opens; otherwise the picker, and the list reloads on its result. */
    @Override
    public void onBottomAction() {
        if (AppGlobals.instConfig.myMaterialLibrary == null) {
            Add2AllQPActivity.start(getHostActivity(), category().id);
            return;
        }
        // Sets the picker up for this category with the "eFromArea" source.
        SelectMusicCourseActivity.Parameter parameter = new SelectMusicCourseActivity.Parameter(true, "eFromArea", false, false);
        parameter.setCategoryId(category().id);
        SelectMusicCourseActivity.startForResult(getHostActivity().getLauncher(), SelectAgcMusicCourse.createSelector(false, true, "eFromArea"),
                parameter, (resultCode, data) -> {
                    // Refreshes only on RESULT_OK, and only while the list exists.
                    if (resultCode == Activity.RESULT_OK && listController != null) {
                        listController.refresh();
                    }
                });
    }
}
