package com.quanevan.tyty.qpinst.ui.books;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.Services;
import com.quanevan.service.social.model.CategoriesResponse;
import com.quanevan.service.social.model.LSCategory;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.PapersResponse;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.eSearchType;
import com.quanevan.service.social.model.eShowType;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.TabMenu;
import com.quanevan.tyty.common.customView.SearchInputDialog;
import com.quanevan.tyty.common.model.RequestError;
import com.quanevan.tyty.common.model.DataReceiver;
import com.quanevan.tyty.common.model.DataRequester;
import com.quanevan.tyty.common.tools.share.ShareParamter;
import com.quanevan.tyty.common.tools.share.ShareHelper;
import com.quanevan.tyty.common.ui.adapter.cell.VisibilityCell;
import com.quanevan.tyty.common.ui.base.ListController;
import com.quanevan.tyty.common.ui.base.CellAdapter;
import com.quanevan.tyty.common.ui.ButtonStateUtils;
import com.quanevan.tyty.commonqp.layout.LayoutResolver;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.BookCell;
import com.quanevan.tyty.inst.ui.books.BookPopupHelper;
import com.quanevan.tyty.inst.ui.common.header.HeaderBar;
import com.quanevan.tyty.inst.ui.common.SubviewBase;
import com.quanevan.tyty.inst.ui.common.header.bar.SearchHeaderBar;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.select.media.SelectBookActivity;
import com.quanevan.tyty.inst.ui.select.media.iListener.iSelectListener;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * Paged list of shares loaded either from one group or by category, with optional keyword search.
 * showType switches the list between normal browsing, collect mode and share mode.
 */
public class BookSelectionView extends SubviewBase implements DataRequester<SShare>, CellAdapter<SShare> {

    public ListController<SShare, ListView> pageLoader;
    PullToRefreshListView listView;
    // 分享，收藏，选择器
    public ColorFiltButton sendButton, collectButton, shareButton;

    // 搜索按钮，搜索输入框
    public ColorFiltButton searchButton;
    public TextView searchInput;
    public boolean searchActive;

    private eShowType showType = eShowType.eNormal;

    private List<LSCategory> categories;
    private String categoryId;
    private String[] categoryNames;
    public String categoryTitle;
    public String keyword;

    private List<String> collectedIds = new ArrayList<>();// 选中的收藏的id

    public List<SShare> selectedShares = new ArrayList<>();

    public eSearchType searchType = eSearchType.book;

    protected iSelectListener listener;//选择监听
    public boolean selectable;

    private HeaderBar groupHeader;
    private String ownerId;
    private boolean localOnly;//仅查询自己的书籍

    /**
     * Lists the categories of the given owner.
     */
    public BookSelectionView(BaseActivity activity, iSelectListener listener, boolean selectable, String ownerId) {
        super(activity);
        this.listener = listener;
        this.selectable = selectable;
        this.ownerId = ownerId;
    }

    private String groupId;
    private String groupName;
    /**
     * A non-null group makes initView load that group's papers directly instead of categories.
     * Note the argument order: name, then group id.
     */
    public BookSelectionView(BaseActivity activity, iSelectListener listener, boolean selectable, String ownerId, String name, String group) {
        super(activity);
        this.listener = listener;
        this.selectable = selectable;
        this.ownerId = ownerId;
        this.groupId = group;
        this.groupName = name;
    }

    /**
     * localOnly true requests the current user's own categories; ownerId stays null.
     */
    public BookSelectionView(BaseActivity activity, iSelectListener listener, boolean selectable, boolean localOnly) {
        super(activity);
        this.listener = listener;
        this.selectable = selectable;
        this.localOnly = localOnly;
    }

    @Override
    protected void initView() {
        super.initView();

        listView = (PullToRefreshListView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshList);
        ListView internalListView = listView.getRefreshableView();
        internalListView.setDividerHeight(com.zhy.autolayout.c.b_2.d(1));

        // Pages of 20 items.
        pageLoader = new ListController<>(getActivity(), this, this, listView, 20);
        pageLoader.setEmptyView(R.drawable.ls_default_teaching_material_icon_portrait,
                h.c(R.string.nodata_message_header_no_content_teacher_share), "", new String[0]);

        // Group mode reloads at once. Otherwise the first reload happens only after categories
        // arrive, because requestPapers asks for nothing until a categoryId is set.
        if(groupId != null) {
            if(!AppGlobals.isSimpleMode()) {
                groupHeader = new HeaderBar(groupName);
                addHeader(groupHeader);
            }
            pageLoader.refresh();
        }
        else {
            loadCategories();
        }

        selector = new BookPopupHelper(getActivity());
        // Without a listener or when not selectable, clicks go to onBookClick. In multi-select the
        // view enters share mode, and the book is added once the listener reports it selected.
        // Single-select hands the book over with no callback.
        pageLoader.setOnItemClickListener((position, book) -> {
            if (listener == null || !selectable) {// 浏览模式，或单选模式，直接选择返回
                onBookClick(position, book);
            }
            else {// 多选模式，切换到分享状态
                if (listener.isMultiSelect()) {
                    showType = eShowType.eShare;
                    listener.onSelect(book, selected -> onShareSelected(book, selected));
                }
                else {
                    listener.onSelect(book, null);
                }
            }
            return false;
        });

        initButtons();
    }

    /**
     * Only a positive result changes anything; the contains check keeps a book from being added
     * twice.
     */
    private void onShareSelected(SShare book, boolean shared) {
        if (shared) {
            if (!selectedShares.contains(book)) {
                selectedShares.add(book);
            }
            pageLoader.notifyDataChanged();// 更新界面
        }
    }

    /**
     * On a failed request or an empty list no header is added and nothing reloads, so the list
     * stays empty. The first category is selected by default.
     */
    private void loadCategories() {
        requestCategories((response, ex) -> {
            if (ResponseChecker.check(getActivity(), response, ex, h.c(R.string.message_tst_hqfl))) {
                if (response.categories != null && response.categories.size() > 0) {
                    categories = response.categories;
                    categoryId = categories.get(0).id;
                    categoryTitle = categories.get(0).title;
                    List<String> list = new ArrayList<>();
                    for (LSCategory cate : categories) {
                        list.add(cate.title);
                    }
                    categoryNames = list.toArray(new String[list.size()]);
                    if (AppGlobals.isSimpleMode()) {
                        initSearchHeader(true);
                    }
                    else {
                        initButtonBar();
                    }
                }
            }
        });
    }

    private void requestCategories(ServiceCallback<CategoriesResponse> mCallback) {
        if (localOnly) {
            Services.categoryApi.getCategories(0, 0, false, mCallback);
        }
        else {
            Services.categoryApi.getCategories(0, 0, ownerId, mCallback);
        }
    }

    protected void initSearchHeader(boolean showAllTitle) {
        if (showAllTitle) {
            SearchHeaderBar searchHeader = new SearchHeaderBar();
            searchHeader.setShowSearch(true);
            addHeader(searchHeader);
            searchInput = searchHeader.searchInput;
            searchHeader.clearButton.setOnClickListener(this::onClearSearchClick);
            searchHeader.setOnSearchTypeListener(this::onSearchTypeChanged);
            searchInput.setOnEditorActionListener(this::onEditorAction);

            // Category tabs appear only for more than one category; a single category is used
            // without tabs.
            if (categoryNames != null && categoryNames.length > 0) {
                final TabMenu tabMenu = searchHeader.getTabMenu();
                if (categoryNames.length > 1) {
                    tabMenu.addTabs(categoryNames);
                    tabMenu.setCustomStyle(R.color.ls_new_color_theme, R.color.ls_color_light,
                            R.drawable.shape_secondary_tab_selected_bg, R.drawable.shape_secondary_tab_normal_bg);
                    tabMenu.setOnItemClickListener((view, position) -> onHeaderTabClick(tabMenu, view, position));
                }
            }
            pageLoader.refresh();
        }
    }

    /**
     * cancelSearch runs before the text is cleared; an active search reloads with no keyword.
     */
    private void onClearSearchClick(View view) {
        cancelSearch();
        searchInput.setText("");
    }

    /**
     * Changing the type re-runs the search with the current text. With blank text it only sets the
     * type for the next search.
     */
    private void onSearchTypeChanged(eSearchType type) {
        setSearchType(type);
        String text = searchInput.getText().toString().trim();
        if (!TextUtils.isEmpty(text)) {
            keyword = text;
            searchActive = true;
            search(text);
        }
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Blank input only shows a toast and keeps the keyboard. Returning true consumes the
        // editor action.
        if (TextUtils.getTrimmedLength(searchInput.getText().toString()) > 0) {
            searchInput.clearFocus();
            String text = searchInput.getText().toString().trim();
            if (!TextUtils.isEmpty(text)) {
                keyword = text;
                searchActive = true;
                search(text);
            }
            showKeyboard(false);
        }
        else {
            showToast(h.c(R.string.description_qsryhmhsjhjxss));
        }
        return true;
    }

    private void onHeaderTabClick(TabMenu tabMenu, View view, int position) {
        tabMenu.updateTabStyles(position);
        categoryTitle = categories.get(position).title;
        categoryId = categories.get(position).id;
        pageLoader.refresh();
    }

    /**
     * 自定义标签集合，可进行关键字搜搜以及收藏
     */
    private void initButtonBar() {
        SearchHeaderBar buttonBar = new SearchHeaderBar();
        buttonBar.setShowSearch(true);
        addHeader(buttonBar);
        searchButton = (ColorFiltButton) buttonBar.getRightButton();
        h.a(searchButton, R.string.button_s_suo);
        searchButton.setOnClickListener(this::onBarSearchClick);

        // In simple mode tabs need more than one category; otherwise tabs are added even for a
        // single category.
        if (categoryNames != null && categoryNames.length > 0) {
            final TabMenu tabMenu = buttonBar.getTabMenu();
            if (AppGlobals.isSimpleMode()) {
                if (categoryNames.length > 1) {
                    tabMenu.addTabs(categoryNames);
                    tabMenu.setOnItemClickListener((view, position) -> onSimpleTabClick(tabMenu, view, position));
                }
            }
            else {
                tabMenu.addTabs(categoryNames);
                tabMenu.setOnItemClickListener((view, position) -> onTabClick(tabMenu, view, position));
            }
        }
        pageLoader.refresh();
    }

    private void onBarSearchClick(View view) {
        toggleSearch();
    }

    private void onSimpleTabClick(TabMenu tabMenu, View view, int position) {
        tabMenu.updateTabStyles(position);
        categoryTitle = categories.get(position).title;
        categoryId = categories.get(position).id;
        pageLoader.refresh();
    }

    private void onTabClick(TabMenu tabMenu, View view, int position) {
        tabMenu.updateTabStyles(position);
        categoryTitle = categories.get(position).title;
        categoryId = categories.get(position).id;
        pageLoader.refresh();
    }

    private void showKeyboard(boolean show) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (!show) {
            imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0); //强制隐藏键盘
        }
        else {
            if (imm.isActive()) {
                imm.showSoftInput(searchInput, 0);
            }
        }
    }

    // region 数据显示
    protected BookPopupHelper selector;

    /**
     * Normal mode opens the book, collect mode offers to collect it, and share mode toggles it in
     * selectedShares.
     */
    public void onBookClick(int position, SShare book) {
        switch (showType) {
            case eNormal:
            default:
                if (searchActive && searchType == eSearchType.lesson) {
                    selector.showBook(book, false);
                }
                else {
                    selector.showBook(book, false);
                }
                break;
            case eCollect://收藏
                selector.showCollect(book, isCollected -> onCollected(book, isCollected));
                break;
            case eShare:
                toggleShareSelection(book);
                break;
        }
    }

    /**
     * collectedIds only grows here; bindCell uses it to give collected books a different corner
     * icon.
     */
    private void onCollected(SShare book, boolean isCollected) {
        if (isCollected) {// 记录已收藏的id
            collectedIds.add(book.getID());
            pageLoader.notifyDataChanged();// 更新
        }
    }

    /**
     * Buttons are wired only when not selectable. Teachers and admins with hasFavContent get just
     * the send button. Everyone else gets collect, share and send.
     */
    private void initButtons() {
        if (searchButton != null) {
            searchButton.setOnClickListener(this::onSearchClick);
        }

        if (!selectable) {
            if (AppGlobals.user.isTeacher() ||
                    AppGlobals.user.isAdmin()) {
                if (!AppGlobals.instConfig.hasFavContent) {
                    if (collectButton != null) {
                        collectButton.setOnClickListener(this::onCollectClick);
                    }
                    if (shareButton != null) {
                        shareButton.setOnClickListener(this::onShareClick);
                    }
                    if (sendButton != null) {
                        sendButton.setOnClickListener(this::onSendSharesClick);
                    }
                }
                else {
                    if (sendButton != null) {
                        sendButton.setOnClickListener(this::onSendClick);
                    }
                }
            }
            else {
                if (collectButton != null) {
                    collectButton.setOnClickListener(this::onCollectClick);
                }
                if (shareButton != null) {
                    shareButton.setOnClickListener(this::onShareClick);
                }
                if (sendButton != null) {
                    sendButton.setOnClickListener(this::onSendSharesClick);
                }
            }
        }
    }

    private void onSearchClick(View view) {
        // 搜索
        toggleSearch();
    }

    private void onSendClick(View view) {
        shareBooks(selectedShares);
    }

    /**
     * Toggles between collect and normal mode, hiding the search button while collecting.
     */
    private void onCollectClick(View view) {
        showType = showType != eShowType.eCollect ? eShowType.eCollect : eShowType.eNormal;

        h.a(collectButton, showType == eShowType.eCollect ? R.string.button_q_xiao : R.string.button_s_cang);
        if (searchButton != null) {
            if (showType == eShowType.eCollect) {
                searchButton.setVisibility(View.INVISIBLE);
            }
            else {
                searchButton.setVisibility(View.VISIBLE);
            }
        }

        pageLoader.notifyDataChanged();// 更新图标
    }

    /**
     * Toggles share mode. The send button shows only in share mode and starts disabled until
     * toggleShareSelection selects something. The collect button is hidden in share mode or
     * without hasFavContent. When it shows again, the selection is cleared.
     */
    private void onShareClick(View view) {
        showType = showType != eShowType.eShare ? eShowType.eShare : eShowType.eNormal;

        h.a(shareButton, showType == eShowType.eShare ? R.string.button_q_xiao : R.string.button_f_xiang);
        if (searchButton != null) {
            if (showType == eShowType.eShare) {
                searchButton.setVisibility(View.INVISIBLE);
            }
            else {
                searchButton.setVisibility(View.VISIBLE);
            }
        }
        sendButton.setVisibility(showType == eShowType.eShare ? View.VISIBLE : View.GONE);
        ButtonStateUtils.setButtonEnabled(sendButton, false);
        collectButton.setVisibility((showType == eShowType.eShare || !AppGlobals.instConfig.hasFavContent) ? View.GONE : View.VISIBLE);
        if (collectButton.getVisibility() == View.VISIBLE) {
            h.a(collectButton, R.string.button_s_cang);
            if (selectedShares != null) {
                selectedShares.clear();
            }
        }
        pageLoader.notifyDataChanged();// 更新图标
    }

    private void onSendSharesClick(final View view) {
        shareBooks(selectedShares);
    }

    /**
     * A null or empty list does nothing. The first share's snapshot is used as the share image.
     */
    protected void shareBooks(List<SShare> ss) {
        if (ss == null || ss.size() == 0) {
            return;
        }

        List<ShareParamter> paramters = new ArrayList<>();
        for (SShare s : ss) {
            paramters.add(new ShareParamter(s));
        }
        String snapUrl = null;
        if (ss.size() > 0) {
            snapUrl = ss.get(0).snapshotUrl;
        }
        ShareHelper.share(getActivity(), null,
                null, false, paramters, snapUrl);
    }

    /**
     * Adds or removes by list equality. Send stays enabled only while at least one share is
     * selected.
     */
    public void toggleShareSelection(SShare book) {
        // 记录选中的本，用于分享
        if (selectedShares.contains(book)) {
            selectedShares.remove(book);
        }
        else {
            selectedShares.add(book);
        }
        if (sendButton != null) {
            ButtonStateUtils.setButtonEnabled(sendButton, selectedShares.size() > 0);
        }

        pageLoader.notifyDataChanged();
    }

    // endregion

    // region 选书
    protected void toggleSearch() {
        // The same button starts a search through an input dialog or cancels the active one.
        if (searchActive) {//-- 取消搜索
            cancelSearch();
        }
        else {//--进入搜索
            SearchInputDialog inputDialog = new SearchInputDialog(getActivity(), "", h.c(R.string.description_qsrkbmc), this::onSearchInput);
            inputDialog.setOnSearchTypeListener(this::setSearchType);
            inputDialog.show();
        }
    }

    /**
     * Empty text leaves search inactive; search() stores the keyword.
     */
    private void onSearchInput(String text) {
        if (!TextUtils.isEmpty(text)) {// 确认按键
            searchActive = true;
            h.a(searchButton, R.string.button_q_xiao);
            search(text);
        }
    }

    private void setSearchType(eSearchType stype) {
        this.searchType = stype;
    }

    /**
     * An active search resets the type to book and reloads with a null keyword. When no search is
     * active the cells are only redrawn.
     */
    private void cancelSearch() {
        if (searchActive) {
            searchType = eSearchType.book;
            search(null);
        }
        else {
            if (pageLoader != null) {
                pageLoader.notifyDataChanged();
            }
        }

        searchActive = false;
        if (searchButton != null) {
            h.a(searchButton, R.string.button_s_suo);
        }
    }

    /**
     * Stores the keyword (null means no filter) and reloads from the first page.
     */
    public void search(String text) {
        keyword = text;
        pageLoader.refresh();// 更新数据，刷新界面
    }
    // endregion

    // region 数据拉取

    @Override
    public void onRequesterData(final int startPos, final int pageSize, final DataReceiver<SShare> callback) {
        // A success with null papers is passed on as an error. The error is built from the
        // response when there is one, otherwise from the exception.
        requestPapers(startPos, pageSize, (response, ex) -> {
            // 构造加载回调函数
            if (ResponseChecker.check(response, ex, "") && response.papers != null) {
                List<SShare> shareList = new ArrayList<>();
                for (Paper p : response.papers) {
                    shareList.add(p.toShare());
                }
                callback.receiveArray(shareList, null);
            }
            else {
                if (response != null) {
                    callback.receiveArray(null, new RequestError(response));
                }
                else {
                    callback.receiveArray(null, new RequestError(ex));
                }
            }
        });
    }

    private void requestPapers(final int startPos, final int pageSize, final ServiceCallback<PapersResponse> mCallback) {
        // A group id takes precedence over the category.
        if (groupId != null && !TextUtils.isEmpty(groupId)) {
            Services.shareService.getGroupPapers(groupId, startPos, pageSize, mCallback);
        }
        else {
            if (categoryId != null && !TextUtils.isEmpty(categoryId)) {
                Services.paperService.getCategoryPapers(searchType, categoryId, keyword, startPos, pageSize, mCallback);
            }
            else {
                // With no category yet, finishes at once with neither response nor exception and
                // sends no request.
                mCallback.onFinish(null, null);
            }
        }
    }
    // endregion

    // region Cell

    @Override
    public Class<?> getCellClass() {
        return BookCell.class;
    }

    @Override
    public View createCellView(ViewGroup parent) {
        return BookCell.create(getInflater(), parent,
                LayoutResolver.pick(R.layout.book_item_layout, R.layout.book_item_layout_port));
    }

    @Override
    public void bindCell(int position, View cell, SShare book) {
        // The tag is the BookCell set up by createCell.
        BookCell tag = (BookCell) cell.getTag();
        tag.bind(position, book, false);
        tag.setShare(book);

        // show exam icon if can exam
        if (listener != null && SelectBookActivity.canExam(listener.getSelectType(), tag.contentType))
            tag.examIcon.setVisibility(book.hasExam ? View.VISIBLE : View.INVISIBLE);

        tag.manageButton.setVisibility(View.INVISIBLE);// 管理按钮
        tag.moreButton.setVisibility(View.INVISIBLE);

        // The corner icon shows only in collect and share modes. In collect mode it is a star,
        // replaced by another icon for books in collectedIds.
        tag.cornerIcon.setVisibility((showType == eShowType.eCollect || showType == eShowType.eShare)
                ? View.VISIBLE : View.INVISIBLE);
        if (showType == eShowType.eCollect) {
            h.a(tag.cornerIcon, com.quanevan.tyty.common.R.drawable.icon_corner_star);

            for (int index = 0; index < collectedIds.size(); index++) {
                if (book.getID().equals(collectedIds.get(index))) {
                    h.a(tag.cornerIcon, R.drawable.ls_icon_send_portrait);
                }
            }
        }
        else if (showType == eShowType.eShare) {
            // Multi-select shows a star only on selected books and hides the icon on the rest.
            // Otherwise every cell shows a send icon, and selected cells show a different one.
            if (listener != null && listener.isMultiSelect()) {
                if (selectedShares.contains(book)) {
                    h.a(tag.cornerIcon, com.quanevan.tyty.common.R.drawable.icon_corner_star);
                }
                else {
                    tag.cornerIcon.setVisibility(View.INVISIBLE);
                }
            }
            else {
                h.a(tag.cornerIcon, R.drawable.ls_icon_send_n);
                if (selectedShares.contains(book)) {
                    h.a(tag.cornerIcon, R.drawable.ls_icon_send_portrait);
                }
            }
        }

        if (selectable) {// 选择状态- 去掉听课按钮
            if (tag.listenButton != null) {
                tag.listenButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setCellVisible(View cell, boolean isVisible) {
        Object tag = cell.getTag();
        // Only VisibilityCell tags are updated; other tags are ignored.
        if (tag instanceof VisibilityCell) {
            ((VisibilityCell) tag).setVisible(isVisible);
        }
    }
    // endregion
}
