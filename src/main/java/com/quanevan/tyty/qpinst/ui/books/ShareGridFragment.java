package com.quanevan.tyty.qpinst.ui.books;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.event.EventSubscription;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.common.Services;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.ShareOption;
import com.quanevan.service.social.model.LSCategory;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.PapersResponse;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.ShareResponse;
import com.quanevan.service.social.model.eSearchType;
import com.quanevan.service.social.model.eShowType;
import com.quanevan.service.user.model.SOpus;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.SearchInputDialog;
import com.quanevan.tyty.common.model.DataReceiver;
import com.quanevan.tyty.common.model.DataRequester;
import com.quanevan.tyty.common.model.RequestError;
import com.quanevan.tyty.common.model.event.EventIds;
import com.quanevan.tyty.common.tools.share.ShareHelper;
import com.quanevan.tyty.common.tools.share.ShareParamter;
import com.quanevan.tyty.common.ui.ButtonStateUtils;
import com.quanevan.tyty.common.ui.adapter.cell.VisibilityCell;
import com.quanevan.tyty.common.ui.base.CellAdapter;
import com.quanevan.tyty.common.ui.base.ListController;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.BookCell;
import com.quanevan.tyty.inst.ui.books.BookActionHelper;
import com.quanevan.tyty.inst.ui.books.add.ContentAddedEvent;
import com.quanevan.tyty.inst.ui.common.SubviewBase;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.select.media.SelectAgcMusicCourse;
import com.quanevan.tyty.inst.ui.select.media.SelectBookActivity;
import com.quanevan.tyty.inst.ui.select.media.SelectMusicCourseActivity;
import com.quanevan.tyty.inst.ui.select.media.iListener.iSelectListener;
import com.quanevan.tyty.qpinst.ui.books.add.Add2AllQPActivity;
import com.quanevan.tyty.qpinst.ui.books.dialog.CategoryAddDialog;
import com.quanevan.tyty.qpinst.ui.books.dialog.CategoryViewCallbacks;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * Paged grid of the shares in one category. What a click does depends on showType: eNormal opens,
 * eCollect favourites, eShare toggles selection. In select mode clicks go to selectListener
 * instead.
 */
public class ShareGridFragment extends SubviewBase implements DataRequester<SShare>, CellAdapter<SShare>, CategoryViewCallbacks {


    /**
     * Compared with category.title during uploads, and a match gets the extra textbook step.
     */
    public static final String TEXTBOOK_TITLE = h.c(R.string.title_gljc);
    public ColorFiltButton searchButton;
    public ColorFiltButton shareButton;
    public ColorFiltButton collectButton;
    public ColorFiltButton shareToggleButton;
    public String searchKeyword;
    public ListController<SShare, GridView> shareList;
    public boolean searching;
    public String categoryTitle;
    PullToRefreshGridView gridView;
    int gridMode;
    /**
     * Backs the send button and multi-select. Entries are unique because every addition checks
     * contains first.
     */
    public List<SShare> selectedShares = new ArrayList<>();
    protected BookActionHelper bookActionHelper;
    protected iSelectListener selectListener;
    protected EventSubscription shareListener;
    CategoryAddDialog categoryListener;
    private final boolean autoLoad = true;
    private boolean resumed;
    private EmptyCategoryView emptyView;
    private String categoryId;
    private eShowType showType = eShowType.eNormal;
    private String searchId;
    /**
     * Ids favourited in this fragment, and bindCell marks these cells.
     */
    private List<String> collectedIds = new ArrayList<>();
    public boolean selectMode;
    public eSearchType searchType = eSearchType.book;
    private boolean needsRefresh = true;
    protected LSCategory category;


    public ShareGridFragment(BaseActivity context, LSCategory category, CategoryAddDialog listener, int mode) {
        super(context);
        this.category = category;
        this.categoryListener = listener;
        this.gridMode = mode;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    public void onPause() {
        resumed = false;
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (shareListener != null) {
            shareListener.cancel();
        }
        shareListener = null;
        super.onDestroy();
    }

    @Override
    protected void initView() {
        super.initView();

        // With no category nothing below runs and shareList stays null. refreshGrid and the upload
        // methods check for that.
        if (category == null) {
            return;
        }
        categoryId = category.id;
        categoryTitle = category.title;
        gridView = (PullToRefreshGridView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshGrid);
        // One column on phone layout, four otherwise.
        gridView.getRefreshableView().setNumColumns(AppGlobals.isPortraitUi() ? 1 : 4);
        gridView.getRefreshableView().setVerticalSpacing(5);
        shareList = new ListController<>(getActivity(), this, this, gridView, gridMode);
        shareList.init();
        shareList.setMode(gridMode);

        // Attached before the first refresh, so an empty first page can show it.
        ensureEmptyHeader();

        shareList.refresh();

        bookActionHelper = new BookActionHelper(getActivity());

        shareList.setOnItemClickListener((position, data) -> {
            boolean stopAudio = false;

            // Select mode hands the tap to selectListener, and showType is ignored there.
            if (selectListener != null && selectMode) {
                if (selectListener.isMultiSelect()) {
                    // Switching to eShare makes bindCell draw selection marks on the corner icons.
                    showType = eShowType.eShare;
                    selectListener.onSelect(data, (result) -> {
                        // The share is added only when the listener accepts it, and never twice.
                        if (result) {
                            if (!selectedShares.contains(data))
                                selectedShares.add(data);
                            shareList.notifyDataChanged();
                        }
                    });
                } else {
                    selectListener.onSelect(data, null);
                }
            } else {
                dispatchShareClick(position, data);
            }
            // Always false.
            return stopAudio;
        });
        shareListener = AppGlobals.app.notifier.register(EventIds.CONTENT_CHANGED, (key, args) -> {
            // Only a Boolean true as the second argument triggers a reload.
            if (args instanceof Boolean && (Boolean) (args)) {
                shareList.refresh();
            }
        });

        bindButtons();
    }

    /**
     * The type of the first item decides how the whole list is uploaded. Lists for other
     * categories and empty lists are ignored.
     */
    public void onContentAdded(ContentAddedEvent eventArg){
        if (eventArg.categoryId.equals(category.id)) {
            if(eventArg.items!=null&&eventArg.items.size()!=0){
                if(eventArg.items.get(0) instanceof SShare){
                    addShares(eventArg.items);
                }else if(eventArg.items.get(0) instanceof SOpus){
                    // Starts from the last index, so the items are sent last to first.
                    uploadOpusFrom(eventArg.items,eventArg.items.size()-1);
                }
            }
        }
    }

    private void ensureEmptyHeader() {
        // Created once, so repeat calls never attach a second empty view.
        if (emptyView == null) {
            emptyView = new EmptyCategoryView(getActivity(), this);
            shareList.setEmptyView(emptyView);
        }
    }

    public void dispatchShareClick(int position, SShare data) {
        switch (showType) {
            case eCollect:
                bookActionHelper.collect(data, (result) -> {
                    if (result) {
                        // Added only on success, and bindCell uses the list to swap the corner
                        // icon.
                        collectedIds.add(data.getID());
                        shareList.notifyDataChanged();
                    }
                });
                break;
            case eShare:
                toggleSelection(data);
                break;
            case eNormal:
            default:
                if (searching && searchType == eSearchType.lesson) {
                    bookActionHelper.open(data, false);
                    return;
                }
                bookActionHelper.open(data, false);
                break;
        }
    }

    /**
     * Buttons are public and set from outside, so each may be null. searchButton opens or cancels
     * the search in every mode. The others are bound only outside select mode.
     */
    private void bindButtons() {
        if (searchButton != null)
            searchButton.setOnClickListener(v -> onSearchClick(v));
        if (!selectMode) {
            // Teachers and admins with favourite content share the selection directly. Everyone
            // else gets the collect, share-toggle and send buttons.
            if ((AppGlobals.user.isTeacher() || AppGlobals.user.isAdmin()) && AppGlobals.instConfig.hasFavContent) {
                if (shareButton != null)
                    shareButton.setOnClickListener(v -> shareSelected(selectedShares));
            } else {
                if (collectButton != null)
                    collectButton.setOnClickListener(v -> onCollectClick(v));
                if (shareToggleButton != null)
                    shareToggleButton.setOnClickListener(v -> onShareToggleClick(v));
                if (shareButton != null)
                    shareButton.setOnClickListener(v -> onSendClick(v));
            }
        }
    }

    private void onSearchClick(View v) {
        showSearchDialog();
    }

    private void onCollectClick(View v) {
        // Toggles between eCollect and eNormal. While collecting, the search button is INVISIBLE,
        // which keeps its space.
        showType = showType == eShowType.eCollect ? eShowType.eNormal : eShowType.eCollect;
        h.a(collectButton, showType == eShowType.eCollect ? R.string.button_q_xiao : R.string.button_s_cang);
        if (searchButton != null) {
            searchButton.setVisibility(showType == eShowType.eCollect ? View.INVISIBLE : View.VISIBLE);
        }
        shareList.notifyDataChanged();
    }

    private void onShareToggleClick(View v) {
        showType = showType == eShowType.eShare ? eShowType.eNormal : eShowType.eShare;
        h.a(shareToggleButton, showType == eShowType.eShare ? R.string.button_q_xiao : R.string.button_f_xiang);
        if (searchButton != null) {
            searchButton.setVisibility(showType == eShowType.eShare ? View.INVISIBLE : View.VISIBLE);
        }
        // The send button appears only in eShare and starts disabled until toggleSelection picks a
        // share.
        shareButton.setVisibility(showType == eShowType.eShare ? View.VISIBLE : View.GONE);
        ButtonStateUtils.setButtonEnabled(shareButton, false);
        // Outside eShare the collect button comes back only if favourite content is enabled.
        collectButton.setVisibility(showType == eShowType.eShare ? View.GONE :
                AppGlobals.instConfig.hasFavContent ? View.VISIBLE : View.GONE);
        // A visible collect button means share mode just ended, so the selection is dropped.
        if (collectButton.getVisibility() == View.VISIBLE) {
            h.a(collectButton, R.string.button_s_cang);
            if (selectedShares != null)
                selectedShares.clear();
        }
        shareList.notifyDataChanged();

    }

    private void onSendClick(View v) {
        shareSelected(selectedShares);
    }

    protected void shareSelected(List<SShare> shares) {
        // A null or empty selection does nothing.
        if (shares == null || shares.size() == 0)
            return;

        List<ShareParamter> paramters = new ArrayList<>();
        for (SShare share : shares) {
            paramters.add(new ShareParamter(share));
        }
        // The first share's snapshotUrl goes to ShareHelper as the image URL.
        String snapshotUrl = shares.size() > 0 ? shares.get(0).snapshotUrl : null;
        ShareHelper.share(getActivity(), null, null, false, paramters, snapshotUrl);
    }


    public void toggleSelection(SShare data) {
        if (selectedShares.contains(data)) {
            selectedShares.remove(data);
        } else {
            selectedShares.add(data);
        }
        if (shareButton != null)
            ButtonStateUtils.setButtonEnabled(shareButton, selectedShares.size() > 0);
        shareList.notifyDataChanged();
    }

    protected void showSearchDialog() {
        // While a search is active, the same button cancels it.
        if (searching) {
            cancelSearch();

        } else {
            SearchInputDialog dlg = new SearchInputDialog(getActivity(), "", h.c(R.string.description_qsrkbmc), keyword -> {
                // An empty keyword leaves search mode off and the list unchanged.
                if (!TextUtils.isEmpty(keyword)) {
                    searching = true;
                    h.a(searchButton, R.string.button_q_xiao);
                    setSearchKeyword(keyword);
                }
            });
            dlg.setOnSearchTypeListener((type) -> {
                // Takes effect as soon as a type is picked, even if no keyword is entered
                // afterwards.
                searchType = type;
            });
            dlg.show();
        }
    }

    private void cancelSearch() {
        if (searching) {
            // Back to book search, with the keyword cleared before the refresh.
            searchType = eSearchType.book;
            setSearchKeyword(null);
        } else {
            if (shareList != null)
                shareList.notifyDataChanged();

        }
        searching = false;
        if (searchButton != null)
            h.a(searchButton, R.string.button_s_suo);
    }

    public void setSearchKeyword(final String keyword) {
        // Read by requestPapers during the refresh below.
        searchKeyword = keyword;
        shareList.refresh();
    }

    @Override
    public void onRequesterData(final int pageOffset, int pageCount, final DataReceiver<SShare> resultHandler) {
        requestPapers(pageOffset, pageCount, (result, exception) -> {
            // Each Paper becomes one SShare, in page order.
            if (ResponseChecker.check(result, exception, "") && result.papers != null) {
                List<SShare> shares = new ArrayList<>();
                for (Paper paper : result.papers) {
                    shares.add(paper.toShare());
                }
                resultHandler.receiveArray(shares, null);
            } else {
                // The error comes from the response when there is one, otherwise from the
                // exception.
                if (result != null)
                    resultHandler.receiveArray(null, new RequestError(result));
                else
                    resultHandler.receiveArray(null, new RequestError(exception));
            }
        });
    }

    private void requestPapers(int pageOffset, int pageCount, ServiceCallback<PapersResponse> callback) {
        // A search id takes precedence over the category. With neither set, the request finishes
        // at once with neither a response nor an exception.
        if (searchId != null && !TextUtils.isEmpty(searchId))
            Services.shareService.getSearchPapers(searchId, pageOffset, pageCount, callback);
        else if (categoryId != null && !TextUtils.isEmpty(categoryId))
            Services.paperService.getCategoryPapers(searchType, categoryId, searchKeyword, pageOffset, pageCount, callback);
        else callback.onFinish(null, null);
    }

    @Override
    public Class<?> getCellClass() {
        return BookCell.class;
    }

    @Override
    public View createCellView(ViewGroup parent) {
        return BookCell.create(getInflater(), parent, R.layout.book_item_layout_port);
    }

    @Override
    public void bindCell(int position, View cellView, SShare data) {
        BookCell cell = (BookCell) cellView.getTag();
        cell.bind(position, data, false);
        cell.setShare(data);

        // The exam mark is touched only when selectListener is set and the select type calls for
        // it.
        if (selectListener != null && SelectBookActivity.canExam(selectListener.getSelectType(), cell.contentType))
            cell.examIcon.setVisibility(data.hasExam ? View.VISIBLE : View.INVISIBLE);

        // Status and lock icons are always hidden in this grid.
        cell.statusIcon.setVisibility(View.INVISIBLE);
        cell.lockIcon.setVisibility(View.INVISIBLE);
        // The corner icon is shown only in collect or share mode.
        cell.cornerIcon.setVisibility(showType == eShowType.eCollect || showType == eShowType.eShare ? View.VISIBLE : View.INVISIBLE);
        if (showType == eShowType.eCollect) {
            h.a(cell.cornerIcon, com.quanevan.tyty.common.R.drawable.icon_corner_star);
            // The star is the default, and shares favourited here get the other icon.
            for (int i = 0; i < collectedIds.size(); i++) {
                String id = collectedIds.get(i);
                if (data.getID().equals(id)) {
                    h.a(cell.cornerIcon, R.drawable.ls_icon_send_portrait);
                }
            }
        } else if (showType == eShowType.eShare) {
            // Multi-select shows a star only on selected shares and hides the icon otherwise.
            if (selectListener != null && selectListener.isMultiSelect()) {
                if (selectedShares.contains(data)) {
                    h.a(cell.cornerIcon, com.quanevan.tyty.common.R.drawable.icon_corner_star);
                } else cell.cornerIcon.setVisibility(View.INVISIBLE);
            } else {
                h.a(cell.cornerIcon, R.drawable.ls_icon_send_n);
                if (selectedShares.contains(data)) {
                    h.a(cell.cornerIcon, R.drawable.ls_icon_send_portrait);
                }
            }

        }
    }

    @Override
    public void setCellVisible(View cellView, boolean visible) {
        Object tag = cellView.getTag();
        // Tags that are not a VisibilityCell ignore the call.
        if (tag instanceof VisibilityCell) {
            ((VisibilityCell) tag).setVisible(visible);
        }
    }

    @Override
    public void openMaterialPicker() {
        // Without a material library the add screen opens directly and showType goes back to
        // eNormal. Otherwise the picker opens, and the grid reloads from the start only on
        // RESULT_OK with data.
        if (AppGlobals.instConfig.myMaterialLibrary == null) {
            Add2AllQPActivity.start(getActivity(), category.id);
            showType = eShowType.eNormal;
            shareList.notifyDataChanged();
        } else {
            SelectMusicCourseActivity.Parameter parameter = new SelectMusicCourseActivity.Parameter(true, "eFromArea", false, false);
            parameter.setCategoryId(category.id);
            SelectMusicCourseActivity.startForResult(getActivity().getLauncher(), SelectAgcMusicCourse.createSelector(false, true, "eFromArea"), parameter, (resultCode, data) -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    showType = eShowType.eNormal;
                    reloadGrid();
                }
            });
        }
    }

    @Override
    public String getCategoryTitle() {
        // Always the fixed title string, not categoryTitle.
        return h.c(R.string.title_category);
    }

    public void reloadGrid() {
        shareList.refresh();
    }

    public void refreshGrid(){
        // Null check covers a fragment whose initView returned early.
        if(shareList!=null){
            shareList.refresh();
        }
    }

    public void addShares(List<SShare> shares) {
        if (shares == null)
            return;
        // Starts from the last index, so the shares are sent last to first. Example: three shares
        // go as indexes 2, 1, 0, then index -1 refreshes the list.
        uploadSharesFrom(shares, shares.size() - 1);
    }

    // Adds the items from the given index down to the first, one request after another
    public void uploadSharesFrom(final List<SShare> curShares, final int index) {
        // Each item takes two requests: a share under category "0", then a second step chosen by
        // the category. The second step's result is only reported, and the chain goes on either
        // way.
        if(shareList==null){
            return;
        }
        // Past the first item, the whole batch is done, so the list is reloaded once.
        if (index < 0) {
            shareList.refresh();
        } else {
            // Shown for each item and dismissed when the first request answers.
            AppGlobals.ui.loading.show();

            final SShare shareTmp = curShares.get(index);
            // 在用户内容分享
            Services.shareService.share(shareTmp.mediaId, "0", ShareOption.eShareType.all, null, shareTmp.contentType, "0", new ServiceCallback() {
                @Override
                public void onFinish(Object result, Exception exception) {
                    handleShareAdded((ShareResponse) result, exception);
                }

                private void handleShareAdded(ShareResponse result, Exception exception) {
                    AppGlobals.ui.loading.dismiss();
                    if (ResponseChecker.check(getActivity(), result, exception, h.c(R.string.message_tst_add_content))) {
                        // Second step by category. A textbook title shares the media again under
                        // this category. A dubbing category does the same with a type chosen by
                        // content. Any other category links the new share id into the category.
                        if (category.title.equals(TEXTBOOK_TITLE)) {
                            //添加到教程分类下
                            Services.shareService.share(shareTmp.mediaId, category.id, ShareOption.eShareType.all, null, shareTmp.contentType, "0", new ServiceCallback() {
                                @Override
                                public void onFinish(Object result, Exception exception) {
                                    onTextbookAdded((ShareResponse) result, exception);
                                }

                                private void onTextbookAdded(ShareResponse result, Exception exception) {
                                    ResponseChecker.check(getActivity(), result, exception, h.c(R.string.message_tst_add_textbook));
                                    // Runs whatever the check found, so one failed second step
                                    // does not stop the batch.
                                    uploadSharesFrom(curShares, index - 1);
                                }
                            });
                        } else if (category.isDubbing) {
                            //配音秀
                            ShareOption.eShareType shareType = (curShares.get(index).contentType == eContentType.EduBook
                                    || curShares.get(index).contentType == eContentType.EduBookURL)?ShareOption.eShareType.all:ShareOption.eShareType.product_category;
                            // EduBook and EduBookURL go out as all, any other content type as
                            // product_category.
                            Services.shareService.share(curShares.get(index).mediaId, category.id, shareType, "0", curShares.get(index).contentType, "0", (response1, e2) -> {
                                onDubbingShareAdded(curShares, index, response1, e2);
                            });
                        } else {
                            //添加到当前精品的分类
                            Services.shareService.addShareToCategory(category.id, result.share.shareId, "0", (common, exception1) -> {
                                onProductShareAdded(curShares, index, common, exception1);
                            });
                        }
                    } else {
                        // If the first request fails, the item's title is shown and the chain
                        // stops. Later items are not sent and the list is not refreshed.
                        ToastUtils.makeText(getActivity(), String.format(h.c(R.string.message_tst_add_contents_fail_enqs), curShares.get(index).title), Toast.LENGTH_SHORT).show();
                    }
                }

                // The dubbing result is not checked, and the chain always moves on.
                private void onDubbingShareAdded(List<SShare> curShares, int index, ShareResponse bookResponse, Exception exception) {
                    uploadSharesFrom(curShares, index - 1);
                }

                private void onProductShareAdded(List<SShare> curShares, int index, ServiceResponse bookResponse, Exception exception) {
                    ResponseChecker.check(getActivity(), bookResponse, exception, h.c(R.string.message_tst_add_textbook));
                    uploadSharesFrom(curShares, index - 1);
                }
            });
        }

    }

    // Adds the items from the given index down to the first, one request after another
    public void uploadOpusFrom(List<SOpus> curOpuses, int index){
        // Same chain as uploadSharesFrom, except that the first share is made as product_category.
        if(shareList==null){
            return;
        }
        if (index < 0) {
            shareList.refresh();
        } else {
            AppGlobals.ui.loading.show();

            final SOpus opusTmp = curOpuses.get(index);
            // 在用户内容分享
            Services.shareService.share(opusTmp.id, "0", ShareOption.eShareType.product_category,null, opusTmp.contentType, "0", (response, exception) -> {
                AppGlobals.ui.loading.dismiss();
                if (ResponseChecker.check(getActivity(), response, exception, h.c(R.string.message_tst_add_content))) {
                    // Later steps use the returned share, not the opus, for the media id and
                    // content type.
                    SShare share = response.share;
                    if (category.title.equals(TEXTBOOK_TITLE)) {
                        //添加到教程分类下
                        Services.shareService.share(share.mediaId, category.id, ShareOption.eShareType.all, null, share.contentType, "0", new ServiceCallback() {
                            @Override
                            public void onFinish(Object result, Exception exception) {
                                onTextbookAdded((ShareResponse) result, exception);
                            }

                            private void onTextbookAdded(ShareResponse result, Exception exception) {
                                ResponseChecker.check(getActivity(), result, exception, h.c(R.string.message_tst_add_textbook));
                                uploadOpusFrom(curOpuses, index - 1);
                            }
                        });
                    } else if (category.isDubbing) {
                        //配音秀
                        ShareOption.eShareType shareType = (share.contentType == eContentType.EduBook
                                || share.contentType == eContentType.EduBookURL)?ShareOption.eShareType.all:ShareOption.eShareType.product_category;
                        Services.shareService.share(share.mediaId, category.id, shareType, "0", share.contentType, "0", (response1, e2) -> {
                            continueOpusUpload(curOpuses, index, response1, e2);
                        });
                    } else {
                        //添加到当前精品的分类
                        Services.shareService.addShareToCategory(category.id, share.shareId, "0", (common, exception1) -> {
                            onOpusUploaded(curOpuses, index, common, exception1);
                        });
                    }
                } else {
                    // A failed first request stops the chain here too, with no refresh.
                    ToastUtils.makeText(getActivity(), String.format(h.c(R.string.message_tst_add_contents_fail_enqs), curOpuses.get(index).title), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * The dubbing step's result is not checked, and the chain always moves on.
     */
    private void continueOpusUpload(final List<SOpus> curOpuses, final int index, final ShareResponse bookResponse, final Exception exception){
        uploadOpusFrom(curOpuses, index - 1);
    }

    private void onOpusUploaded(final List<SOpus> curOpuses, final int index, final ServiceResponse bookResponse, final Exception exception){
        // The result is only reported, and the next opus is sent either way.
        ResponseChecker.check(getActivity(), bookResponse, exception, h.c(R.string.message_tst_add_textbook));
        uploadOpusFrom(curOpuses, index - 1);
    }

}
