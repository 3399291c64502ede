package com.quanevan.tyty.qpinst.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.ActivityResultListener;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.common.Services;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.PapersResponse;
import com.quanevan.service.social.model.SAgcContent;
import com.quanevan.service.social.model.agc.eCoursewareContentType;
import com.quanevan.service.social.model.course.eRecordType;
import com.quanevan.service.social.model.eCategoryType;
import com.quanevan.service.social.model.eRedoStatus;
import com.quanevan.service.social.model.eWayCreationType;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.model.DataReceiver;
import com.quanevan.tyty.common.model.DataRequester;
import com.quanevan.tyty.common.model.RequestError;
import com.quanevan.tyty.common.model.bookview.eLoadStoryType;
import com.quanevan.tyty.common.model.tag.WorkTagHelper;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.tools.share.ShareActions;
import com.quanevan.tyty.common.tools.share.ShareHelper;
import com.quanevan.tyty.common.ui.base.CellAdapter;
import com.quanevan.tyty.common.ui.base.ListController;
import com.quanevan.tyty.common.ui.doodle.DoodleData;
import com.quanevan.tyty.commonqp.layout.LayoutResolver;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.EmptyViewTexts;
import com.quanevan.tyty.inst.activity.CoursewareCollectContentActivity;
import com.quanevan.tyty.inst.model.story.StoryLoader;
import com.quanevan.tyty.inst.ui.adapter.cell.WorkCell;
import com.quanevan.tyty.inst.ui.books.selection.SelectionListener;
import com.quanevan.tyty.inst.ui.books.selector.BookSelector;
import com.quanevan.tyty.inst.ui.brushes.DrawingBoardActivity;
import com.quanevan.tyty.inst.ui.common.SubviewBase;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.common.header.HeaderBar;
import com.quanevan.tyty.inst.ui.homework.CustomeHomeworkReviewActivity;
import com.quanevan.tyty.qpinst.ui.homework.custom.CreateAgcActivityPort;
import com.quanevan.tyty.qpinst.ui.homework.custom.CreateTypeQpDialog;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * Grid of the user's creation works. It fetches pages of Paper items for GridLoader as the
 * PageRequester and binds each item as the CellAdapter. What a click does depends on mode.
 */
public class CreationWorksPage extends SubviewBase implements DataRequester<Paper>, CellAdapter<Paper> {
    private ListController<Paper, GridView> gridLoader;
    private View createButton;
    private int mode;
    private eCoursewareContentType contentType;
    private eWayCreationType creationType;
    private boolean showCreateButton;
    private boolean multiSelect;
    private String searchKeyword;
    private boolean searchActive;
    private List<Paper> selectedPapers = new ArrayList<>();
    private SelectionListener<Paper> selectionListener;
    private boolean configured;

    public CreationWorksPage(BaseActivity baseActivity, eCoursewareContentType contentType) {
        super(baseActivity);
        this.contentType = contentType;
    }

    /**
     * onInitView reads these flags to choose the create entry and the empty message, so a call
     * made after onInitView does not change either. It returns this so calls can be chained.
     * configured is also passed on to the review activity.
     */
    public CreationWorksPage configure(boolean showCreateButton, boolean multiSelect, eWayCreationType filterType) {
        this.configured = true;
        this.showCreateButton = showCreateButton;
        this.multiSelect = multiSelect;
        this.creationType = filterType;
        return this;
    }

    public void setSelectionListener(SelectionListener<Paper> listener) {
        this.selectionListener = listener;
    }

    @Override
    protected void initView() {
        super.initView();

        PullToRefreshGridView pullToRefreshGridView = (PullToRefreshGridView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshGrid);
        // Portrait shows 3 columns and landscape shows 5.
        int gridCol = AppGlobals.isPortraitUi() ? 3 : 5;
        pullToRefreshGridView.getRefreshableView().setNumColumns(gridCol);

        if (!AppGlobals.isPortraitUi()) {
            setViewVisible(getTopView(), false);
        }

        gridLoader = new ListController<>(getActivity(), this, this, pullToRefreshGridView, 20);
        // Portrait puts the create button in the title bar, while landscape adds an add cell
        // inside the grid. Both lead to openCreateWork.
        if (showCreateButton) {
            if (AppGlobals.isPortraitUi()) {
                // title bar create button
                HeaderBar titleButtons = new HeaderBar();
                addHeader(titleButtons);

                createButton = titleButtons.addColorButton(h.c(R.string.button_c_zuo_chuang));
                createButton.setOnClickListener(view -> onCreateButtonClick(view));
            } else {
                // Grid + button
                gridLoader.setAddButton(h.c(R.string.button_s_chuan), (int index, Object object) -> onCreateRequest(index, object));
            }
        }
        // Raising operation 27 reloads the list. refreshList checks for a null gridLoader because
        // onDestroy clears it.
        getActivity().addMessageListener(27, (index, object) -> refreshList(index, object));

        // The empty state is chosen in this order: the paint-only filter wins first. Pages with a
        // create button pick by role, and limited-creation students get the two-button text. Pages
        // without a create button show only the header, with no body and no buttons.
        if (eWayCreationType.isOnlyPaint(creationType)) {
            gridLoader.setEmptyView(R.drawable.ls_default_works_icon, R.string.nodata_message_content_mine_no_creation_work_yet_stu_for_palette);
        } else {
            if (showCreateButton) {
                if (AppGlobals.user.isTeacher())
                    gridLoader.setEmptyView(R.drawable.ls_default_works_icon, R.string.nodata_message_header_tea_no_creation_work_yet, R.string.nodata_message_content_tea_no_creation_work_yet, new int[]{R.string.description_create});
                else {
                    if (AppGlobals.isLimitedCreation())
                        gridLoader.setEmptyView(R.drawable.ls_default_works_icon, EmptyViewTexts.getHeader(), EmptyViewTexts.getContent(), new String[]{EmptyViewTexts.getFirstButton(), EmptyViewTexts.getSecondButton()});
                    else
                        gridLoader.setEmptyView(R.drawable.ls_default_works_icon, R.string.nodata_message_header_no_creation_work_yet, R.string.nodata_message_content_stu_no_creation_work_yet, new int[]{R.string.description_create});
                }
            }else{
                gridLoader.setEmptyView(R.drawable.ls_default_works_icon, EmptyViewTexts.getHeader(), "", new String[0]);
            }
        }
        gridLoader.setOnItemClickListener((int index, Paper object) -> onPaperClick(index, object));
        gridLoader.start();
    }

    private void onCreateButtonClick(View view) {
        openCreateWork();
    }

    private boolean onCreateRequest(int index, Object object) {
        openCreateWork();
        return false;
    }

    private void refreshList(int index, Object object) {
        if (gridLoader != null) { //collection page had already finished
            gridLoader.refresh();
        }
    }

    /**
     * Mode 5 toggles selection for anything but courseware groups. Mode 2 opens sharing, or
     * toggles selection when multiSelect is set. Mode 1 runs BookSelector and then reloads. Mode 0
     * opens or plays the paper. Any other mode ignores the click.
     */
    private boolean onPaperClick(int index, Paper paper) {
        switch (mode) {
            case 5: {
                if (!paper.isCoursewareGroup()) {
                    toggleSelection(paper);
                }
            }
            break;

            case 2: {
                if (!multiSelect)
                    openPaper(paper);
                else
                    toggleSelection(paper);
            }
            break;

            case 1: {
                BookSelector bookSelector = new BookSelector();
                bookSelector.select(getActivity(), paper, new ResultCallback() {
                    @Override
                    public void onFinish(boolean success) {
                        if (success) {
                            if (gridLoader != null) {
                                gridLoader.refresh();
                                if (gridLoader.getCount() == 0)
                                    gridLoader.setAllLoaded(false);
                            }
                        }else{
                            if (gridLoader != null) {
                                gridLoader.refresh();
                            }
                        }
                    }
                });
            }
            break;

            // Courseware groups open the collection screen. The grid refreshes whenever that
            // screen returns, whatever the result code.
            case 0:
                if (paper.isCoursewareGroup()) {
                    CoursewareCollectContentActivity.start(getActivity(), new CoursewareCollectContentActivity.CourswareParameter(paper.contentId, paper.title, paper.snapshotUrl, true, true, true), new ActivityLauncher.ActivityResultCallback() {
                        @Override
                        public void onActivityForResult(int resultCode, Intent data) {
                            refreshGrid();
                        }
                    });
                } else {
                    // With the story player, AgcShow still goes to the review activity, and every
                    // other type opens in StoryLoader without recording. The last flag is true for
                    // CustomAnswer content or for an answer record type.
                    if (AppGlobals.useStoryPlayer()) {
                        if (paper.contentType == eContentType.AgcShow) {
                            CustomeHomeworkReviewActivity.start(activity, paper.tOpus(), AppGlobals.user.profile.toSUser(), configured, (paper.contentType == eContentType.CustomAnswer || paper.recordType == eRecordType.answer));
                        } else {
                            StoryLoader.open(getActivity(), new StoryLoader.StorySource(paper.toShare()), eLoadStoryType.noRecord, new ResultCallback() {
                                @Override
                                public void onFinish(boolean success) {

                                }
                            });
                        }
                    } else {
                        CustomeHomeworkReviewActivity.start(activity, paper.tOpus(), AppGlobals.user.profile.toSUser(), configured,
                                eContentType.CustomAnswer == paper.contentType || paper.recordType == eRecordType.answer);
                    }
                }
                break;
        }
        return false;
    }

    private void openCreateWork() {
        // Audio is stopped before any create screen opens.
        AppGlobals.audioPlayer.stop();
        if (AppGlobals.isLimitedCreation()) {
            // The cap compares maxCreatCount with the items currently held by the grid. For
            // example, with maxCreatCount 5 and 5 items loaded, a toast is shown and nothing
            // opens.
            if (gridLoader.getCount() < AppGlobals.instConfig.maxCreatCount) {
                CreateAgcActivityPort.start(activity, null, null, null, false, null);
            } else {
                showToast(R.string.description_tst_creation_count_reach_the_upper_limit);
            }
        } else if (eWayCreationType.isOnlyPaint(creationType)) {
            // A drawing result is used only when the code is RESULT_OK, the data is non-null and
            // filePath is non-empty. Otherwise nothing happens.
            DrawingBoardActivity.start(getActivity(), new DoodleData(null, null), new ActivityResultListener() {
                @Override
                public void onActivityResult(int resultCode, Object data) {
                    DoodleData resultData = (DoodleData) data;
                    if (resultCode == Activity.RESULT_OK && resultData != null) {
                        if(TextUtils.isEmpty(resultData.filePath)) return;
                        CreateAgcActivityPort.start(CreationWorksPage.this.getActivity(), new SAgcContent().createDrawAgc(resultData.title, resultData.content, resultData.filePath), null, null, false, null, false, eWayCreationType.onlyPaint, null, null);
                    }
                }
            });
        } else {
            // Teachers and other users get different title and prompt strings in the creation type
            // dialog.
            CreateTypeQpDialog createTypeQpDialog = new CreateTypeQpDialog();
            createTypeQpDialog.show(getActivity(), false, null,
                    h.c(AppGlobals.user.isTeacher() ? R.string.description_creation_courseware : R.string.title_create_product), false, h.c(AppGlobals.user.isTeacher() ? R.string.title_select_creation_work_mode_tea : R.string.title_select_creation_work_mode), null);
        }
    }

    private void openPaper(final Paper paper) {
        // Papers with video are checked with the server before sharing. If the check fails,
        // nothing is shared.
        if (!paper.hasVideo) {
            sharePaper(paper);
        } else {
            // ensure has the video clip
            Services.workService.checkVideo(paper.contentType, paper.contentId, new ServiceCallback() {
                @Override
                public void onFinish(Object response, Exception e) {
                    if (ResponseChecker.check(CreationWorksPage.this.getActivity(), (ServiceResponse) response, e, "", false, true)) {
                        sharePaper(paper);
                    }
                }
            });
        }
    }

    private void sharePaper(Paper paper) {
        boolean isTeacher = AppGlobals.user.isTeacher();
        // Non-teachers sharing a paper that has video use the video action. Teachers, and papers
        // without video, use the default action.
        String actionName = h.c(isTeacher || !paper.hasVideo ? ShareActions.defaultAction : ShareActions.videoAction);
        ShareHelper.share(getActivity(), paper.contentId, paper.title, paper.snapshotUrl,
                paper.contentType, AppGlobals.user.profile.nickname, actionName, AppGlobals.instConfig.isHasAchievement(), isTeacher, isTeacher, isTeacher,
                AppGlobals.user.isManager() || AppGlobals.user.isPrincipal(), AppGlobals.instConfig.needPoster(), paper.user == null ? "" : paper.user.userId, "", false);
    }

    /**
     * The same button toggles search. While a search is active it clears the search. Otherwise it
     * asks for a keyword, stores it, relabels the button and refreshes.
     */
    public void onSearchClick(ColorFiltButton button) {
        if (this.searchActive) {
            clearSearch(button);
        } else {
            new InputDialog(getActivity(), "", h.c(R.string.description_qsrkbmc),
                    new InputDialog.OnAcceptListener() {
                        @Override
                        public void OnAcceptClick(String value) {
                            CreationWorksPage.this.searchKeyword = value;
                            searchActive = true;
                            h.a(button, R.string.button_q_xiao);
                            refreshGrid();
                            button.refresh();
                        }
                    }
            ).show();
        }
    }

    /**
     * The button may be null. The search state is still cleared and the grid still refreshed.
     */
    public void clearSearch(ColorFiltButton button) {
        this.searchKeyword = null;
        this.searchActive = false;
        if (button != null) {
            h.a(button, R.string.button_s_suo);
            button.refresh();
        }
        refreshGrid();
    }

    public int getMode() {
        return mode;
    }

    /**
     * Returns the live list, so later selection changes show through it.
     */
    public List<Paper> getSelectedPapers() {
        return selectedPapers;
    }

    public void refreshGrid() {
        if (gridLoader != null) {
            gridLoader.refresh();
        }
    }


    public void setContentType(eCoursewareContentType contentType) {
        this.contentType = contentType;
        refreshGrid();
    }

    /**
     * The create button is visible only in mode 0. The mode is stored only while gridLoader
     * exists. Calls before onInitView or after onDestroy only change the button. Cells are redrawn
     * because bindCell reads mode.
     */
    public void setMode(int mode) {
        setViewVisible(createButton, mode == 0);
        if (gridLoader != null) {
            this.mode = mode;
            gridLoader.notifyDataChanged();
        }
    }

    @Override
    public void reset() {
        // Returns to mode 0 with an empty selection. setMode then redraws the cells so no
        // selection icons remain.
        this.mode = 0;
        if (selectedPapers != null)
            selectedPapers.clear();

        setMode(mode);
    }

    @Override
    public void onRequesterData(final int pageIndex, int step, final DataReceiver<Paper> callback) {
        // Both endpoints share this callback. On success the papers go to the grid and into the
        // paper cache under their page index. On failure the grid receives null together with a
        // RequestError. While a search is active, the grid is marked fully loaded after every
        // response, so paging stops after the first page of results.
        ServiceCallback onFinished = new ServiceCallback() {
            @Override
            public void onFinish(Object response, Exception e) {
                PapersResponse papersResponse = (PapersResponse) response;
                if (ResponseChecker.check(CreationWorksPage.this.getActivity(), papersResponse, e, h.c(R.string.message_tst_get_create_product))) {
                    callback.receiveArray(papersResponse.papers, null);
                    AppGlobals.app.paperCache.updatePapers(papersResponse.papers, pageIndex);
                } else {
                    callback.receiveArray(null, new RequestError(papersResponse, e));
                }
                if (searchActive && gridLoader != null) {
                        gridLoader.setAllLoaded(true);
                }
            }
        };

        // The paint-only filter lists drawings and ignores searchKeyword. Otherwise the category
        // is creative_area_all only when the institution has a material library and the user is
        // creative. In every other case it is null.
        if (eWayCreationType.isOnlyPaint(creationType)) {
            Services.workService.getDrawings(pageIndex, step, onFinished);
        } else {
            eCategoryType myMaterialsType = null;
            if (AppGlobals.instConfig.myMaterialLibrary != null) {
                if (AppGlobals.user.isCreativeUser()) {
                    myMaterialsType = eCategoryType.creative_area_all;
                }
            }
            Services.creationService.getPapers(pageIndex, step, searchKeyword, myMaterialsType, onFinished);
        }
    }


    @Override
    public void setCellVisible(View cell, boolean visible) {

    }

    @Override
    public View createCellView(ViewGroup parent) {
        return WorkCell.create(getInflater(), parent);
    }

    @Override
    public Class<?> getCellClass() {
        return WorkCell.class;
    }

    @Override
    public void bindCell(final int position, View view, final Paper paper) {
        // Views whose tag is not a WorkCell are left unbound.
        if (view.getTag() instanceof WorkCell) {
            WorkCell cell = (WorkCell) view.getTag();


            // Courseware groups load a group cover and hide the date.
            if (paper.isCoursewareGroup())
                AppGlobals.imageLoader.loadGroupCover(paper.snapshotUrl, cell.coverImage);
            else
                AppGlobals.imageLoader.loadImage(paper.snapshotUrl, cell.coverImage, false);

            cell.titleText.setText(paper.title);
            if (!paper.isCoursewareGroup())
                cell.dateText.setText(DateUtils.toDisplayString(paper.date));
            cell.dateText.setVisibility(paper.isCoursewareGroup() ? View.GONE : View.VISIBLE);

            cell.reviewTag.setVisibility(paper.hasReview() ? View.VISIBLE : View.GONE);

            h.a(cell.reviewTag, R.string.description_ydp);

            // A redo status takes priority over the normal status tag.
            if (paper.redoStatus != null && paper.redoStatus == eRedoStatus.redo) {
                WorkTagHelper.showRedo(cell.statusView);
            } else {
                WorkTagHelper.showStatus(cell.statusView, paper, false);
            }

            // The delete icon appears only in mode 1. The send icon appears in mode 2, and in mode
            // 5 for anything but groups. Folders never show it.
            setViewVisible(cell.deleteIcon, this.mode == 1);
            boolean showSendIcon = paper.isFolder() ? false : (mode == 2 || (mode == 5 && !paper.isCoursewareGroup()));
            setViewVisible(cell.sendIcon, showSendIcon);
            // Creative users always see the share icon. Other users see the icon matching the
            // selected state.
            if (AppGlobals.user.isCreativeUser()) {
                h.a(cell.sendIcon, R.drawable.ls_share_btn);
            } else {
                boolean selected = isSelected(paper);
                h.a(cell.sendIcon, selected ? R.drawable.ls_icon_send_portrait : R.drawable.ls_icon_send_n);
            }

            cell.groupTag.setVisibility(paper.isCoursewareGroup() ? View.VISIBLE : View.GONE);
            h.a(cell.groupTag, LayoutResolver.pick(R.drawable.ls_tag_coursewaregroup, R.drawable.ls_tag_coursewaregroup_portrait));
        }
    }

    private void toggleSelection(Paper paper) {
        if (selectedPapers == null)
            selectedPapers = new ArrayList<>();

        if (isSelected(paper)) {
            selectedPapers.remove(paper);
        } else {
            selectedPapers.add(paper);
        }
        if (gridLoader != null)
            gridLoader.notifyDataChanged();

        // The listener receives whether anything is selected, plus the live list.
        if (selectionListener != null) {
            selectionListener.getItems(selectedPapers.size() > 0, selectedPapers);
        }
    }

    /**
     * Papers match on contentId and contentType rather than object identity. contentId must be
     * non-null on the paper passed in.
     */
    private boolean isSelected(Paper paper) {
        if (selectedPapers == null || selectedPapers.size() == 0)
            return false;

        for (Paper item : selectedPapers) {
            if (paper.contentId.equals(item.contentId) && paper.contentType == item.contentType) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // gridLoader is set to null after release so that late callbacks can check for it.
        if (gridLoader != null) {
            gridLoader.release();
            gridLoader = null;
        }
    }

    /**
     * Moving needs a non-empty grid whose first item is a courseware group and whose last item is
     * Agc. gridLoader is used here without a null check, so call this only before onDestroy.
     */
    public boolean canMove() {
        if (gridLoader.getData() == null || gridLoader.getData().size() <= 0) {
            showToast(h.c(R.string.message_tst_move_no_courseware_group));
            return false;
        }
        if (gridLoader.getData() != null && gridLoader.getData().get(0).isCoursewareGroup() != true) {
            showToast(h.c(R.string.message_tst_move_no_courseware_group));
            return false;
        }

        if (gridLoader.getData() != null && gridLoader.getData().get(gridLoader.getCount() - 1).contentType != eContentType.Agc) {
            showToast(h.c(R.string.message_tst_no_movable_courseware));
            return false;
        }

        return true;
    }
}
