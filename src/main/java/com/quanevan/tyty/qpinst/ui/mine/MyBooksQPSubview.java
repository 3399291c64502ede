package com.quanevan.tyty.qpinst.ui.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.EventLogger;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.app.eLan;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.Services;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.common.model.eBindType;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.eMyMediaQueryType;
import com.quanevan.service.media.model.gson.eActiveOrigin;
import com.quanevan.service.social.model.eBookType;
import com.quanevan.service.social.model.eOpenType;
import com.quanevan.tyty.common.adapter.BookShelfAdapter;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.customView.ActionSheet;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.ConfirmDialog;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.customView.LSSheetMenu;
import com.quanevan.tyty.common.manager.ListTitleProvider;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.tyty.common.model.bookview.book.BookItem;
import com.quanevan.tyty.common.model.bookview.eBVShowType;
import com.quanevan.tyty.common.model.bookview.eLoadStoryType;
import com.quanevan.tyty.common.model.loader.BookListLoader;
import com.quanevan.tyty.common.tools.StatisticsKeys;
import com.quanevan.tyty.common.tools.share.ShareParamter;
import com.quanevan.tyty.common.ui.ButtonStateUtils;
import com.quanevan.tyty.common.ui.base.ListEmptyView;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.DownloadUtils;
import com.quanevan.tyty.inst.Utils.KeyboardUtils;
import com.quanevan.tyty.inst.model.book.BookLauncher;
import com.quanevan.tyty.inst.ui.books.HaiMaBookActivity;
import com.quanevan.tyty.inst.ui.common.header.HeaderBar;
import com.quanevan.tyty.inst.ui.common.SubviewBase;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.group.FunctionDialog;
import com.quanevan.tyty.inst.ui.ngbook.NGMainActivity;
import com.quanevan.tyty.qpinst.ui.books.BooksActivityPort;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * Shelf of favourites (eMyMediaQueryType.favorites, all book types). The edit button toggles a
 * delete mode, and a search keyword filters the list. Download mode decides whether a local or an
 * online loader backs the list.
 */
public class MyBooksQPSubview extends SubviewBase {

    public enum eOperaStatus {
        share, delete, search, normal
    }

    /**
     * Only onEditClick changes this, and only between normal and delete.
     */
    public eOperaStatus operaStatus = eOperaStatus.normal;
    ArrayList<ShareParamter> selectedShares = new ArrayList<>();
    ArrayList<ShareParamter> checkedShares = new ArrayList<>();
    List<ShareParamter> shareBuffer = new ArrayList<>();
    public BookShelfAdapter shelfAdapter;
    BookListLoader bookLoader;

    private PullToRefreshListView listView;
    private ListEmptyView emptyView;
    private TextView searchBox;
    private ColorFiltButton shareButton;
    private ColorFiltButton editButton;
    private boolean isSearching;
    private String searchKeyword = null;
    private boolean autoRefresh = true;

    private EventLogger eventLogger;

    /**
     * Routes adapter events back into this subview. Per-item action requests are ignored.
     */
    private BookShelfAdapter.ShelfListener adapterListener = new BookShelfAdapter.ShelfListener() {
        @Override
        public void onDeleteRequest(int index) {
            showDeleteConfirm(index);
        }

        @Override
        public void onItemAction(int index, BookItem book, View anchor) {

        }

        @Override
        public void onItemClick(int index, View anchor) {
            MyBooksQPSubview.this.onItemClick(index, anchor);
        }
    };


    public MyBooksQPSubview(BaseActivity context) {
        super(context);
    }

    public void setEditButton(ColorFiltButton editButton) {
        this.editButton = editButton;
    }

    /**
     * Order matters. The loader must exist before initList, which builds the adapter from
     * bookLoader.adapter and hands the empty view to the loader. The first load runs after the
     * list exists because onCollectLoaded touches listView and shelfAdapter.
     */
    @Override
    protected void initView() {
        super.initView();
        if (editButton != null) {
            editButton.setOnClickListener(this::onEditClick);
        }
        ResultCallback callback = this::onCollectLoaded;
        // Read at load time, so a keyword set by search() applies to the next reset-and-load.
        ListTitleProvider listTitleProvider = this::getSearchKeyword;

        if (AppGlobals.downloadMode.isOn()) {
            bookLoader = AppGlobals.bookManager.createLoader(getActivity(), callback, eBookType.all, eMyMediaQueryType.favorites, listTitleProvider);
        } else {
            bookLoader = AppGlobals.bookManager.createOnlineLoader(getActivity(), callback, eBookType.all, eMyMediaQueryType.favorites, listTitleProvider);
        }

        emptyView = new ListEmptyView(getActivity(), false);

        initList();

        // A header is added only when autoRefresh is true, and addSearchHeader adds it only in
        // download mode.
        if (autoRefresh) {
            addSearchHeader();
        }

        bookLoader.load();

        // Created once, so a repeated initViews does not log the shelf-open event twice.
        // showDeleteConfirm also relies on this being set.
        if (eventLogger == null) {
            eventLogger = EventLogger.getInstance(getActivity());
            eventLogger.onEvent(StatisticsKeys.EVENT_BOOK_SHELF_OPEN);
        }
    }

    /**
     * Toggles delete mode. Selections are reset first so no ticks survive a mode switch. In remove
     * mode onItemClick turns every book tap into a delete confirmation.
     */
    private void onEditClick(View view) {
        resetAdapter();
        if (operaStatus == eOperaStatus.delete) {
            operaStatus = eOperaStatus.normal;

            h.a(editButton, R.string.button_s_chu);
        } else {
            operaStatus = eOperaStatus.delete;

            h.a(editButton, R.string.button_q_xiao);
        }

        shelfAdapter.showType = operaStatus == eOperaStatus.delete
                ? BookShelfAdapter.SHOW_TYPE.remove : BookShelfAdapter.SHOW_TYPE.normal;
        shelfAdapter.notifyDataSetChanged();
    }

    /**
     * Runs after every load. Both branches end the pull-to-refresh indicator so the spinner never
     * stays up after a failed load.
     */
    private void onCollectLoaded(boolean result) {
        if (result) {
            shelfAdapter.notifyDataSetChanged();

            AppGlobals.app.home.tabView.refresh();
        } else {
            ToastUtils.makeText(getActivity(), h.c(R.string.message_tst_get_my_collect_fail), Toast.LENGTH_SHORT).show();
        }

        listView.onRefreshComplete();
    }

    private String getSearchKeyword() {
        return searchKeyword;
    }

    /**
     * bookIndex must be below getBookCount(). The item's collect id, not its book id, is what gets
     * deleted. The event is logged when the dialog opens, whether or not the user confirms.
     */
    void showDeleteConfirm(final int bookIndex) {
        ConfirmDialog dialog = createDeleteDialog(bookIndex, getBook(bookIndex).getCollectId(), getBook(bookIndex).getTitle());
        dialog.show();

        eventLogger.onEvent(StatisticsKeys.EVENT_BOOK_DELETE);
    }

    private ConfirmDialog createDeleteDialog(final int bookIndex, String bookId, String bookName) {
        ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.setTitleText(h.c(R.string.title_t_shi));
        dialog.setMessageText(String.format(h.c(R.string.message_dig_delete_enq_s), bookName));
        dialog.setNegativeButton(h.c(R.string.button_q_xiao));
        dialog.setPositiveButton(h.c(R.string.button_q_ding), (View v) -> onDeleteConfirmed(bookIndex, bookId, v));
        return dialog;
    }

    private void onDeleteConfirmed(final int bookIndex, String bookId, View v) {
        deleteBook(bookIndex, bookId);
    }

    /**
     * delete book
     */
    private void deleteBook(final int bookIndex, final String bookId) {
        // The share-style result is discarded; only the boolean delete result is acted on.
        AppGlobals.bookManager.deleteBook(bookId, false, true, (b, r) -> onShareResult(b, r), b -> {
            onDeleteResult(bookIndex, bookId, b);
        });
    }

    /**
     * Nothing happens when the delete fails. The collect is removed on the server, and only if
     * that succeeds is the row at bookIndex removed and the list reloaded.
     */
    private void onDeleteResult(final int bookIndex, final String bookId, boolean deleted) {
        if (deleted) {
            // delete from shelf
            Services.collectService.removeCollect(bookId, new ServiceCallback<ServiceResponse>() {
                @Override
                public void onFinish(ServiceResponse serviceResponse, Exception e) {
                    if (ResponseChecker.check(getActivity(), serviceResponse, e, h.c(R.string.message_delete_collect_book))) {
                        removeBook(bookIndex);
                        shelfAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * Has effect only if called before initViews, where the search header is decided.
     */
    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    private void addSearchHeader() {
        if (AppGlobals.downloadMode.isOn()) {
            String title = h.c(AppGlobals.downloadMode.isOn() ? R.string.title_scnr_shou : R.string.title_yxznr);
            HeaderBar header = new HeaderBar(title);
            addHeader(header);
            bindSearchHeader(header);
        }
    }

    private void bindSearchHeader(HeaderBar header) {
        // The clear button and the keyboard action are the two ways a search starts or ends in the
        // header box.
        searchBox = header.addSearchBar(h.c(R.string.description_qsrkbmc), (v) -> onSearchClear(v));
        searchBox.setOnEditorActionListener((v, a, e) -> onSearchAction(v, a, e));
    }

    /**
     * Reloads only when a search is active, so clearing an idle box causes no network or disk
     * load. search(null) leaves search mode.
     */
    private void onSearchClear(View v) {
        if (!TextUtils.isEmpty(searchBox.getText().toString())) {
            searchBox.setText("");
        }

        if (isSearching()) {
            search(null);
        }
        searchBox.clearFocus();

    }

    private boolean onSearchAction(TextView v, int actionId, KeyEvent event) {
        // Whitespace-only input is rejected with a toast. Otherwise the keyword is trimmed, e.g. "
        // cat " becomes "cat".
        if (TextUtils.getTrimmedLength(searchBox.getText().toString()) > 0) {
            searchBox.clearFocus();
            search(searchBox.getText().toString().trim());
            KeyboardUtils.hide(searchBox);

        } else {
            showToast(h.c(R.string.description_qsrkbmc));
        }
        // Always consumes the editor action, including the rejected case.
        return true;
    }

    /**
     * On phones the search box acts as a button that opens a dialog. Its label switches between
     * the search and cancel strings to show the current state.
     */
    protected void bindViews(TextView searchBox, ColorFiltButton editButton) {
        this.searchBox = searchBox;
        if (AppGlobals.isPortraitUi()) {
            h.a(this.searchBox, R.string.button_s_suo);
            this.searchBox.setOnClickListener((v) -> onSearchBoxClick(v));
        }
        setEditButton(editButton);
    }

    private void onSearchBoxClick(View v) {
        showSearchDialog();
    }

    private void clearSelections() {
        checkedShares.clear();
        selectedShares.clear();
        shareBuffer.clear();
    }

    public void showSearchDialog() {
        // A tap while searching cancels the search instead of opening the dialog.
        if (isSearching) {
            clearSearch();
        } else {
            InputDialog dialog = new InputDialog(getActivity(), "", h.c(R.string.description_qsrkbmc),
                    text -> applySearch(text));
            dialog.show();
        }
    }

    /**
     * Empty input is ignored and the label stays unchanged. The text is not trimmed here.
     */
    private void applySearch(String text) {
        if (!TextUtils.isEmpty(text)) {
            h.a(searchBox, R.string.button_q_xiao);
            search(text);
        }
    }

    /**
     * Ends search mode, restores the search label and reloads from the first page.
     */
    public void clearSearch() {
        searchKeyword = null;
        isSearching = false;
        h.a(searchBox, R.string.button_s_suo);
        refreshBookList();
    }

    /**
     * Only null ends search mode. Any non-null keyword, even an empty one, counts as searching.
     * The loader is always reset, so results start from the first page.
     */
    public void search(String keyword) {
        this.searchKeyword = keyword;
        this.isSearching = keyword != null;
        refreshBookList();
    }

    public boolean isSearching() {
        return isSearching;
    }

    private void resetAdapter() {
        shelfAdapter.clearSelections();
        shelfAdapter.showType = BookShelfAdapter.SHOW_TYPE.normal;
        shelfAdapter.notifyDataSetChanged();
    }


    //region list
    private void initList() {
        // Dividers are one pixel high. The empty view is attached to the list's parent so it can
        // overlay the list area.
        listView = (PullToRefreshListView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshList);
        listView.getRefreshableView().setDividerHeight(1);
        initAdapter(false);

        emptyView.attachTo((ViewGroup) listView.getParent());
        emptyView.setCentered(true);
        bookLoader.setEmptyView(emptyView);
        emptyView.setIcon(R.drawable.ls_default_collection_icon);

        // The empty-list message depends on download mode.
        if (AppGlobals.downloadMode.isOn()) {
            emptyView.setMessage(DownloadUtils.getNoDataMessage(), new String[0]);
        } else {
            emptyView.setMessage(h.c(R.string.nodata_message_header_no_downloaded_content_yet), new String[0]);
        }

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            // Pull-down discards loaded pages and reloads from the start. Pull-up does nothing;
            // paging is driven by the scroll listener below.
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                bookLoader.reset();
                bookLoader.load();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // load the next page once scrolling stops at the last item
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (listView.getRefreshableView().getLastVisiblePosition() == getBookCount() - 1) {
                        bookLoader.load();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    private void initAdapter(Boolean isTablet) {
        // Needs bookLoader already created, since its adapter supplies the data context.
        shelfAdapter = new BookShelfAdapter(bookLoader.adapter.getContext(), getActivity(), adapterListener);
        listView.setAdapter(shelfAdapter);
    }

    /**
     * A position at or past getBookCount() is not a book row, so it opens BooksActivityPort
     * instead; the result is ignored.
     */
    private void onItemClick(int pos, View v) {
        if (pos < getBookCount()) {
            // Remove and share modes take over taps before any book is opened. In share mode the
            // share button is enabled only while at least one item is selected.
            if (shelfAdapter.showType == BookShelfAdapter.SHOW_TYPE.remove) {
                showDeleteConfirm(pos);
                return;
            }

            if (shelfAdapter.showType == BookShelfAdapter.SHOW_TYPE.share) {
                shelfAdapter.toggleSelection(pos);
                ButtonStateUtils.setButtonEnabled(shareButton, shelfAdapter.selectedItems.size() > 0);
                return;
            }

            BookItem item = getBook(pos);

            // Open books from these sources skip the function menu and go to their own readers.
            // NationalGeographic and ClownReadingHouse both start with the "NationalGeographic"
            // source string.
            if (item.getOpenType() == eOpenType.open && ("NationalGeographic".equals(item.getSource()) || "ClownReadingHouse".equals(item.getSource()))) {
                NGMainActivity.start(getActivity(), item.getBookId(), eContentType.EduBook, null, eActiveOrigin.favoriteOpus, "NationalGeographic", null);
            } else if (item.getOpenType() == eOpenType.open && "Big_Cat_Grading".equals(item.getSource())) {
                NGMainActivity.start(getActivity(), item.getBookId(), eContentType.EduBook, null, eActiveOrigin.favoriteOpus, "Big_Cat_Grading", null);
            } else if (item.getOpenType() == eOpenType.open && "Big_Cat_Spelling".equals(item.getSource())) {
                NGMainActivity.start(getActivity(), item.getBookId(), eContentType.EduBook, null, eActiveOrigin.favoriteOpus, "Big_Cat_Spelling", null);
            } else if (item.getOpenType() == eOpenType.open && ("Champion_Book".equals(item.getSource()) || "Hulala_Book".equals(item.getSource()))) {
                // The bind type follows the source: Champion_Book maps to eBindType.Champion_Book,
                // and Hulala_Book to eBindType.Hulala_Book.
                BookLauncher.openBindBook(getActivity(), item.getBookId(), 0, eLoadStoryType.noRecord, null, null, true,
                        this::onBindBookResult, item.getSource(), "Champion_Book".equals(item.getSource()) ? eBindType.Champion_Book : eBindType.Hulala_Book);
            } else if (item.getOpenType() == eOpenType.open && "Hmketang_Book".equals(item.getSource())) {
                HaiMaBookActivity.start(activity, item.getBookId(),  eContentType.EduBook, eActiveOrigin.favoriteOpus, this::onHaiMaBookResult);
            } else {
                v = v.findViewById(R.id.base_simple_item_content_container);
                showItemMenu(v, item);
            }
        } else {
            Intent intent = new Intent(getActivity(), BooksActivityPort.class);
            getActivity().launchForResult(intent, this::onBooksPicked);
        }
    }

    /**
     * Decides which functions the item offers. If none call for a menu, the book opens directly
     * with no show type.
     */
    private void showItemMenu(View anchor, BookItem item) {
        boolean hasOldPlay = false;
        boolean hasOldTest = false;
        boolean hasOldPlayTest = false;
        boolean hasOldRecord = false;
        boolean hasOldAudioDubbing = false;

        // Flags are derived only for version 1 or lower with a known media type. Newer items keep
        // all flags false. Example: a slide item without slide info gets play and record true and
        // play-test false.
        if (item.getVersion() <= 1 && item.getMediaType() != null) {
            switch (item.getMediaType()) {
                case video:
                case audio:
                    hasOldPlayTest = true;
                    hasOldTest = item.hasExam();
                    break;
                case slide:
                    hasOldPlay = !item.hasSlideInfo() || item.getSlideInfo().hasPictures();
                    hasOldRecord = !item.hasSlideInfo() || item.getSlideInfo().hasPictures();
                    hasOldPlayTest = item.hasSlideInfo() && item.getSlideInfo().hasVideo();
                    hasOldTest = item.hasExam();
                    break;
                case dubbing_video:
                    hasOldPlayTest = true;
                    hasOldAudioDubbing = true;
                    hasOldTest = item.hasExam();
                    break;
            }
        }

        // Practice is never offered in limited mode or to teachers.
        boolean availablePractise = !AppGlobals.isLiteMode() && AppGlobals.instConfig.hasPractice && !AppGlobals.user.isTeacher();

        if (AppGlobals.isLiteMode()) {
            hasOldTest = false;
            hasOldRecord = false;
            hasOldAudioDubbing = false; //配音屏蔽的同时录音也需要屏蔽
        }

        if (BookLauncher.needsFunctionMenu(hasOldPlay, hasOldRecord, hasOldPlayTest, hasOldTest, hasOldAudioDubbing, availablePractise)) {

            // Tablets anchor a popup to the item's more icon. Phones anchor a dialog to the item's
            // content container.
            if (!AppGlobals.isPortraitUi()) {
                showPopupMenu(anchor.findViewById(R.id.more_icon), item, hasOldPlay, hasOldRecord, hasOldTest, hasOldPlayTest, hasOldAudioDubbing);
            } else {
                anchor = anchor.findViewById(R.id.base_simple_item_content_container);
                showFunctionDialog(anchor, item, hasOldPlay, hasOldRecord, hasOldTest, hasOldPlayTest, hasOldAudioDubbing);
            }
        } else {
            openBook(item, null, null);
        }
    }

    /**
     * Entries appear in a fixed order: play, play-test, record, test, dub, practice. Practice
     * depends on the course and user, not on the passed flags, but is hidden whenever dubbing is
     * shown.
     */
    private void showPopupMenu(View anchor, BookItem item, boolean showPlay, boolean showRecord, boolean showTest, boolean showPlayTest, boolean showAudioDubbing) {
        ActionSheet.ActionSheetBuilder menuBuilder = new ActionSheet.ActionSheetBuilder();

        if (showPlay) {
            int resId = AppGlobals.instConfig.isScienceClassify() && AppGlobals.user.isScienceAccount() ? R.string.cell_button_study : R.string.button_y_du;
            menuBuilder.addItem(resId, (View v) -> onPlayClick(item, v));
        }

        if (showPlayTest) {
            menuBuilder.addItem(R.string.button_play, (View v) -> onPlayExamClick(item, v));
        }

        if (showRecord) {
            int resId = AppGlobals.user.isTeacher() ? R.string.button_jiang_jie : R.string.button_ly;
            menuBuilder.addItem(resId, (View v) -> onRecordClick(item, v));
        }

        if (showTest) {
            int resId = AppGlobals.instConfig.isScienceClassify() && AppGlobals.user.isScienceAccount() ? R.string.cell_button_make_dowork : R.string.button_cell_bottom_exercise;
            menuBuilder.addItem(resId, (View v) -> onExamClick(item, v));
        }

        if (showAudioDubbing) {
            menuBuilder.addItem(R.string.button_dub, (View v) -> onDubClick(item, v));
        }

        if (AppGlobals.instConfig.hasPractice && !AppGlobals.user.isTeacher() && !AppGlobals.instConfig.isSyncMaterial && !showAudioDubbing) {
            menuBuilder.addItem(R.string.button_practice, (View v) -> onPracticeClick(item, v));
        }

        // dialog start

        menuBuilder.setStyle(LSSheetMenu.Style.itemStyle);
        // The menu is wider when the app language is English: 260 against 160.
        menuBuilder.setWidth(AppGlobals.settings.language == eLan.en ? 260 : 160);

        menuBuilder.attachTo(getActivity(), anchor);
        menuBuilder.show();
    }

    private void onPlayClick(BookItem item, View view) {
        openBook(item, eBVShowType.Play, null);
    }

    private void onPlayExamClick(BookItem item, View view) {
        openBook(item, eBVShowType.Exam, com.quanevan.tyty.common.model.bookview.eOpenType.play);
    }

    private void onRecordClick(BookItem item, View view) {
        openBook(item, eBVShowType.Record, null);
    }

    private void onExamClick(BookItem item, View view) {
        openBook(item, eBVShowType.Exam, com.quanevan.tyty.common.model.bookview.eOpenType.exam);
    }

    private void onDubClick(BookItem item, View view) {
        openBook(item, eBVShowType.VideoDubbing, null);
    }

    private void onPracticeClick(BookItem item, View view) {
        openBook(item, eBVShowType.Practise, null);
    }

    private void showFunctionDialog(View anchor, BookItem item, boolean showPlay, boolean showRecord, boolean showTest, boolean showPlayTest, boolean showAudioDubbing) {
        // The dialog is placed at the anchor's window coordinates and sized dp(250) by dpH(367).
        int[] location = new int[2];
        anchor.getLocationInWindow(location);

        FunctionDialog dialog = new FunctionDialog(showPlay, showRecord, showTest, showPlayTest, showAudioDubbing);
        dialog.setup(getActivity(), R.layout.dialog_select_function, location[0], location[1], AppGlobals.state.scaler.scaleX(250), AppGlobals.state.scaler.scaleY(367));
        dialog.setOnPlayListener((View v) -> onPlayMenuClick(item, dialog, v))
                .setOnRecordListener((View v) -> onRecordMenuClick(item, dialog, v))
                .setOnExamListener((View v) -> onExamMenuClick(item, dialog, v))
                .setOnPlayExamListener((View v) -> onPlayExamMenuClick(item, dialog, v))
                .setOnDubListener((View v) -> onDubMenuClick(item, dialog, v))
                .setOnPracticeListener((View v) -> onPracticeMenuClick(item, dialog, v))
                .show();
    }

    private void onPlayMenuClick(BookItem item, FunctionDialog dialog, View v) {
        openBook(item, eBVShowType.Play, null);
        dialog.dismiss();
    }

    private void onRecordMenuClick(BookItem item, FunctionDialog dialog, View v) {
        openBook(item, eBVShowType.Record, null);
        dialog.dismiss();
    }

    private void onExamMenuClick(BookItem item, FunctionDialog dialog, View v) {
        openBook(item, eBVShowType.Exam, com.quanevan.tyty.common.model.bookview.eOpenType.exam);
        dialog.dismiss();
    }

    private void onPlayExamMenuClick(BookItem item, FunctionDialog dialog, View v) {
        openBook(item, eBVShowType.Exam, com.quanevan.tyty.common.model.bookview.eOpenType.play);
        dialog.dismiss();
    }

    private void onDubMenuClick(BookItem item, FunctionDialog dialog, View v) {
        openBook(item, eBVShowType.VideoDubbing, null);
        dialog.dismiss();
    }

    private void onPracticeMenuClick(BookItem item, FunctionDialog dialog, View v) {
        openBook(item, eBVShowType.Practise, null);
        dialog.dismiss();
    }

    /**
     * Always opened with eLoadStoryType.noRecord. Whatever the outcome, onBookOpened reloads the
     * list.
     */
    private void openBook(BookItem item, eBVShowType showType, com.quanevan.tyty.common.model.bookview.eOpenType openType) {
        BookLauncher.openBook(getActivity(), item.getBookId(), item.getVersion(),
                eLoadStoryType.noRecord, showType, openType, this::onBookOpened);
    }

    private void onBookOpened(boolean result) {
        refreshBookList();
    }

    public void refreshBookList() {
        if (bookLoader != null) {
            bookLoader.reset();
            bookLoader.load();
        }
    }

    /**
     * pos must be a valid index into the loader's adapter.
     */
    private BookItem getBook(int pos) {
        return bookLoader.adapter.getItem(pos);
    }

    private void removeBook(int pos) {
        bookLoader.adapter.removeItem(pos);
        refreshBookList();
    }

    private int getBookCount() {
        // Returns 0 until initViews has created the loader.
        return bookLoader != null ? bookLoader.adapter.getCount() : 0;
    }

    /**
     * The callbacks below discard their results.
     */
    private void onBooksPicked(int resultCode, Intent data) {
    }

    private static void onShareResult(boolean b, ServiceResponse response) {
    }

    private void onHaiMaBookResult(boolean b) {
    }

    private void onBindBookResult(boolean b) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (emptyView != null) {
            emptyView.onRelease();
            emptyView = null;
        }
        clearSelections();
    }
    //endregion
}
