package com.quanevan.tyty.qpinst.ui.books;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.aliyun.vod.common.utils.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.Utils.LoadingHelper;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.data.DataLoader;
import com.quanevan.service.social.model.LSCategory;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.eSearchType;
import com.quanevan.service.social.model.eShowType;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.app.AppRoleChecker;
import com.quanevan.tyty.common.customView.ActionSheet;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.ConfirmDialog;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.customView.SearchInputDialog;
import com.quanevan.tyty.common.customView.SheetMenuControllerView;
import com.quanevan.tyty.common.customView.TipDialog;
import com.quanevan.tyty.common.tools.share.ShareHelper;
import com.quanevan.tyty.common.tools.share.ShareParamter;
import com.quanevan.tyty.common.ui.ButtonStateUtils;
import com.quanevan.tyty.common.ui.base.ListController;
import com.quanevan.tyty.common.ui.base.CellRenderer;
import com.quanevan.tyty.commonqp.layout.LayoutResolver;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.KeyboardUtils;
import com.quanevan.tyty.inst.Utils.SelectionManager;
import com.quanevan.tyty.inst.ui.books.BookDataManager;
import com.quanevan.tyty.inst.ui.books.filter.BookFilter;
import com.quanevan.tyty.inst.ui.common.RightBaseFragment;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * Base list screen for books. It handles paging, search, and the delete, share, sort and collect
 * modes that subclasses act on through the abstract hooks.
 */
public abstract class BookBaseQPFragment extends RightBaseFragment {
    /**
     * Default number of items loaded per page.
     */
    private static int pageSize = 20;

    public static enum eFromType {
        bookActivity,
        selectActivity
    }

    public void setFromType(eFromType fromType) {
        this.fromType = fromType;
    }

    private eFromType fromType;

    public final String tag = this.getClass().getSimpleName();
    private PullToRefreshListView listView;
    private BookFilter bookFilter;

    public SelectionManager selectionManager;
    public ListController<SShare, ListView> listController;
    public CellRenderer adapter;
    public ActivityLauncher activityHelper;
    public String filterKey;
    public eShowType showType = eShowType.eNormal;
    public List<SShare> selectedShares = new ArrayList<>();
    public boolean editable = true;

    private ViewStub bottomBarStub;
    private ColorFiltButton cancelButton;
    private ColorFiltButton confirmButton;

    private ColorFiltButton collectButton;
    private ColorFiltButton searchButton;
    private EditText searchEdit;
    private LSCategory category;

    protected BookDataManager bookDataManager;

    protected DataLoader dataLoader;

    private LoadingHelper loader;

    protected boolean searching;

    protected SheetMenuControllerView menuView;

    public eSearchType searchType = eSearchType.book;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters here. initData runs before initList so a subclass can call setAdapter
        // first, because initList hands the current adapter to the ListController. setupContent
        // must follow initList because it sets the empty view on listController.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        bookDataManager = new BookDataManager(getHostActivity());

        initData();

        activityHelper = new ActivityLauncher(getActivity());
        initList();
        ButtonStateUtils.applyStyle(getActivity(), view);
        setupContent();

        setupBottomButtons();

        // The loader is created once and kept when the view is rebuilt.
        if (loader == null) {
            loader = LoadingHelper.of(getActivity());
        }

        return view;
    }

    public abstract void initData();

    public void setAdapter(CellRenderer adapter) {
        this.adapter = adapter;
    }

    /**
     * -1, or any value that is not positive, means no cap, and paging uses the plain page size.
     */
    protected int getInitialCount() {
        return -1;
    }

    public void initList() {
        PullToRefreshListView listView = getListView();
        int initialCount = getInitialCount();
        if (initialCount > 0) {
            // A positive initial count caps the whole list and shrinks the first page to fit it.
            // With a count of 8, the page is 8 and the maximum is 8. With a count of 50, pages
            // stay at 20 and loading stops at 50.
            listController = new ListController<>(getHostActivity(), adapter, listView, Math.min(pageSize, initialCount));
            listController.setMaxCount(initialCount);
        } else {
            listController = new ListController<>(getHostActivity(), adapter, listView, pageSize);
        }
        listController.start();
    }

    protected void setupContent() {

        // set up header
        if (!AppGlobals.isLiteMode()) {
            if (AppGlobals.user.isTeacher() || AppGlobals.user.isAdmin()) {
                setupHeader();
            } else {
                setupUserHeader();
            }
        }

        setupSearchHeader();

        String message = h.c(R.string.nodata_message_header_no_content_for_this_category);
        String subMessage = "";
        listController.setEmptyView(R.drawable.ls_default_class_icon, message, subMessage, h.a(R.color.white), R.dimen.font_text_t2, new String[0]);

    }

    protected void setupBottomButtons() {

        bottomBarStub = addBottomStub(R.layout.include_commom_bottom_btn_layout);

        confirmButton = (ColorFiltButton) findView(R.id.btn_confirm);
        cancelButton = (ColorFiltButton) findView(R.id.btn_cancel);

        confirmButton.setOnClickListener(v -> {
            onBottomConfirm();
        });

        cancelButton.setOnClickListener(v -> {
            exitEditMode();
        });

        // The bottom bar starts hidden, and confirm stays disabled until something is selected.
        bottomBarStub.setVisibility(View.GONE);

        ButtonStateUtils.setButtonEnabled(confirmButton,false);
    }

    private void setupSearchHeader() {

        if(AppGlobals.isLiteMode()){
            return;
        }

        if (AppGlobals.isSearchBarStyle()) {
            searchEdit = (EditText) findView(R.id.search_btn);

            ImageView searchCloseIv = (ImageView) findView(R.id.search_close_iv);
            searchCloseIv.setOnClickListener(v -> resetSearch());


            View typeContainerView = findView(R.id.type_container);

            TextView bookTitleTv = (TextView) findView(R.id.book_title_tv);
            TextView lessonTitleTv = (TextView) findView(R.id.lesson_title_view);


            bookTitleTv.setOnClickListener(v -> {

                h.a((View) bookTitleTv, R.drawable.qipei_shape_dialog_confirm_btn);
                h.b(bookTitleTv, R.color.white);

                h.b(lessonTitleTv, R.color.ls_qipei_mist_blue_color);
                lessonTitleTv.setBackground(null);

                applySearchType(eSearchType.book);

            });
            lessonTitleTv.setOnClickListener(v -> {
                h.a((View) lessonTitleTv, R.drawable.qipei_shape_dialog_confirm_btn);
                h.b(lessonTitleTv, R.color.white);

                h.b(bookTitleTv, R.color.ls_qipei_mist_blue_color);
                bookTitleTv.setBackground(null);

                applySearchType(eSearchType.lesson);

            });

            // The book/lesson type switch is shown only when opened from the book activity.
            typeContainerView.setVisibility(fromType == eFromType.bookActivity ? View.VISIBLE : View.GONE);

            searchEdit.setOnEditorActionListener((v, actionId, event) -> {
                // Blank or whitespace-only input shows a hint toast and does not search.
                if(TextUtils.getTrimmedLength(searchEdit.getText().toString())>0) {
                    searchEdit.clearFocus();
                    String search = searchEdit.getText().toString().trim();
                    if (!TextUtils.isEmpty(search)) {
                        searching = true;
                        searchKeyword = search;

                        doSearch(search);
                    }

                    // A lesson search disables selection buttons and pull-to-refresh. resetSearch
                    // turns both back on.
                    if (selectionManager != null && searchType == eSearchType.lesson) {
                        selectionManager.disableButtons();
                        listController.setPullRefreshEnabled(false);
                    }
                    KeyboardUtils.hide(searchEdit);
                }else{
                    ToastUtils.show(getActivity(),h.c(R.string.description_qsrkbmc));
                }

                // Returning true consumes the editor action whether or not a search ran.
                return true;
            });
        } else {
            searchButton = (ColorFiltButton) findView(R.id.header_book_search_btn);
            h.a(searchButton, R.string.button_s_suo);
            // The search button is hidden when data is read from the REST API.
            searchButton.setVisibility(AppGlobals.isReadFromRestfulApi()?View.GONE:View.VISIBLE);
            searchButton.setOnClickListener((v) -> {
                showSearchDialog();
            });
        }
    }

    //删除图书
    private void showDeleteDialog(){
        ConfirmDialog dialog = new ConfirmDialog(getHostActivity());
        dialog.setTitleText( h.c(R.string.title_t_shi));
        dialog.setMessageText(h.c(R.string.message_dia_delete_select_book));
        dialog.setNegativeButton(h.c(R.string.button_q_xiao));
        // deleteItems receives an iterator over the live selection list.
        dialog.setPositiveButton(h.c(R.string.button_q_ding),(v) -> {deleteItems(selectedShares.iterator());});
        dialog.show();
    }

    protected void setupHeader() {

        setHeaderLayout(LayoutResolver.pick(R.layout.header_books, R.layout.header_books_port));

        TextView howToMakeBtn = (TextView) findView(R.id.how_to_make);
        // category must be set through setCategory before the view is created, since this line
        // reads category.isDubbing.
        howToMakeBtn.setVisibility(category.isDubbing && !AppGlobals.isReadOnlyMode() ? View.VISIBLE : View.GONE);
        howToMakeBtn.setOnClickListener((view)->{

            String message = String.format(h.c(R.string.how_make_dub_tips_s), h.c(R.string.button_zzjc));
            TipDialog.show(getHostActivity(),message ,"",h.c(com.quanevan.tyty.common.R.string.button_zdl),null);
        });

        SheetMenuControllerView managerBtn = (SheetMenuControllerView) findView(R.id.books_manager_btn);
        // The manager button starts hidden.
        managerBtn.setVisibility(View.GONE);

        selectionManager = new SelectionManager();

    }

    public void onBottomConfirm() {
        // An empty selection only shows a toast. Otherwise, the action depends on the mode, and
        // modes other than delete and share do nothing here.
        if(selectedShares != null && selectedShares.size() == 0){
            ToastUtil.showToast(getActivity(), h.c(R.string.message_tst_please_choose_textbook_first));
        }else {
            if (eShowType.eDelete == showType) {
                showDeleteDialog();
            } else if (eShowType.eShare == showType) {
                shareItems(selectedShares);
            }
        }
    }

    public void showMenu(Activity hostActivity, SheetMenuControllerView menuBtn) {
        menuView = menuBtn;

        ActionSheet.ActionSheetBuilder actionSheetBuilder = new ActionSheet.ActionSheetBuilder();
        if (!AppGlobals.isReadOnlyMode()) {
            if (AppRoleChecker.canAddContent()) {
                actionSheetBuilder.addItem(h.c(R.string.button_t_jia), v -> {
                    onBottomAction();
                    listController.notifyDataChanged();
                });
            }
            if (AppRoleChecker.canDelete()) {
                actionSheetBuilder.addItem(h.c(R.string.button_s_chu), v -> {
                    // Each menu item toggles its mode: picking the current mode again returns to
                    // eNormal.
                    showType = (showType != eShowType.eDelete) ? eShowType.eDelete : eShowType.eNormal;

                    // Delete and share need the bottom confirm bar, so the menu button and search
                    // are hidden until exitEditMode.
                    setViewVisible(bottomBarStub, true);
                    menuBtn.setVisibility(View.GONE);
                    setSearchVisibility(View.GONE);

                    listController.notifyDataChanged();
                });
            }

            actionSheetBuilder.addItem(h.c(R.string.button_p_xu), true, v -> {
                showType = (showType != eShowType.eSort) ? eShowType.eSort : eShowType.eNormal;

                setSearchVisibility(View.GONE);

                listController.notifyDataChanged();
            });
        }

        // Favourites appear only when the config has favourite content and the app is not in both
        // lite mode and search-bar style.
        if (AppGlobals.instConfig.hasFavContent &&
                (!AppGlobals.isLiteMode() || !AppGlobals.isSearchBarStyle())) {
            actionSheetBuilder.addItem(h.c(R.string.button_s_cang), true,
                    v -> {
                        showType = (showType != eShowType.eCollect) ? eShowType.eCollect : eShowType.eNormal;

                        setSearchVisibility(View.GONE);

                        listController.notifyDataChanged();
                    });
        }

        if (AppRoleChecker.canShare()) {
            actionSheetBuilder.addItem(h.c(R.string.button_f_xiang), true,
                    v -> {
                        showType = (showType != eShowType.eShare) ? eShowType.eShare : eShowType.eNormal;
                        setViewVisible(bottomBarStub, true);
                        menuBtn.setVisibility(View.GONE);
                        setSearchVisibility(View.GONE);

                        listController.notifyDataChanged();

                    });
        }

        // Dismissing the sheet always leaves edit mode and resets any search.
        actionSheetBuilder.setOnDismissListener(v -> {
            exitEditMode();
        }).setVerticalOffset(AppGlobals.state.scaler.scaleX(5)).setTitle(h.c(R.string.button_g_li))
                .attachTo(hostActivity, menuBtn).build();


    }

    private void setSearchVisibility(int visible) {

        if (AppGlobals.isSearchBarStyle()) {
            // In search-bar style, the whole container around the edit box is hidden, not just the
            // field.
            if (searchEdit != null) {
                ((ViewGroup) searchEdit.getParent()).setVisibility(visible);
            }
        } else {
            if (searchButton != null) {
                searchButton.setVisibility(visible);
            }
        }
    }

    public void setViewVisible(View view, boolean isVisible) {
        if (view != null) {
            view.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    public abstract void onBottomAction();

    public void setCategory(LSCategory category) {
        this.category = category;
    }

    public void setFilterKey(String filterKey) {
        this.filterKey = filterKey;
    }

    public void bindCollectButton(ColorFiltButton collectButton) {
        this.collectButton = collectButton;
        refreshCollectButton();
    }

    private void refreshCollectButton() {
        if (this.collectButton == null) {
            return;
        }

        boolean readFromRestfulApi = AppGlobals.isReadFromRestfulApi();
        // The collect button is hidden when data is read from the REST API.
        this.collectButton.setVisibility(readFromRestfulApi ? View.GONE : View.VISIBLE);
        h.a(this.collectButton, R.string.button_s_cang);
        this.collectButton.setOnClickListener(this::onCollectToggle);


        // This replaces any SelectionManager made in setupHeader. The buttons bound below are then
        // the ones enabled and disabled during lesson searches.
        selectionManager = new SelectionManager();
        if (!AppGlobals.isLiteMode() && AppRoleChecker.canShare()) {

            ColorFiltButton shareButton = (ColorFiltButton) findView(R.id.share_btn);
            h.a(shareButton, R.string.button_f_xiang);
            shareButton.setVisibility(!AppGlobals.isShareHidden() ? View.VISIBLE : View.GONE);
            shareButton.setOnClickListener((v) -> onShareToggle(shareButton, v));

            // confirmButton now points at the header sure button instead of the bottom-bar
            // confirm. Later enable and disable calls act on this one.
            confirmButton = (ColorFiltButton) findView(R.id.sure_btn);
            h.a(confirmButton, R.string.button_q_ding);
            ButtonStateUtils.setButtonEnabled(confirmButton, false);
            confirmButton.setOnClickListener(this::onSureClick);

            selectionManager.setButtons(collectButton, shareButton, confirmButton);
        } else {

            selectionManager.setButtons(collectButton);
        }
    }


    private void onCollectToggle(View v) {
        showType = (showType != eShowType.eCollect) ? eShowType.eCollect : eShowType.eNormal;

        // INVISIBLE keeps the search area's space, so the header does not shift while collect mode
        // is on.
        setSearchVisibility(showType == eShowType.eCollect ? View.INVISIBLE : View.VISIBLE);

        h.a(collectButton, showType != eShowType.eCollect ? R.string.button_s_cang : R.string.button_q_xiao);
        listController.notifyDataChanged();
    }

    private void onShareToggle(ColorFiltButton button, View v) {

        showType = (showType != eShowType.eShare) ? eShowType.eShare : eShowType.eNormal;
        h.a(button, showType != eShowType.eShare ? R.string.button_f_xiang : R.string.button_q_xiao);

        setSearchVisibility(showType == eShowType.eShare ? View.INVISIBLE : View.VISIBLE);

        // Share mode shows the confirm button and keeps it disabled until a share is selected.
        confirmButton.setVisibility(showType != eShowType.eShare ? View.GONE : View.VISIBLE);


        ButtonStateUtils.setButtonEnabled(confirmButton, false);

        // Collect is hidden while sharing. When share mode ends, collect reappears and any
        // selection made for sharing is dropped.
        collectButton.setVisibility(showType == eShowType.eShare ? View.GONE : View.VISIBLE);
        if (collectButton.getVisibility() == View.VISIBLE) {
            h.a(collectButton, R.string.button_s_cang);
            if (selectedShares != null) {
                selectedShares.clear();
            }
        }
        listController.notifyDataChanged();
    }


    private void onSureClick(View v) {
        if(selectedShares != null && selectedShares.size() == 0){
            ToastUtil.showToast(getActivity(), h.c(R.string.message_tst_please_choose_textbook_first));
        }else {
            if (eShowType.eShare == showType) {
                shareItems(selectedShares);
            }
        }
    }


    private void setupUserHeader() {

        setHeaderLayout(LayoutResolver.pick(R.layout.header_books_user, R.layout.header_books_user_port));

    }


    private PullToRefreshListView getListView() {
        // The list view is created once and reused on later calls.
        if (listView == null) {
            listView = (PullToRefreshListView) (createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshList));
            listView.getRefreshableView().setDividerHeight(1);
        }

        return listView;
    }

    public void setBookFilter(BookFilter bookFilter) {
        this.bookFilter = bookFilter;
    }

    public abstract void deleteItems(Iterator<SShare> iterator);

    protected void showSearchDialog() {

        // The search button works as a toggle: pressing it while a search is active cancels the
        // search instead of opening a dialog.
        if (searching) {
            resetSearch();
        } else {
            if (fromType == eFromType.bookActivity) {
                // Type selection is offered only when no material library is configured. That path
                // records the type separately through setSearchTypeOnly.
                if (AppGlobals.instConfig.myMaterialLibrary == null) {
                    SearchInputDialog dialog = new SearchInputDialog(getHostActivity(), "", h.c(R.string.description_qsrkbmc), search -> onSearchKeyword(search));
                    dialog.setOnSearchTypeListener(type -> setSearchTypeOnly(type));
                    dialog.show();
                } else {
                    new InputDialog(getHostActivity(), "", h.c(R.string.description_qsrkbmc), search -> onBookSearch(search)).show();
                }
            } else {
                new InputDialog(getHostActivity(), "", h.c(R.string.description_qsrkbmc), search -> onLessonSearch(search)).show();
            }
        }
    }

    private void onSearchKeyword(String search) {
        if (!TextUtils.isEmpty(search)) {
            searching = true;
            if (selectionManager != null && searchType == eSearchType.lesson) {
                selectionManager.disableButtons();
                listController.setPullRefreshEnabled(false);
            }

            h.a(searchButton, R.string.button_q_xiao);
            doSearch(search);
        }
    }

    /**
     * This only records the type and does not re-run the search. applySearchType is the one that
     * re-runs it.
     */
    private void setSearchTypeOnly(eSearchType type) {

        this.searchType = type;
    }


    private void onBookSearch(String search) {
        if (!TextUtils.isEmpty(search)) {
            searching = true;

            h.a(searchButton, R.string.button_q_xiao);
            doSearch(search);
        }
    }

    /**
     * Switching type re-runs the search immediately if the box holds text. With an empty box, only
     * the type changes.
     */
    private void applySearchType(eSearchType type) {

        this.searchType = type;

        String search = searchEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(search)) {
            searchKeyword = search;
            searching = true;

            doSearch(search);
        }
    }

    private void onLessonSearch(String search) {
        if (!TextUtils.isEmpty(search)) {
            searching = true;

            h.a(searchButton, R.string.button_q_xiao);
            doSearch(search);
        }
    }

    /**
     * Both branches fall back to book search. In search-bar style, the box is cleared and the list
     * reloads with a null keyword. Otherwise, the list reloads only if a search was active, and
     * the button label is reset.
     */
    private void resetSearch() {
        if (AppGlobals.isSearchBarStyle()) {
            if (searching && searchEdit != null) {
                searching = false;
                searchKeyword = null;
                searchType = eSearchType.book;

                searchEdit.setText("");
                // searchKeyword was nulled just above, so this reloads with no keyword.
                doSearch(searchKeyword);

            } else {
                if (listController != null) {
                    listController.notifyDataChanged();
                }
            }
        } else {

            if (searching) {
                searchType = eSearchType.book;
                doSearch(null);
            } else {
                if (this.listController != null) {
                    this.listController.notifyDataChanged();
                }
            }

            searching = false;
            if (searchButton != null) {
                h.a(searchButton, R.string.button_s_suo);
            }
        }

        if (selectionManager != null) {
            selectionManager.enableButtons();
            listController.setPullRefreshEnabled(true);
        }
    }

    /**
     * The keyword must be stored before reload so the reload picks it up.
     */
    private void doSearch(String search) {
        this.searchKeyword = search;
        listController.refresh();
    }

    public void exitEditMode() {
        showType = eShowType.eNormal;

        setSearchVisibility(View.VISIBLE);

        // Leaving edit mode also cancels any active search and re-enables selection buttons.
        resetSearch();
        setViewVisible(bottomBarStub, false);
        menuView.setVisibility(View.VISIBLE);
        if (menuView != null) {
            menuView.setArrowHidden(false);
            menuView.setText(h.c(R.string.button_g_li));
        }
        if (selectedShares != null) {
            selectedShares.clear();
            ButtonStateUtils.setButtonEnabled(confirmButton, false);
        }
    }

    /**
     * This is like exitEditMode but adopts the given button as the menu and does not change its
     * visibility.
     */
    public void attachMenu(SheetMenuControllerView menuButton) {
        menuView = menuButton;


        showType = eShowType.eNormal;

        setSearchVisibility(View.VISIBLE);

        resetSearch();
        setViewVisible(bottomBarStub, false);
        menuButton.setArrowHidden(false);
        menuButton.setText(h.c(R.string.button_g_li));
        if (selectedShares != null) {
            selectedShares.clear();
            ButtonStateUtils.setButtonEnabled(confirmButton, false);
        }
    }

    /**
     * The same share toggles in and out. Confirm is enabled only while at least one share is
     * selected.
     */
    public void toggleShareSelection(SShare share) {
        if (selectedShares.contains(share)) {
            selectedShares.remove(share);
        } else {
            selectedShares.add(share);
        }

        if (confirmButton != null) {
            ButtonStateUtils.setButtonEnabled(confirmButton, selectedShares.size() > 0);
        }

        listController.notifyDataChanged();
    }

    /**
     * The item is removed before the target is clamped, so toPosition counts positions in the list
     * without it. A negative target becomes 0, and a target past the current size becomes
     * getCount(). For example, moving an item to -3 in a five-item list puts it first.
     */
    public void moveItem(int fromPosition, int toPosition) {

        SShare share = listController.getData().get(fromPosition);
        listController.getData().remove(fromPosition);

        if (toPosition < 0) {
            toPosition = 0;
        }
        if (toPosition > listController.getData().size()) {
            toPosition = listController.getCount();
        }
        listController.getData().add(toPosition, share);

        listController.notifyDataChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        listController = null;
        activityHelper = null;
        bookDataManager = null;
    }

    @Override
    public void onSelectedChanged(boolean on) {
        super.onSelectedChanged(on);

        // listController may already be null after the view or fragment is destroyed.
        if (listController != null) {
            listController.setActive(on);
        }
    }

    /**
     * A null list does nothing. The first share supplies the snapshot URL, so an empty list shares
     * with a null snapshot.
     */
    protected void shareItems(List<SShare> shares) {
        if (shares == null) {
            return;
        }
        List<ShareParamter> list = new ArrayList<>();
        for (SShare share : shares) {
            list.add(new ShareParamter(share));
        }
        String snapshotUrl=null;
        if (shares.size() > 0){
            snapshotUrl = shares.get(0).snapshotUrl;
        }

        ShareHelper.share(getHostActivity(), null, null,false, list,snapshotUrl);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The controller is released with the view. onDestroy also clears the remaining
        // references.
        if (listController != null) {
            listController.release();
            listController = null;
        }
    }

}
