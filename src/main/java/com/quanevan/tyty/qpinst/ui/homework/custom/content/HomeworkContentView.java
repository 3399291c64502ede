package com.quanevan.tyty.qpinst.ui.homework.custom.content;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.FileUtils;
import com.quanevan.common.Utils.PermissionUtils;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.DataCallback;
import com.quanevan.common.cominterface.PairCallback;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.common.Services;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.eFileType;
import com.quanevan.service.social.model.SAgcAttach;
import com.quanevan.service.social.model.SAgcAudio;
import com.quanevan.service.social.model.SAgcContent;
import com.quanevan.service.social.model.SAgcVideo;
import com.quanevan.service.social.model.SContentPage;
import com.quanevan.service.social.model.SCoursewares;
import com.quanevan.service.social.model.SPageItem;
import com.quanevan.service.social.model.agc.eCoursewareContentType;
import com.quanevan.service.social.model.eAgcType;
import com.quanevan.service.social.model.eWayCreationType;
import com.quanevan.service.user.model.SongModel;
import com.quanevan.service.utils.LSLogUtils;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.customView.ConfirmDialog;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.customView.LoadingDialog;
import com.quanevan.tyty.common.model.DataReceiver;
import com.quanevan.tyty.common.model.DataRequester;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.tools.ImageSizeUtils;
import com.quanevan.tyty.common.tools.IntentUtils;
import com.quanevan.tyty.common.ui.ButtonStateUtils;
import com.quanevan.tyty.common.ui.UrlChecker;
import com.quanevan.tyty.common.ui.base.CellCallbacks;
import com.quanevan.tyty.common.ui.base.CellListHelper;
import com.quanevan.tyty.common.ui.base.ContentLifecycle;
import com.quanevan.tyty.common.ui.base.ContentPagerHelper;
import com.quanevan.tyty.common.ui.base.ViewFinder;
import com.quanevan.tyty.commonqp.layout.LayoutResolver;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.PageTurningPointActivty;
import com.quanevan.tyty.inst.customView.MedialSelector.MediaSelector;
import com.quanevan.tyty.inst.customView.widget.DefDividerItemDecoration;
import com.quanevan.tyty.inst.ui.common.tools.solvent.Question;
import com.quanevan.tyty.inst.ui.homework.custom.ActionSheet;
import com.quanevan.tyty.inst.ui.homework.custom.HomeworkMediaHelper;
import com.quanevan.tyty.inst.ui.homework.custom.MusicPickerDialog;
import com.quanevan.tyty.inst.ui.homework.custom.PageListener;
import com.quanevan.tyty.inst.ui.homework.custom.SelectMediaDialog;
import com.quanevan.tyty.inst.ui.homework.custom.SelectMediaModeDialogFragment;
import com.quanevan.tyty.inst.ui.homework.custom.ViewSnapshot;
import com.quanevan.tyty.inst.ui.homework.custom.agc.iEditAgcController;
import com.quanevan.tyty.inst.ui.homework.custom.dotask.ContentItem;
import com.quanevan.tyty.inst.ui.homework.custom.dotask.ContentPreviewCell;
import com.quanevan.tyty.inst.ui.homework.custom.dotask.PictureFrameView;
import com.quanevan.tyty.inst.ui.homework.custom.dotask.PositionText;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import solid.ren.skinlibrary.b.h;

/**
 * Editor and preview for the pages of a homework or practice work. A thumbnail strip and a
 * ViewPager of full pages are kept in step, with the add, edit, audio, text, draw board and frame
 * buttons alongside. All content lives in contentModel, which this view drives. The view is also
 * the data source and cell callback for the strip.
 */
public class HomeworkContentView extends BaseSubview implements DataRequester<ContentItem>, ContentLifecycle<ContentItem>, CellCallbacks<ContentItem> {

    private ColorFiltImageView addButton;
    private ColorFiltImageView editButton;
    private TextView editTextView;
    private RecyclerView contentRecyclerView;
    private ViewPager contentPager;
    private ContentPagerHelper<ContentItem> pagerHelper;
    private CellListHelper<ContentItem, ContentPreviewCell> cellAdapter;
    private TextView reminderText;
    private TextView pageText;
    private View leftArrow;
    private View rightArrow;
    private ImageView deleteAudioButton;
    private ImageView addAudioButton;
    private ImageView addTextButton;
    private ImageView editBoardButton;
    private View operateContainer;
    private ImageView pictureFrameButton;
    private Handler handler;
    /**
     * True while a drag reorders pages. onPageSelected then skips re-notifying and scrolling the
     * strip. A page selection or a cell click clears it.
     */
    private boolean pageChanging;
    /**
     * In edit mode, cells show delete buttons and a long press starts a drag instead of entering
     * edit mode.
     */
    private boolean editMode;
    /**
     * Once true, add and add-text create writing text instead of opening the media dialog or
     * adding plain text. It is reset only when the content drops to zero pages.
     */
    private boolean audioRecorded;
    private MusicPickerDialog musicDialogAsync;
    public SelectMediaDialog.eSelectMediaMode selectMode;
    private MusicPickerDialog musicDialog;
    private List<ContentPreviewCell> cellList;
    /**
     * buildPreviewList clears and refills this one instance, so the pager and the strip see the
     * same list.
     */
    private List<ContentItem> previewList = new ArrayList<>();

    private LoadingDialog loadingDialog;

    private ContentModel contentModel;
    private boolean isVideoMode;
    private boolean isFromCourse;
    private boolean isPracticeMode;
    private String audioPath;
    /**
     * Sticky flag: the first successful add sets it, and only an empty content clears it again.
     */
    private boolean mediaChanged;
    /**
     * Gates the record button on audio-only cells. It is set through setMediaFlag.
     */
    boolean showFlag = true;
    /**
     * Combined with every setAddButtonEnabled request. When false, the add button stays grey
     * whatever a binding asks for.
     */
    boolean canAdd = true;

    private PageListener pageListener;

    private View containerView;

    private boolean allowAddPhoto;
    private eWayCreationType creationType = eWayCreationType.all;

    private eAgcType agcType;
    private String workId;

    private eCoursewareContentType coursewareType;

    private String taskName;

    private AudioCallback audioCallback;
    private String agcTitle;

    private String extraInfo;

    private boolean isNewWork;

    private boolean isCreatedRecently;

    private boolean hasVideo;

    private boolean isSingleTask;

    private boolean hasPageBreak;
    private iEditAgcController editController;

    public interface AudioCallback {
        void setAddEnabled(boolean enabled);

        void setEditEnabled(boolean enabled);

        void setRecordEnabled(boolean enabled);
    }

    public void setAudioCallback(AudioCallback audioCallback) {
        this.audioCallback = audioCallback;
    }

    /**
     * Plain content constructor. A null agcContent leaves isCreatedRecently false here. Video
     * choices then skip the access check, unlike with the full constructor.
     */
    public HomeworkContentView(BaseActivity context, SAgcContent agcContent, eContentType type) {
        super(context, LayoutResolver.pick(R.layout.layout_content, R.layout.layout_content_port));
        handler = new Handler();
        isNewWork = true;
        // A ParseException from the date check leaves hasVideo and isCreatedRecently false,
        // because they are never assigned.
        try {
            isCreatedRecently = agcContent != null
                    && (agcContent.createdDate == null || DateUtils.isRecentDate(agcContent.createdDate));
            // Only page 0 decides whether this is a video-page work, matching hasVideoPage and
            // buildPreviewList.
            boolean hasVideoPage = agcContent != null && agcContent.pages != null && agcContent.pages.size() > 0
                    && agcContent.pages.get(0).hasPageVideo();
            hasVideo = (agcContent != null && agcContent.agcVideo != null) || hasVideoPage;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        contentModel = ContentModel.create(false, agcContent, type, eCoursewareContentType.none, this);
    }

    /**
     * Single-task constructor. isSingleTask sends page-turning results to finishAudioSave instead
     * of saving. The reminder is refreshed whenever the model reports a content change.
     */
    public HomeworkContentView(BaseActivity context, boolean isEditing, boolean isFromCourse, boolean isVideoMode, String audioPath, boolean isPracticeMode, List<SAgcAttach> attaches, final SAgcContent agcContent, boolean needShowVideo, boolean extraFlag, String agcTitle, String extraInfo, boolean hasPageBreak) {
        super(context, LayoutResolver.pick(R.layout.layout_content, R.layout.layout_content_port));
        handler = new Handler();
        this.isFromCourse = isFromCourse;
        this.isVideoMode = isVideoMode;
        this.audioPath = audioPath;
        this.isPracticeMode = isPracticeMode;
        isSingleTask = true;
        this.agcTitle = agcTitle;
        this.extraInfo = extraInfo;
        this.hasPageBreak = hasPageBreak;
        contentModel = ContentModel.createForPractice(isEditing, isFromCourse, isVideoMode, attaches, agcContent, this, needShowVideo);
        // This listener may fire before onInitViews; updateReminderText skips the view until
        // reminderText exists.
        contentModel.setOnContentChangedListener(() -> {
            updateReminderText();
        });
    }

    /**
     * Delegates with extraFlag set to false.
     */
    public HomeworkContentView(BaseActivity context, boolean isEditing, boolean isFromCourse, boolean isVideoMode, String audioPath, boolean isPracticeMode, List<SAgcAttach> attaches, final SAgcContent agcContent, boolean needShowVideo, String agcTitle, String extraInfo, boolean hasPageBreak) {
        this(context, isEditing, isFromCourse, isVideoMode, audioPath, isPracticeMode, attaches, agcContent, needShowVideo, false, agcTitle, extraInfo, hasPageBreak);
    }

    /**
     * Delegates with no select mode and no work id, so no courseware is linked after saving.
     */
    public HomeworkContentView(BaseActivity context, boolean isPracticeMode, String audioPath, final SAgcContent agcContent, boolean allowAddPhoto, eWayCreationType creationType, eAgcType agcType, String taskName, String agcTitle, String extraInfo, eCoursewareContentType coursewareType) {
        this(context, isPracticeMode, audioPath, agcContent, null, allowAddPhoto, creationType, agcType, null, taskName, agcTitle, extraInfo, coursewareType);
    }

    /**
     * Full creation constructor. A non-null selectMode starts the matching record, write or
     * local-audio flow at the end of onInitViews. A null agcContent counts as recently created, so
     * video choices go through checkAccess, and checkAccess always grants in practice mode.
     */
    public HomeworkContentView(BaseActivity context, boolean isPracticeMode, String audioPath, final SAgcContent agcContent, SelectMediaDialog.eSelectMediaMode selectMode, boolean allowAddPhoto, eWayCreationType creationType, eAgcType agcType, String workId, String taskName, String agcTitle, String extraInfo, eCoursewareContentType coursewareType) {
        super(context, LayoutResolver.pick(R.layout.layout_content, R.layout.layout_content_port));
        handler = new Handler();
        isNewWork = true;
        this.isPracticeMode = isPracticeMode;
        this.audioPath = audioPath;
        this.selectMode = selectMode;
        try {
            isCreatedRecently = agcContent == null || agcContent.createdDate == null
                    || DateUtils.isRecentDate(agcContent.createdDate);
            boolean hasVideoPage = agcContent != null && agcContent.pages != null && agcContent.pages.size() > 0
                    && agcContent.pages.get(0).hasPageVideo();
            hasVideo = (agcContent != null && agcContent.agcVideo != null) || hasVideoPage;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        this.allowAddPhoto = allowAddPhoto;
        this.creationType = creationType;
        this.agcType = agcType;
        this.workId = workId;
        this.coursewareType = coursewareType;
        this.taskName = taskName;
        this.agcTitle = agcTitle;
        this.extraInfo = extraInfo;
        // The content type is always Agc on this path.
        contentModel = ContentModel.create(false, agcContent, eContentType.Agc, coursewareType, this);
    }

    public void setPageListener(PageListener pageListener) {
        this.pageListener = pageListener;
    }

    public ContentModel getContentModel() {
        return contentModel;
    }

    /**
     * Views and listeners must be bound before data is set and loaded. The pre-chosen selectMode
     * flow runs last, after everything is wired.
     */
    @Override
    protected void initView() {
        operateContainer = (View) findView(R.id.content_operate_container);
        if (null != editController) {
            operateContainer.setVisibility(editController.isEditable() ? View.VISIBLE : View.GONE);
        }
        // When both an edit controller and a page listener are set, the page listener's choice
        // wins because it is applied second.
        if (null != pageListener) {
            operateContainer.setVisibility(pageListener.isOperateVisible() ? View.VISIBLE : View.GONE);
        }
        // In video-only practice without audio, the camera opens immediately instead of waiting
        // for the add button.
        if (AppGlobals.instConfig.isPracticeOnlyHasVideoMode() && isPracticeMode && TextUtils.isEmpty(audioPath)) {
            contentModel.shootVideo(agcTitle, extraInfo, hasPageBreak);
        }

        addButton = (ColorFiltImageView) findView(R.id.content_add_btn);
        h.a(addButton, R.drawable.ls_dowork_add_btn_portrait);
        editButton = (ColorFiltImageView) findView(R.id.content_edit_btn);
        editTextView = (TextView) findView(R.id.content_edit_tv);
        editButton.enableFilter();
        addButton.setOnClickListener(v1 -> {
            onAddClick(v1);
        });
        editButton.setOnClickListener(v1 -> {
            onEditClick(v1);
        });
        // update the edit buttons state to enable or disable based on content availability
        editButton.setClickable(!isContentEmpty());
        h.a(editButton, isContentEmpty() ? R.drawable.ls_dowork_edit_btn_disabled_portrait : R.drawable.ls_dowork_edit_btn_portrait);
        h.a(editTextView, R.string.button_b_ji_bian);
        contentRecyclerView = (RecyclerView) findView(R.id.content_recyclerview);

        if (AppGlobals.isVerticalPreview()) {
            int divideW = ButtonStateUtils.dimenPx(getActivity(), R.dimen.px_20);
            cellAdapter = new CellListHelper<ContentItem, ContentPreviewCell>(getActivity(), contentRecyclerView, new DefDividerItemDecoration(getActivity(), 0, 0, divideW, false), 1, 1);
        } else {
            cellAdapter = new CellListHelper<ContentItem, ContentPreviewCell>(getActivity(), contentRecyclerView, null, 0, 1);
        }
        cellAdapter.setup(this, this, -1);

        rightArrow = (View) findView(R.id.content_page_right);
        leftArrow = (View) findView(R.id.content_page_left);
        reminderText = (TextView) findView(R.id.content_use_reminder);
        updateReminderText();

        contentPager = (ViewPager) findView(R.id.content_viewpager);
        pageText = (TextView) findView(R.id.content_page_tv);
        containerView = (View) findView(R.id.edit_content_container);
        pagerHelper = new ContentPagerHelper<ContentItem>(getActivity(), this, contentPager);

        deleteAudioButton = (ImageView) findView(R.id.delete_exist_audio);
        addAudioButton = (ImageView) findView(R.id.edit_content_add_audio);
        addTextButton = (ImageView) findView(R.id.edit_content_add_text);
        h.a(addTextButton, R.drawable.ls_icon_script_describe);
        editBoardButton = (ImageView) findView(R.id.edit_content_edit_board);
        h.a(editBoardButton, R.drawable.ls_icon_draw_board);

        pictureFrameButton = (ImageView) findView(R.id.edit_content_picture_frame);
        // With picture frames enabled, pager data is set only after the frames load, so pages bind
        // with frame data available. Otherwise it is set at once.
        if (AppGlobals.instConfig.hasPictureFrame()) {
            pictureFrameButton.setVisibility(View.VISIBLE);
            contentModel.loadPictureFrames(new ResultCallback() {
                @Override
                public void onFinish(boolean value) {
                    pagerHelper.setData(buildPreviewList());
                }
            });
        } else {
            pagerHelper.setData(buildPreviewList());
        }
        cellAdapter.load();

        // With no pages, or a video work, the page toolbar is hidden. Writing mode with pages
        // counts audio as already recorded, so add-text creates writing text.
        if (contentModel.getPageCount() != 0 && !hasVideoPage()) {
            if (contentModel.isWritingMode()) {
                audioRecorded = true;
                showAudioOnlyLayout();
            }
        } else {
            setToolbarVisibility(View.GONE, View.GONE);
        }
        updatePageCounter(0);
        deleteAudioButton.setOnClickListener(view -> {
            onDeleteAudioClick(view);
        });
        addAudioButton.setOnClickListener(view -> {
            onRecordAudioClick(view);
        });
        addTextButton.setOnClickListener(view -> {
            onAddTextClick(view);
        });
        editBoardButton.setOnClickListener(view -> {
            onEditBoardClick(view);
        });
        pictureFrameButton.setOnClickListener(view -> {
            onPictureFrameClick(view);
        });

        // Swiping is disabled, so only drag swaps reach this listener.
        cellAdapter.setSwapListener(new CellListHelper.SwapListener<ContentPreviewCell>() {
            @Override
            public boolean isSwipeEnabled() {
                return false;
            }

            @Override
            public void onSwap(ContentPreviewCell vh1, ContentPreviewCell vh2) {
                // Mutes strip syncing for the setCurrentItem call below, so the strip is not
                // reloaded in the middle of a drag.
                pausePageListening();

                // update raw content pages
                contentModel.getPages().clear();
                // The page list is rebuilt in the adapter's new order. Items without a page, such
                // as a whole-work video or a single audio item, never enter it.
                for (ContentItem item : cellAdapter.getItems()) {
                    if (item.page != null) {
                        contentModel.getPages().add(item.page);
                    }
                }

                int pos1 = vh1.getAdapterPosition();
                int pos2 = vh2.getAdapterPosition();

                // Only the two swapped cells get new index labels. Other cells keep theirs until
                // the next bind.
                vh1.indexText.setText(String.valueOf(pos2 + 1));
                vh2.indexText.setText(String.valueOf(pos1 + 1));
                h.b(vh1.border, R.drawable.bg_yellow_bolder);
                // Refreshes the pager so it matches the new page order before jumping to the moved
                // page.
                refreshPager();
                contentPager.setCurrentItem(pos2);
            }
        });
        cellAdapter.setOnItemClickListener((cell, pos, model) -> {
            onCellClick(cell, pos, model);
        });
        cellAdapter.setOnItemLongClickListener((holder, pos) -> {
            return onCellHold(holder, pos);
        });

        contentPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int pageIndex) {
                // Any playback stops when the page changes.
                contentModel.stopPlaying();
                // The strip follows the pager, except during a drag.
                if (!pageChanging) {
                    cellAdapter.notifyDataSetChanged();
                    contentRecyclerView.smoothScrollToPosition(pageIndex);
                }
                // reflect whether the selected page has audio
                updateAudioButton(contentModel.hasPageAudio(pageIndex));
                updatePageCounter(pageIndex);
                updateArrowState(pageIndex);
                // Re-arms strip syncing after a drag-triggered selection.
                resumePageListening();
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        if (selectMode == SelectMediaDialog.eSelectMediaMode.audio) {
            contentModel.resetPlayer();
            contentModel.recordAudio();
        } else if (selectMode == SelectMediaDialog.eSelectMediaMode.write) {
            contentModel.addWritingText(true, this::onAudioDone);
        } else if (selectMode == SelectMediaDialog.eSelectMediaMode.local_audio) {
            startLocalAudio();
        }
    }

    /**
     * Decision order: the edit controller is only notified and does not stop the chain. A page
     * listener then takes over completely. After that, paint-only, practice and video modes choose
     * the flow, with the media dialog as the default.
     */
    private void onAddClick(View view) {
        if (editController != null) {
            editController.onClickAddCell();
        }
        if (null != pageListener) {
            pageListener.onAddCell();
        } else if (eWayCreationType.isOnlyPaint(creationType)) {
            contentModel.addFromPalette(value -> {
                onLoadPhotoResult(value);
            });
        } else if (isPracticeMode) {
            boolean isOnlyVideo = AppGlobals.instConfig.isPracticeOnlyHasVideoMode();
            // With audio already present, practice skips checkAccess. Without audio it goes
            // through checkAccess, which always grants in practice mode, so both paths lead to the
            // same choice.
            if (!TextUtils.isEmpty(audioPath)) {
                if (isOnlyVideo) {
                    contentModel.shootVideo(agcTitle, extraInfo, hasPageBreak);
                } else {
                    showMediaModeDialog();
                }
            } else {
                checkAccess(value -> {
                    onAddChoice(isOnlyVideo, value);
                });
            }
        } else {
            if (isVideoMode) {
                showSelectMediaDialog();
            } else {
                showMediaModeDialog();
            }
        }
    }

    /**
     * Passes the count after the palette add. onPageCount acts only when that count is zero.
     */
    private void onLoadPhotoResult(boolean value) {
        if (value) {
            onPageCount(contentModel.getPageCount());
        }
    }

    private void onAddChoice(boolean isOnlyVideo, boolean value) {
        if (value) {
            if (isOnlyVideo) {
                contentModel.shootVideo(agcTitle, extraInfo, hasPageBreak);
            } else {
                showMediaModeDialog();
            }
        }
    }

    private void onEditClick(View view) {
        toggleEditMode();
    }

    private void onDeleteAudioClick(View view) {
        contentModel.deleteAudio();
    }

    private void onRecordAudioClick(View view) {
        PermissionUtils.instance.request(getActivity(), new String[]{"android.permission.RECORD_AUDIO"}, new ResultCallback() {
            @Override
            public void onFinish(boolean value) {
                if (value) {
                    contentModel.startRecord();
                }
            }
        });
    }

    /**
     * After a recording, text is added as writing text; otherwise it is added as plain page text.
     */
    private void onAddTextClick(View view) {
        if (audioRecorded) {
            contentModel.addWritingText(false, null);
        } else {
            contentModel.addText();
        }
    }

    private void onEditBoardClick(View view) {
        contentModel.openDrawBoard();
    }

    private void onPictureFrameClick(View view) {
        contentModel.openPictureFrame();
    }


    /**
     * Clears the drag flag so that the resulting selection also scrolls the strip, then jumps to
     * the page with animation.
     */
    private void onCellClick(ContentPreviewCell vh, int pos, ContentItem model) {
        resumePageListening();
        contentPager.setCurrentItem(pos, true);
        cellAdapter.notifyDataSetChanged();
    }

    /**
     * The first long press enters edit mode, and a later one starts a drag. Returning false leaves
     * the event unconsumed.
     */
    private boolean onCellHold(RecyclerView.ViewHolder holder, int pos) {
        if (editMode) {
            cellAdapter.startDrag(holder);
        } else {
            toggleEditMode();
        }
        return false;
    }

    private void onAudioDone(boolean succeeded) {
        if (succeeded) {
            audioRecorded = true;
        }
    }

    public void clearSelectMode() {
        selectMode = null;
    }

    /**
     * Priority: video mode, page break, special writing text, video-only practice, page listener,
     * edit controller, then the content's own help text. Paint-only creation overrides every other
     * choice.
     */
    private void updateReminderText() {
        String text;
        if (isVideoMode) {
            text = contentModel.getVideoModeHelpText();
        } else if (hasPageBreak) {
            text = contentModel.getPageBreakHelpText();
        } else if (AppGlobals.instConfig.hasSpecialWritingModeText(AppGlobals.user)) {
            text = contentModel.getWritingHelpText();
        } else if (AppGlobals.instConfig.isPracticeOnlyHasVideoMode() && isPracticeMode) {
            text = contentModel.getVideoOnlyHelpText();
        } else if (pageListener != null) {
            text = pageListener.getHelpText();
        } else if (null != editController) {
            text = editController.getHelptext();
        } else if (AppGlobals.instConfig.hasSheetMusicContent || AppGlobals.instConfig.hasMaterial) {
            if (agcType != null) {
                text = agcType == eAgcType.music_score ? h.c(R.string.description_do_music_score_step_desc) : contentModel.getHelpText();
            } else {
                text = contentModel.getHelpText();
            }
        } else {
            text = contentModel.getHelpText();
        }
        if (eWayCreationType.isOnlyPaint(creationType)) {
            text = h.c(R.string.description_do_palette_score_step_desc);
        }
        if (reminderText != null) {
            reminderText.setText(text);
        }
    }

    public void startLocalAudio() {
        showMusicPicker(true);
    }

    /**
     * On first use, the song list is read off the main thread. Later calls reuse the dialog and
     * only show it again.
     */
    public void showMusicPicker(boolean checked) {
        if (musicDialog == null) {
            new Thread(this::loadAudioList).start();
        } else {
            if (!musicDialog.isShowing()) {
                musicDialog.show();
            }
        }
    }

    /**
     * Runs on a worker thread. The dialog is built back on handler's thread, which is the thread
     * that created this view.
     */
    private void loadAudioList() {
        List<SongModel> songList = MediaSelector.getInstance().getLocalSongs(getActivity());
        Log.d("zx", new Gson().toJson(songList));
        handler.post(() -> {
            showSongPicker(songList);
        });
    }

    /**
     * A pick replaces the current audio with the local file without saving it. Cancel and dismiss
     * restore the previous audio.
     */
    private void showSongPicker(List<SongModel> songList) {
        musicDialog = new MusicPickerDialog(getActivity(), songList);
        musicDialog.setListener(new MusicPickerDialog.Listener() {
            @Override
            public void onSongPicked(SongModel songModel) {
                // The file can be gone since the list was read. That case is handled like a
                // cancel.
                if (new File(songModel.getFileUrl()).exists()) {
                    contentModel.resetPlayer();
                    contentModel.clearAudio();
                    contentModel.setLocalAudio(songModel.getFileUrl(), false);
                    setAddEnabled(true);
                    setEditEnabled(false);
                } else {
                    ToastUtils.show(getActivity(), h.c(R.string.description_audio_has_removed_or_delete));
                    onCancel();
                }
            }

            @Override
            public void onCancel() {
                setAddEnabled(true);
                setEditEnabled(true);
                contentModel.restoreAudio();
            }

            @Override
            public void onDismiss() {
                setAddEnabled(true);
                setEditEnabled(true);
                contentModel.restoreAudio();
            }
        });
        musicDialog.show();
    }

    public int getCellCount() {
        return cellAdapter.getItems().size();
    }

    public boolean hasAudioUrl() {
        return contentModel.getAudio() != null && !TextUtils.isEmpty(contentModel.getAudio().audioUrl);
    }

    /**
     * Audio-only content uses the plain picker. Otherwise the picker that spreads the song over
     * the photo pages is used.
     */
    public void onMusicClick() {
        if (isAudioOnly()) {
            startLocalAudio();
        } else {
            showMusicDialog();
        }
    }

    public void showMusicDialog() {
        if (musicDialogAsync == null) {
            new Thread(this::loadMusicList).start();
        } else {
            if (!musicDialogAsync.isShowing()) {
                musicDialogAsync.show();
            }
        }
    }

    /**
     * Same worker-then-main-thread pattern as loadAudioList.
     */
    private void loadMusicList() {
        List<SongModel> songList = MediaSelector.getInstance().getLocalSongs(getActivity());
        Log.d("zx", new Gson().toJson(songList));
        handler.post(new Runnable() {
            @Override
            public void run() {
                musicDialogAsync = new MusicPickerDialog(getActivity(), songList);
                musicDialogAsync.setListener(new MusicPickerDialog.Listener() {
                    @Override
                    public void onSongPicked(SongModel songModel) {
                        if (new File(songModel.getFileUrl()).exists()) {
                            // With one photo, the whole song covers it. With several photos, the
                            // user first sets the page-turning points. With no photos, only the
                            // local-audio branch below can apply.
                            if (collectPhotoUrls().size() == 1) {
                                SAgcAudio sAgcAudio = new SAgcAudio();
                                sAgcAudio.audioUrl = songModel.getFileUrl();
                                // This is a single breakpoint at the song's end, so one page plays
                                // the whole song. If the library reports 0, the length is read
                                // from the file in milliseconds and divided by 1000. Example: a
                                // 95400 ms file gives "95".
                                sAgcAudio.breakpoint = IntentUtils.joinBreakpoints(new int[]{songModel.getDuration()});
                                if (Float.valueOf(sAgcAudio.breakpoint) == 0) {
                                    sAgcAudio.breakpoint = String.valueOf(Math.round(IntentUtils.getAudioDuration(sAgcAudio.audioUrl) / 1000));
                                }
                                contentModel.setAudio(sAgcAudio);
                                setAddEnabled(true);
                                setEditEnabled(false);
                                reloadPages();
                                refreshPageViews();
                            } else if (collectPhotoUrls().size() > 1) {
                                showSelectLocalAudioTip(songModel);
                            }
                            // This also runs after the branch above. In local-audio mode, or when
                            // some page already holds page audio, the song is additionally set as
                            // local audio. It is saved only when the mode is not local audio.
                            if (((selectMode != null) && (selectMode == SelectMediaDialog.eSelectMediaMode.local_audio)) ||
                                    hasPageAudio()) {
                                if (new File(songModel.getFileUrl()).exists()) {
                                    boolean saveAudio = selectMode == null || selectMode != SelectMediaDialog.eSelectMediaMode.local_audio;
                                    contentModel.setLocalAudio(songModel.getFileUrl(), saveAudio);
                                    setAddEnabled(true);
                                    setEditEnabled(false);
                                    reloadPages();
                                    refreshPageViews();
                                }
                            }
                        } else {
                            ToastUtils.show(getActivity(), h.c(R.string.description_audio_has_removed_or_delete));
                        }
                    }

                    @Override
                    public void onCancel() {
                        // Cancel resets the host buttons only in local-audio mode.
                        if ((selectMode != null) && (selectMode == SelectMediaDialog.eSelectMediaMode.local_audio)) {
                            setAddEnabled(true);
                            setEditEnabled(false);
                        }
                    }

                    @Override
                    public void onDismiss() {
                    }
                });
                musicDialogAsync.show();
            }
        });
    }

    /**
     * True if any page has a PageAudio item whose url is non-null. An empty url string still
     * counts.
     */
    public boolean hasPageAudio() {
        for (SContentPage page : getPages()) {
            if (page != null && page.items != null && page.items.size() > 0) {
                for (SPageItem item : page.items) {
                    if (item.fileType == eFileType.PageAudio && item.contentUrl != null) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * A single page holding only one item decides by that item alone, ignoring the mode. Any other
     * layout falls back to the current select mode.
     */
    public boolean isAudioOnly() {
        if (getPages().size() == 1) {
            SContentPage page = getPages().get(0);
            if (page.items != null && page.items.size() == 1) {
                return page.items.get(0).fileType == eFileType.PageAudio;
            }
        }
        return (selectMode != null) && (
                selectMode == SelectMediaDialog.eSelectMediaMode.local_audio ||
                selectMode == SelectMediaDialog.eSelectMediaMode.audio);
    }

    public void showSelectLocalAudioTip(SongModel songModel) {
        ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
        confirmDialog.setTitleText(h.c(R.string.title_t_shi));
        confirmDialog.setMessageText(h.c(R.string.description_select_local_audio_success_next_step));
        confirmDialog.setCancelable(true);
        confirmDialog.setNegativeButton(h.c(R.string.button_re_add), view -> onReAddClick(view));
        confirmDialog.setPositiveButton(h.c(R.string.button_set_point_of_page_turning), view -> onSetPageTurningClick(songModel, view));
        confirmDialog.show();
    }

    private void onReAddClick(View view) {
        showMusicDialog();
    }

    private void onSetPageTurningClick(SongModel songModel, View view) {
        if (new File(songModel.getFileUrl()).exists()) {
            openPageTurningPoint(songModel);
        } else {
            showToast(h.c(R.string.description_file_no_exist));
        }
    }

    /**
     * The duration is the last breakpoint, which is the end of the audio. Example: breakpoints 10,
     * 25, 40 give 40. Returns null when there is no audio or the breakpoints cannot be parsed.
     */
    public SongModel buildSongModel() {
        if (contentModel.getAudio() != null) {
            SongModel songModel = new SongModel();
            songModel.setFileUrl(contentModel.getAudio().audioUrl);
            int[] breakpoints = IntentUtils.parseBreakpoints(contentModel.getAudio().breakpoint);
            if (breakpoints != null) {
                songModel.setDuration(breakpoints[breakpoints.length - 1]);
                return songModel;
            }
        }
        return null;
    }

    /**
     * Single-task or page-listener callers only store the result and refresh. Other callers also
     * save the content under the title returned by the screen. The first path calls audioCallback
     * without a null check, so it must be set beforehand.
     */
    public void openPageTurningPoint(SongModel songModel) {
        if (songModel != null) {
            String courseName = h.c(agcType != null && agcType == eAgcType.music_score ? R.string.description_music : R.string.description_course);

            if (isSingleTask || pageListener != null) {
                PageTurningPointActivty.startSimple(getActivity(), songModel, new Gson().toJson(collectPhotoUrls()), true, (resultCode, data) -> {
                    if (resultCode == Activity.RESULT_OK) {
                        SAgcAudio sAgcAudio = IntentUtils.parseResult(data, SAgcAudio.class);
                        if (sAgcAudio != null) {
                            contentModel.setAudio(sAgcAudio);
                            audioCallback.setEditEnabled(false);
                            audioCallback.setAddEnabled(true);
                            audioCallback.setRecordEnabled(false);
                            finishAudioSave();
                        }
                    }
                });
            } else {
                PageTurningPointActivty.startWithTitle(getActivity(), songModel, new Gson().toJson(collectPhotoUrls()), courseName, contentModel.getTitle(), (resultCode, data) -> {
                    if (resultCode == Activity.RESULT_OK) {
                        SAgcAudio sAgcAudio = IntentUtils.parseResult(data, SAgcAudio.class);
                        String textTitle = data.getStringExtra("KTextTitle");
                        if (sAgcAudio != null) {
                            contentModel.setAudio(sAgcAudio);
                            saveContent(textTitle);
                        }
                    }
                });
            }
        }
    }

    /**
     * Re-opens the turning-point screen with the current audio. In multi-task mode, an unsaved
     * work with an unchanged title closes the activity without saving. Any other result is saved
     * under the returned title. The result must carry KTextTitle, because equals is called on it.
     */
    public void launchPageTurning() {
        final SongModel songModel = buildSongModel();
        if (songModel != null) {
            PageTurningPointActivty.startWithAudio(getActivity(), songModel, new Gson().toJson(collectPhotoUrls()), isSingleTask, contentModel.getAudio(), contentModel.getTitle(), (resultCode, data) -> {
                if (resultCode == Activity.RESULT_OK) {
                    final SAgcAudio sAgcAudio = IntentUtils.parseResult(data, SAgcAudio.class);
                    String textTitle = data.getStringExtra("KTextTitle");
                    if (sAgcAudio != null) {
                        contentModel.setAudio(sAgcAudio);
                        if (isSingleTask) {
                            finishAudioSave();
                        } else {
                            if (!contentModel.isSaved() && textTitle.equals(contentModel.getTitle())) {
                                showToast(h.c(R.string.message_tst_save_success));
                                AppGlobals.app.notifier.send(27, taskName, 500);
                                getActivity().finish();
                            } else {
                                saveContent(textTitle);
                            }
                        }
                    }
                }
            });
        }
    }

    private void saveContent(String textTitle) {
        contentModel.saveContent(false, creationType, agcType, textTitle, this::onSaveResult);
    }

    /**
     * On success: toast, refresh, cache update, and a courseware link when a work id was given.
     * With no task name, or once saved, the view stays open and creation is announced. Otherwise
     * the activity closes. A failure or a null id changes nothing.
     */
    private void onSaveResult(boolean success, String contentId) {
        if (success && contentId != null) {
            boolean isTextTitle = taskName == null;
            showToast(h.c(R.string.message_tst_save_success));
            AppGlobals.app.notifier.send(27, contentId, 500);
            AppGlobals.dataCache.onContentSaved(contentId, eContentType.Agc);
            if (!TextUtils.isEmpty(workId)) {
                submitCourseware(contentId, eContentType.Agc);
            }
            if (isTextTitle || isSaved()) {
                AppGlobals.app.notifier.send(83, contentId, 500);
                AppGlobals.user.contentNotifier.notifyCreated(contentId, getLimitB());
            } else {
                getActivity().finish();
            }
        }
    }

    /**
     * Links exactly one content to workId. The response is ignored.
     */
    public void submitCourseware(String contentId, eContentType contentType) {
        List<SCoursewares> coursewares = new ArrayList<>();
        SCoursewares courseware = new SCoursewares();
        courseware.contentId = contentId;
        courseware.contentType = contentType;
        coursewares.add(courseware);
        Services.coursewareService.addCoursewares(workId, coursewares, HomeworkContentView::ignoreResult);
    }

    /**
     * Gives one url per page, preferring the composed photo mix over the raw photo. Pages with
     * neither add nothing, so the list can be shorter than the page count.
     */
    private List<String> collectPhotoUrls() {
        List<String> photos = new ArrayList<>();
        for (SContentPage page : contentModel.getPages()) {
            final SPageItem photoMix = contentModel.getItem(page, eFileType.PagePhotoMix);
            final SPageItem photo = contentModel.getItem(page, eFileType.PagePhoto);
            if (!TextUtils.isEmpty(photoMix.contentUrl)) {
                photos.add(photoMix.contentUrl);
            } else if (!TextUtils.isEmpty(photo.contentUrl)) {
                photos.add(photo.contentUrl);
            }
        }
        return photos;
    }

    /**
     * Image sheet used for music scores. pageIndex is the count before adding, so onPageCount
     * fires its zero case only for the very first page.
     */
    private void showImageSourceDialog() {
        final int pageIndex = contentModel.getPageCount();
        final ActionSheet actionSheet = new ActionSheet(getActivity());
        actionSheet.addGroup(h.c(R.string.description_hbms_sub))
                .addAction(R.string.description_t_pian, view -> {
                    contentModel.addFromGallery(new ResultCallback() {
                        @Override
                        public void onFinish(boolean succeeded) {
                            if (succeeded) {
                                onPageCount(pageIndex);
                            }
                            if (!mediaChanged) {
                                mediaChanged = succeeded;
                            }
                        }
                    });
                    actionSheet.dismiss();
                })
                .addAction(R.string.description_p_zhao, view -> {
                    PermissionUtils.instance.request(getActivity(), new String[]{"android.permission.CAMERA"}, new ResultCallback() {
                        @Override
                        public void onFinish(boolean value) {
                            if (value) {
                                contentModel.addFromCamera(new ResultCallback() {
                                    @Override
                                    public void onFinish(boolean succeeded) {
                                        if (succeeded) {
                                            onPageCount(pageIndex);
                                        }
                                        if (!mediaChanged) {
                                            mediaChanged = succeeded;
                                        }
                                    }
                                });
                                actionSheet.dismiss();
                            }
                        }
                    });

                })
                .addAction(R.string.description_h_ban, view -> {
                    contentModel.addFromPalette(new ResultCallback() {
                        @Override
                        public void onFinish(boolean succeeded) {
                            if (!mediaChanged) {
                                mediaChanged = succeeded;
                            }
                            if (succeeded) {
                                onPageCount(pageIndex);
                            }
                        }
                    });
                    actionSheet.dismiss();
                })
                .setShowCancel(false);
        actionSheet.show();
        actionSheet.setSheetTitle(h.c(R.string.title_select_music_image));
    }

    /**
     * Builds the source sheet from the flags. On an empty work, the caller's flags are overridden,
     * and audio then follows the material library setting.
     */
    public void showSourceDialog(String title, boolean showVideo, boolean showAudio, boolean showSketch, boolean showMaterial, boolean keepSheetOpen) {

        final int pageIndex = contentModel.getPageCount();
        // the first page always offers the video and sketch sources
        if (pageIndex == 0) {
            showAudio = AppGlobals.instConfig.myMaterialLibrary.isEnabled();
            showVideo = true;
            showSketch = true;
        }

        final ActionSheet actionSheet = new ActionSheet(getActivity());

        if (showVideo) {
            actionSheet.addGroupRes(R.string.description_spms_sub)
                    .addAction(R.string.description_p_she, view -> {
                        PermissionUtils.instance.request(getActivity(), new String[]{"android.permission.CAMERA"}, new ResultCallback() {
                            @Override
                            public void onFinish(boolean value) {
                                if (value) {
                                    // A recent work without video must pass checkAccess first. The
                                    // sheet is dismissed right away either way.
                                    if (isCreatedRecently && !hasVideo) {
                                        checkAccess(new ResultCallback() {
                                            @Override
                                            public void onFinish(boolean granted) {
                                                if (granted) {
                                                    contentModel.shootVideo(agcTitle, extraInfo, hasPageBreak);
                                                    actionSheet.dismiss();
                                                }
                                            }
                                        });
                                        actionSheet.dismiss();
                                    } else {
                                        contentModel.shootVideo(agcTitle, extraInfo, hasPageBreak);
                                        actionSheet.dismiss();
                                    }
                                }
                            }
                        });
                    }).addAction(R.string.description_s_pin, view -> {
                        if (isCreatedRecently && !hasVideo) {
                            checkAccess(new ResultCallback() {
                                @Override
                                public void onFinish(boolean value) {
                                    if (value) {
                                        contentModel.pickVideo(hasPageBreak);
                                        actionSheet.dismiss();
                                    }
                                }
                            });
                            actionSheet.dismiss();
                        } else {
                            contentModel.pickVideo(hasPageBreak);
                            actionSheet.dismiss();
                        }
                    });
        }

        if (showAudio) {
            actionSheet.addGroupRes(R.string.description_ypms_sub)
                    .addAction(R.string.description_l_yin, view -> {
                        PermissionUtils.instance.request(getActivity(), new String[]{"android.permission.RECORD_AUDIO"}, new ResultCallback() {
                            @Override
                            public void onFinish(boolean value) {
                                if (value) {
                                    selectMode = SelectMediaDialog.eSelectMediaMode.audio;
                                    // With keepSheetOpen, the sheet stays up behind the recorder.
                                    if (keepSheetOpen) {
                                        contentModel.resetPlayer();
                                        contentModel.recordAudio();
                                    } else {
                                        contentModel.resetPlayer();
                                        contentModel.recordAudio();
                                        actionSheet.dismiss();
                                    }
                                }
                            }
                        });
                    }).addAction(R.string.description_yin_pin, view -> {
                        onLocalAudioClick(view);
                    });
        }
        if (showSketch) {
            ActionSheet.Item sketchGroup = actionSheet.addGroupRes(R.string.description_hbms_sub)
                    .addAction(R.string.description_t_pian, view -> {
                        contentModel.addFromGallery(new ResultCallback() {
                            @Override
                            public void onFinish(boolean succeeded) {
                                if (succeeded) {
                                    onPageCount(pageIndex);
                                }
                                if (!mediaChanged) {
                                    mediaChanged = succeeded;
                                }
                            }
                        });
                        actionSheet.dismiss();
                    })
                    .addAction(R.string.description_p_zhao, view -> {
                        PermissionUtils.instance.request(getActivity(), new String[]{"android.permission.CAMERA"}, new ResultCallback() {
                            @Override
                            public void onFinish(boolean value) {
                                if (value) {
                                    contentModel.addFromCamera(new ResultCallback() {
                                        @Override
                                        public void onFinish(boolean succeeded) {
                                            if (succeeded) {
                                                onPageCount(pageIndex);
                                            }
                                            if (!mediaChanged) {
                                                mediaChanged = succeeded;
                                            }
                                        }
                                    });
                                    actionSheet.dismiss();
                                }
                            }
                        });

                    })
                    .addAction(R.string.description_h_ban, view -> {
                        contentModel.addFromPalette(new ResultCallback() {
                            @Override
                            public void onFinish(boolean succeeded) {
                                if (succeeded) {
                                    onPageCount(pageIndex);
                                }
                                if (!mediaChanged) {
                                    mediaChanged = succeeded;
                                }
                            }
                        });
                        actionSheet.dismiss();
                    });
            if (showMaterial) {
                sketchGroup.addAction(R.string.description_zysc, view -> {
                    contentModel.addFromMaterial(new ResultCallback() {
                        @Override
                        public void onFinish(boolean succeeded) {
                            if (succeeded) {
                                onPageCount(pageIndex);
                            }
                            if (!mediaChanged) {
                                mediaChanged = succeeded;
                            }
                        }
                    });
                    // The sheet closes only once material picking has started or finished loading.
                    if (contentModel.isMaterialPicked() || contentModel.isMaterialLoaded()) {
                        actionSheet.dismiss();
                    }
                });
            }
        }

        actionSheet.show();
        actionSheet.setSheetTitle(title);
    }

    private void onLocalAudioClick(View view) {
        selectMode = SelectMediaDialog.eSelectMediaMode.local_audio;
        onMusicClick();
    }

    /**
     * Only a zero count has an effect. Callers pass the count taken before adding, so this marks
     * the first page: add is disabled and edit is enabled on the host.
     */
    public void onPageCount(int count) {
        if (count == 0) {
            setAddEnabled(false);
            setEditEnabled(true);
        }
    }

    /**
     * Each call creates a new dialog and drops the old reference, so clearLoading dismisses only
     * the latest one.
     */
    public void showLoading() {
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    public void clearLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * With one page or none, the arrows are left as they are, and onRequesterData hides them.
     * Example: with 3 pages, position 1 shows both arrows and position 2 shows only the left one.
     */
    private void updateArrowState(int pos) {
        int total = contentModel.getPageCount();
        if (total > 1) {
            if (pos == 0) {
                setNavVisibility(View.GONE, View.VISIBLE);
            } else if (pos == total - 1) {
                setNavVisibility(View.VISIBLE, View.GONE);
            } else if (pos > 0) {
                setNavVisibility(View.VISIBLE, View.VISIBLE);
            }
        }
    }

    /**
     * Example: position 0 of 3 pages shows "1/3". With no pages the counter is hidden again
     * through setCounterHidden(true), although its text is still set.
     */
    public void updatePageCounter(int pos) {
        pageText.setVisibility(View.VISIBLE);
        if (contentModel.getPageCount() <= 0) {
            setCounterHidden(true);
        }
        pageText.setText(String.format("%d/%d", pos + 1, contentModel.getPageCount()));
    }

    /**
     * true hides the counter and false shows it.
     */
    public void setCounterHidden(boolean hidden) {
        pageText.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    /**
     * The selected state doubles as the has-audio flag that isPlaying reads.
     */
    public void updateAudioButton(boolean hasAudio) {
        addAudioButton.setSelected(hasAudio);
        if (hasAudio) {
            h.a(addAudioButton, R.drawable.ls_icon_reset_voice);
        } else if (AppGlobals.instConfig.myMaterialLibrary != null) {
            h.a(addAudioButton, R.drawable.ls_icon_score_record);
        } else {
            h.a(addAudioButton, R.drawable.ls_icon_add_voice);
        }
    }

    /**
     * Reports the audio button's selected state, not the player's state.
     */
    public boolean isPlaying() {
        return addAudioButton.isSelected();
    }

    /**
     * toggle edit mode
     */
    private void toggleEditMode() {
        // Shows a toast and does nothing when no content has been added.
        if (isContentEmpty()) {
            ToastUtils.makeText(getActivity(), h.c(R.string.message_tst_please_add_the_picture_first), Toast.LENGTH_SHORT).show();
            return;
        }
        if (editMode) {
            h.a(editButton, R.drawable.ls_dowork_edit_btn_portrait);
            h.a(editTextView, R.string.button_b_ji_bian);
        } else {
            h.a(editButton, R.drawable.ls_dowork_editfinish_btn);
            h.a(editTextView, R.string.button_w_cheng);
        }
        editMode = !editMode;
        cellAdapter.notifyDataSetChanged();
    }

    private void pausePageListening() {
        pageChanging = true;
    }

    private void resumePageListening() {
        pageChanging = false;
    }

    /**
     * Empty means no pages and no whole-work video.
     */
    public boolean isContentEmpty() {
        return contentModel.getPageCount() == 0 && contentModel.getVideo() == null;
    }

    /**
     * On empty content the callback gets (false, null) immediately.
     */
    public void saveWork(String workId, String audioTitle, eAgcType agcType, String agcTitle, String extraInfo, boolean isAgcEditor, PairCallback<Boolean, String> callback) {
        if (isContentEmpty()) {
            ToastUtils.makeText(getActivity(), h.c(R.string.message_tst_edit_task_content_first), Toast.LENGTH_SHORT).show();
            callback.onFinish(false, null);
        } else {
            contentModel.saveWork(workId, audioTitle, agcType, agcTitle, extraInfo, isAgcEditor, callback);
        }
    }

    /**
     * The practice type submits as practice. Every other type goes through courseware submission.
     */
    public void submitPractice(String workId, String taskName, eAgcType agcType, String agcTitle, boolean isAgcEditor, eCoursewareContentType coursewareType, DataCallback<String> callback) {
        if (isContentEmpty()) {
            ToastUtils.makeText(getActivity(), h.c(R.string.message_tst_please_add_the_picture_first), Toast.LENGTH_SHORT).show();
            callback.onFinish(null);
        } else {
            if (agcType == eAgcType.practice) {
                contentModel.submitPractice(workId, taskName, agcType, agcTitle, isAgcEditor, callback);
            } else {
                contentModel.submitCourseware(isAgcEditor, creationType, coursewareType, callback, agcType);
            }
        }
    }

    public void showNameDialog(final eAgcType agcType) {

        // Titles are limited to 50 characters. Teachers see a hint naming the type and this limit.
        int upperLimit = 50;
        String typeStr = agcType != null ? h.c(agcType == eAgcType.music_score ? R.string.description_music : R.string.description_course) : h.c(R.string.description_k_jian);
        String hint;
        if (AppGlobals.user.isTeacher()) {
            hint = String.format(h.c(R.string.description_pls_input_name), typeStr, upperLimit);
        } else {
            hint = h.c(R.string.description_set_work_name_num_limit);
        }

        new InputDialog(getActivity(), getTaskName(), hint, title -> {
            saveWithBreakpoint(title);
        }).setMaxLength(upperLimit).setTipText(h.c(R.string.description_zpmcgcqkzz)).show();
    }

    /**
     * Collapses the breakpoints to the last one before saving, so one segment spans the whole
     * track. Example: 10, 25, 40 becomes 40. With no audio, or breakpoints that cannot be parsed,
     * nothing is saved.
     */
    private void saveWithBreakpoint(String title) {
        if (contentModel.getAudio() != null) {
            int[] breakpoints = IntentUtils.parseBreakpoints(contentModel.getAudio().breakpoint);
            if (breakpoints != null) {
                contentModel.getAudio().breakpoint = IntentUtils.joinBreakpoints(new int[]{breakpoints[breakpoints.length - 1]});
                saveContent(title);
            }
        }
    }

    /**
     * Complete means one breakpoint per cell, or no audio at all. Example: 3 cells need 3
     * breakpoints. Breakpoints that cannot be parsed count as incomplete.
     */
    public boolean isAudioComplete() {
        if (getAudio() != null) {
            int breakpoints[] = IntentUtils.parseBreakpoints(getAudio().breakpoint);
            if (breakpoints != null) {
                return breakpoints.length == getCellCount();
            }
        } else {
            return true;
        }
        return false;
    }

    public void uploadContent(String workId, eContentType type, eAgcType agcType, String agcTitle, DataCallback<String> callback) {
        if (isContentEmpty()) {
            ToastUtils.makeText(getActivity(), h.c(R.string.message_tst_please_add_the_picture_first), Toast.LENGTH_SHORT).show();
            callback.onFinish(null);
        } else {
            contentModel.uploadContent(workId, type, agcType, agcTitle, callback);
        }
    }

    public void fetchContent(String contentName, DataCallback<String> callback) {
        contentModel.fetchContent(contentName, callback);
    }

    public void loadWithType(String first, String second, DataCallback<String> callback) {
        contentModel.load(first, second, callback);
    }

    public void askQuestion(Question question, DataCallback<String> callback) {
        contentModel.askQuestion(question, callback);
    }

    public void requestSearch(String searchText, DataCallback<String> callback) {
        contentModel.search(searchText, callback);
    }


    public ActivityLauncher getActivityDialog() {
        return ActivityLauncher.getInstance();
    }

    /**
     * Any editVisibility other than VISIBLE also leaves edit mode and resets the edit button. The
     * draw board stays hidden when it is globally disabled.
     */
    public void setToolbarVisibility(int containerVisibility, int editVisibility) {
        addAudioButton.setVisibility(containerVisibility);
        addTextButton.setVisibility(containerVisibility);
        editBoardButton.setVisibility(AppGlobals.isDrawBoardHidden() ? View.GONE : containerVisibility);
        if (AppGlobals.instConfig.hasPictureFrame()) {
            pictureFrameButton.setVisibility(containerVisibility);
        }
        if (editVisibility != View.VISIBLE) {
            h.a(editButton, isContentEmpty() ? R.drawable.ls_dowork_edit_btn_disabled_portrait : R.drawable.ls_dowork_edit_btn_portrait);
            h.a(editTextView, R.string.button_b_ji_bian);
            editMode = false;
            cellAdapter.notifyDataSetChanged();
        }
    }

    public void showAudioOnlyLayout() {
        addAudioButton.setVisibility(View.GONE);
        addTextButton.setVisibility(View.VISIBLE);
        editBoardButton.setVisibility(View.GONE);
        pictureFrameButton.setVisibility(View.GONE);
    }

    /**
     * Both canAdd and enable must hold. The button's image and its clickability always agree.
     */
    private void setAddButtonEnabled(boolean enable) {
        if (canAdd && enable) {
            h.a(addButton, R.drawable.ls_dowork_add_btn_portrait);
        } else {
            h.a(addButton, R.drawable.ls_dowork_add_grey_btn);
        }
        addButton.setClickable(canAdd && enable);
    }

    public void setPageIndex(int pageIndex) {
        contentPager.setCurrentItem(pageIndex);
    }

    /**
     * The clamp keeps the index inside the preview list. Example: the pager on item 3 with 3 items
     * gives 2. With an empty list the result is -1. This call also rebuilds previewList as a side
     * effect.
     */
    public int getCurrentPageIndex() {
        int currentPage = contentPager.getCurrentItem();
        // the current page may have been removed
        int cl = buildPreviewList().size();
        if (currentPage + 1 > cl) {
            currentPage = cl - 1;
        }
        return currentPage;
    }

    /**
     * Only refreshes the pager.
     */
    public void refreshPager() {
        pagerHelper.refresh();
    }

    public void reloadPages() {
        // The index is read before setData, so the pager returns to the same page, clamped to the
        // new size.
        int currentIndex = getCurrentPageIndex();
        pagerHelper.setData(buildPreviewList());
        contentPager.setCurrentItem(currentIndex);
        updatePageCounter(currentIndex);
    }

    public void notifyListChanged() {
        cellAdapter.notifyDataSetChanged();
    }

    public void refreshPageViews() {
        cellAdapter.reload();
        if (contentModel.getPageCount() == 0) {
            setToolbarVisibility(View.GONE, View.GONE);
            setCounterHidden(true);
        } else {
            int pageIndex = contentPager.getCurrentItem();
            updatePageCounter(pageIndex);
        }
    }

    /**
     * True only for an in-range page that holds audio.
     */
    private boolean isCellValid(int pageIndex) {
        if (pageIndex >= 0 && contentModel.getPageCount() > pageIndex) {
            SContentPage page = contentModel.getPage(pageIndex);
            return HomeworkMediaHelper.hasAudio(page);
        }
        return false;
    }

    /**
     * Reloads the strip first, then the pager, which keeps the current page.
     */
    public void finishAudioSave() {
        setAddButtonEnabled(true);
        refreshPageViews();
        reloadPages();
    }

    public void setMediaFlag(boolean flag) {
        this.showFlag = flag;
    }

    /**
     * generates a snapshot image of the current page with its image, text and marking
     *
     * @param callback
     */
    public void showTextEditor(final DataCallback<String> callback) {
        View cellView = pagerHelper.getCurrentView();

        final ViewGroup cellParent = (ViewGroup) ViewFinder.find(cellView, R.id.edit_content_item_parent);
        final ViewGroup container = (ViewGroup) ViewFinder.find(cellView, R.id.edit_content_item_container);
        final ImageView backgroundView = (ImageView) ViewFinder.find(cellView, R.id.edit_content_item_bg);
        final ImageView markingView = (ImageView) ViewFinder.find(cellView, R.id.edit_content_item_slate);
        final TextView textView = (TextView) ViewFinder.find(cellView, R.id.edit_content_item_edittext);

        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize());

        SPageItem photoItem = contentModel.getItemAt(getCurrentPageIndex(), eFileType.PagePhoto);
        SPageItem drawItem = contentModel.getItemAt(getCurrentPageIndex(), eFileType.PagePhotoDraw);
        SPageItem writingItem = contentModel.getItemAt(getCurrentPageIndex(), eFileType.WritingText);
        // Writing text wins over page text when both exist.
        SPageItem textItem = writingItem == null ? contentModel.getItemAt(getCurrentPageIndex(), eFileType.PageText) : writingItem;

        // The container first takes the background image's size, and layoutEditItem waits until
        // that size is laid out.
        RelativeLayout.LayoutParams frameParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) backgroundView.getLayoutParams();
        frameParams.width = imageParams.width;
        frameParams.height = imageParams.height;
        container.setLayoutParams(frameParams);

        // A photo is preferred over a drawing. With neither, imagePath stays null.
        String imagePath = null;
        if (!TextUtils.isEmpty(photoItem.contentUrl)) {
            imagePath = photoItem.contentUrl;
        } else if (!TextUtils.isEmpty(drawItem.contentUrl)) {
            imagePath = drawItem.contentUrl;
        }
        layoutEditItem(cellParent, container, imagePath, textItem, textView, succeeded -> {
            String snapshot = captureGroup(container, backgroundView, markingView, textView);
            callback.onFinish(snapshot);
        });
    }

    /**
     * layout the popup item with the image, text and marking
     *
     * @param cellParent
     * @param container
     * @param imagePath
     * @param textItem
     * @param textView
     */
    private void layoutEditItem(final ViewGroup cellParent, final ViewGroup container, final String imagePath, final SPageItem textItem, final TextView textView, final ResultCallback callback) {
        final RelativeLayout.LayoutParams containerLayoutParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
        if (containerLayoutParams.width == container.getWidth() && containerLayoutParams.height == container.getHeight()) {
            layoutPhotoItem(cellParent, container, imagePath, textItem, textView, succeeded -> {
                callback.onFinish(true);
            });
        } else {
            container.postDelayed(() -> {
                layoutEditItem(cellParent, container, imagePath, textItem, textView, callback);
            }, 100L);
        }
    }

    /**
     * generate the thumbnail image with the image, text and marking
     *
     * @param cellParent
     * @param backgroundView
     * @param markingView
     * @param textView
     * @return
     */
    private String captureGroup(ViewGroup cellParent, ImageView backgroundView, ImageView markingView, TextView textView) {
        List<Integer> visibilities = new ArrayList<>();
        for (int i = 0; i < cellParent.getChildCount(); i++) {
            View child = cellParent.getChildAt(i);
            visibilities.add(child.getVisibility());
            if (!textView.equals(child) && !markingView.equals(child) && !backgroundView.equals(child)) {
                child.setVisibility(View.INVISIBLE);
            }
        }
        // clear background color for textview, keep text color
        textView.setBackgroundColor(Color.TRANSPARENT);
        String result = ViewSnapshot.capture(cellParent, cellParent.getWidth(), cellParent.getHeight(), "photoMix_");
        for (int i = 0; i < cellParent.getChildCount(); i++) {
            View child = cellParent.getChildAt(i);
            int visibilityValue = visibilities.get(i);
            if (visibilityValue == View.VISIBLE || visibilityValue == View.GONE || visibilityValue == View.INVISIBLE) {
                child.setVisibility(visibilityValue);
            }
        }
        return result;
    }

    /**
     * Arrow clicks move one page from the clamped current index.
     */
    private void setNavVisibility(int left, int right) {
        leftArrow.setVisibility(left);
        rightArrow.setVisibility(right);
        rightArrow.setOnClickListener(v -> {
            onNextPageClick(v);
        });
        leftArrow.setOnClickListener(v -> {
            onPrevPageClick(v);
        });
    }

    /**
     * ViewPager clamps an index past either end, so no bounds check is needed here.
     */
    private void onNextPageClick(View view) {
        int nextPageIndex = getCurrentPageIndex() + 1;
        contentPager.setCurrentItem(nextPageIndex);
    }

    private void onPrevPageClick(View view) {
        int prevPageIndex = getCurrentPageIndex() - 1;
        contentPager.setCurrentItem(prevPageIndex);
    }

    @Override
    public void onRequesterData(int page, int size, DataReceiver<ContentItem> receiver) {
        // A whole-work video counts as one page, whatever the page list holds.
        int pageCount = contentModel.getVideo() != null ? 1 : contentModel.getPageCount();
        if (pageCount > 1) {
            updateArrowState(getCurrentPageIndex());

        } else {
            setNavVisibility(View.GONE, View.GONE);
        }

        // Zero pages reset the recording and media flags and show the reminder instead of the
        // pager.
        if (pageCount == 0) {
            audioRecorded = false;
            mediaChanged = false;
            reminderText.setVisibility(View.VISIBLE);
            contentPager.setVisibility(View.GONE);
        } else {
            reminderText.setVisibility(View.GONE);
            contentPager.setVisibility(View.VISIBLE);
        }
        updateAudioButton(isCellValid(getCurrentPageIndex()));
        receiver.receiveArray(buildPreviewList(), null);
        editButton.setClickable(!isContentEmpty());
        if (!editMode) {
            resetEditButton();
        }
    }

    private void resetEditButton() {
        h.a(editButton, isContentEmpty() ? R.drawable.ls_dowork_edit_btn_disabled_portrait : R.drawable.ls_dowork_edit_btn_portrait);
        h.a(editTextView, R.string.button_b_ji_bian);
    }

    /**
     * Decides what each preview item holds: shared audio, pages with video, a whole-work video, or
     * plain pages. The same list is cleared and refilled on every call.
     */
    private List<ContentItem> buildPreviewList() {
        previewList.clear();
        if (contentModel.getAudio() != null) {
            // Java binds && tighter than ||, so this reads as (local-audio mode) or (no page has a
            // photo). In either case the whole work becomes one audio item. Otherwise there is one
            // item per page, and every item shares the work audio.
            if ((selectMode != null) && (selectMode == SelectMediaDialog.eSelectMediaMode.local_audio) || hasNoPhotoPages()) {
                previewList.add(new ContentItem(null, null, contentModel.getAudio()));
            } else {
                for (SContentPage page : contentModel.getPages()) {
                    previewList.add(new ContentItem(null, page, contentModel.getAudio()));
                }
            }
        } else if (contentModel.getPageCount() > 0 && contentModel.getPage(0).hasPageVideo()) {
            for (SContentPage page : contentModel.getPages()) {
                previewList.add(new ContentItem(null, page));
            }
        } else if (contentModel.getVideo() != null) {
            previewList.add(new ContentItem(contentModel.getVideo(), null));
        } else {
            for (SContentPage page : contentModel.getPages()) {
                previewList.add(new ContentItem(null, page));
            }
        }
        return previewList;
    }

    /**
     * Video-only choice. Only modes 5 and 6 act, shooting or picking a video. Any other mode
     * leaves the dialog open.
     */
    private void showSelectMediaDialog() {
        SelectMediaDialog dialog = new SelectMediaDialog(getActivity());
        dialog.setTitles(h.c(R.string.title_xztjzyms), null, null, h.c(R.string.description_spms_sub));
        dialog.setOnModeSelectedListener((type) -> {
            if (type == 5) {
                contentModel.shootVideo(agcTitle, extraInfo, hasPageBreak);
                dialog.dismiss();
            } else if (type == 6) {
                contentModel.pickVideo(hasPageBreak);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * After a recording, add goes straight to writing text. With a material library, a sheet is
     * built from the current content. Without one, the fragment dialog is shown.
     */
    private void showMediaModeDialog() {
        if (audioRecorded) {
            contentModel.addWritingText(true, null);
            return;
        }
        if (AppGlobals.instConfig.myMaterialLibrary != null) {
            boolean showAudio = contentModel.isAudioMode();
            if (!AppGlobals.instConfig.myMaterialLibrary.isEnabled()) {
                showAudio = false;
            }
            if (agcType != null) {
                if (agcType == eAgcType.music_score) {
                    showImageSourceDialog();
                    return;
                }
                if (agcType == eAgcType.tutorial) {
                    showSourceDialog(h.c(R.string.title_select_course_mode), contentModel.getVideo() != null, showAudio, contentModel.getVideo() == null && !contentModel.isAudioMode(), isSingleTask, false);
                    return;
                }
            }
            // Video is offered only when video already exists. Sketch is offered only with no
            // video and outside audio mode. Material is offered only for single tasks that carry
            // attachments.
            showSourceDialog(isNewWork ? h.c(AppGlobals.user.isTeacher() ? R.string.title_select_creation_work_mode_tea : R.string.title_select_creation_work_mode) : h.c(R.string.title_xztjzyms),
                    contentModel.getVideo() != null || hasVideoPage(), showAudio,
                    !hasVideoPage() && contentModel.getVideo() == null && !contentModel.isAudioMode(),
                    contentModel.hasAttaches() && isSingleTask && AppGlobals.instConfig.hasAttaches(), true);
            return;
        }
        showMediaModeFragment(coursewareType);
    }

    private void showMediaModeFragment(eCoursewareContentType coursewareType) {
        // A fragment already registered under this tag is reused, so a second tap does not stack
        // dialogs. A reused fragment keeps its original listener.
        SelectMediaModeDialogFragment dlgFrg = (SelectMediaModeDialogFragment) getActivity().getSupportFragmentManager().findFragmentByTag(SelectMediaModeDialogFragment.class.getName());
        if (dlgFrg == null) {
            dlgFrg = new SelectMediaModeDialogFragment(coursewareType);
            dlgFrg.setOnModeSelectedListener(type -> {
                // This is the count before adding, so onPageCount marks the first page.
                int pageIndex = contentModel.getPageCount();
                switch (type) {
                    case 0:
                        contentModel.addFromGallery(value -> {
                            onGalleryAdded(pageIndex, value);
                        });
                        break;
                    case 1:
                        contentModel.addFromCamera(value -> {
                            onCameraAdded(pageIndex, value);
                        });
                        break;
                    case 2:
                        contentModel.addFromPalette(value -> {
                            onPaletteAdded(pageIndex, value);
                        });
                        break;
                    case 3:
                        contentModel.addFromMaterial(value -> {
                            onMaterialAdded(pageIndex, value);
                        });
                        if (!contentModel.isMaterialPicked()) {
                            contentModel.isMaterialLoaded();
                        }
                        break;
                    case 4:
                        contentModel.resetPlayer();
                        contentModel.recordAudio();
                        break;
                    case 5:
                        // In modes 5 and 6, a recent work without video checks access first.
                        // Otherwise the action runs at once.
                        if (isCreatedRecently && !hasVideo) {
                            checkAccess(value -> {
                                onShootVideoAccess(value);
                            });
                        } else {
                            contentModel.shootVideo(agcTitle, extraInfo, hasPageBreak);
                            return;
                        }
                        break;
                    case 6:
                        if (isCreatedRecently && !hasVideo) {
                            checkAccess(value -> {
                                onPickVideoAccess(value);
                            });
                        } else {
                            contentModel.pickVideo(hasPageBreak);
                            return;
                        }
                        break;
                    case 7:
                        contentModel.addWritingText(true, value -> {
                            onWritingTextAdded(value);
                        });
                        break;
                    case 9:
                        contentModel.pickClip(hasPageBreak);
                        break;
                    case 10:
                        selectMode = SelectMediaDialog.eSelectMediaMode.local_audio;
                        onMusicClick();
                        break;
                    default:
                        break;
                }
            });
        }
        if (!dlgFrg.isAdded())
            dlgFrg.show(getActivity().getSupportFragmentManager(), SelectMediaModeDialogFragment.class.getName());
    }


    private void onGalleryAdded(int pageIndex, boolean value) {
        if (value) {
            onPageCount(pageIndex);
        }
        if (!mediaChanged) {
            mediaChanged = value;
        }
    }

    private void onCameraAdded(int pageIndex, boolean value) {
        if (value) {
            onPageCount(pageIndex);
        }
        if (!mediaChanged) {
            mediaChanged = value;
        }
    }

    private void onPaletteAdded(int pageIndex, boolean value) {
        if (value) {
            onPageCount(pageIndex);
        }
        if (!mediaChanged) {
            mediaChanged = value;
        }
    }

    private void onShootVideoAccess(boolean value) {
        if (value) {
            contentModel.shootVideo(agcTitle, extraInfo, hasPageBreak);
        }
    }

    private void onPickVideoAccess(boolean value) {
        if (value) {
            contentModel.pickVideo(hasPageBreak);
        }
    }

    private void onMaterialAdded(int pageIndex, boolean value) {
        if (value) {
            onPageCount(pageIndex);
        }
        if (!mediaChanged) {
            mediaChanged = value;
        }
    }

    private void onWritingTextAdded(boolean value) {
        if (value) {
            audioRecorded = true;
        }
    }

    /**
     * Practice mode always grants. Otherwise a null response denies without a message. Code -2
     * denies and shows the server message. Any other code grants.
     */
    private void checkAccess(ResultCallback callback) {
        if (isPracticeMode) {
            callback.onFinish(true);
        } else {
            Services.accessService.checkAccess((response, e) -> {
                callback.onFinish(response != null && response.code != -2);
                if (response != null && response.code == -2) {
                    ToastUtils.makeText(getActivity(), response.message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void onItemViewClick(int position, View view) {

    }

    @Override
    public View onCreateItemView(LayoutInflater inflater, ViewGroup parent) {
        return getInflater().inflate(R.layout.layout_dotask_item, parent, false);
    }

    /**
     * Pager page binding. The branch order matches buildPreviewList: video page, whole-work video,
     * shared work audio, photo page, then audio-only page.
     */
    public void bindItem(int pageIndex, View view, ContentItem model) {
        if (model.page != null && model.page.hasPageVideo()) {
            bindPageItem(pageIndex, view, model.page);
        } else if (model.video != null) {
            bindVideoItem(pageIndex, view, model.video);
        } else if (contentModel.getAudio() != null) {
            if ((selectMode != null) && (selectMode == SelectMediaDialog.eSelectMediaMode.local_audio) || hasNoPhotoPages()) {
                bindAudioOnlyItem(view, contentModel.getAudio().audioUrl, false);
            } else {
                // model.audio is present here because buildPreviewList gave each page the work
                // audio.
                bindPhotoPageWithAudio(view, contentModel.getAudio().audioUrl, model.audio.breakpoint, pageIndex, model.page);
            }
        } else if (!HomeworkMediaHelper.isAudioOnlyPage(contentModel.getPage(pageIndex)) && !contentModel.isAudioMode()) {
            bindPhotoPage(pageIndex, view, model.page);
        } else {
            bindAudioOnlyItem(view, contentModel.getAudioItem(model.page).contentUrl, !contentModel.isAudioMode());
        }
    }

    /**
     * Also true for an empty page list.
     */
    private boolean hasNoPhotoPages() {
        for (SContentPage page : contentModel.getPages()) {
            if (page != null && page.items != null && page.items.size() > 0) {
                for (SPageItem item : page.items) {
                    // && binds tighter than ||, so each file type is paired with its own url
                    // check. A PagePhoto or PagePhotoMix item with a non-null url counts as a
                    // photo.
                    if (item.fileType == eFileType.PagePhoto && item.contentUrl != null ||
                            item.fileType == eFileType.PagePhotoMix && item.contentUrl != null) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * A playable video disables add. An empty url re-enables it.
     */
    private void bindVideoItem(int pageIndex, View view, SAgcVideo video) {
        final View playView = ViewFinder.find(view, R.id.edit_content_item_video_play);
        final ImageView backgroundView = (ImageView) ViewFinder.find(view, R.id.edit_content_item_bg);
        final ImageView markingView = (ImageView) ViewFinder.find(view, R.id.edit_content_item_slate);
        final ImageView editButton = (ImageView) ViewFinder.find(view, R.id.edit_content_audio);
        final ProgressBar playLoadingButton = (ProgressBar) ViewFinder.find(view, R.id.edit_content_audio_loading);
        final TextView duration = (TextView) ViewFinder.find(view, R.id.edit_content_audio_duration);
        final TextView textView = (TextView) ViewFinder.find(view, R.id.edit_content_item_edittext);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize());
        markingView.setEnabled(false);
        editButton.setVisibility(View.GONE);
        playLoadingButton.setVisibility(View.GONE);
        duration.setVisibility(View.GONE);
        textView.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(video.getUrl())) {
            backgroundView.setVisibility(View.VISIBLE);
            markingView.setVisibility(View.GONE);
            HomeworkMediaHelper.loadImage(video.thumbnailUrl, backgroundView);
            playView.setVisibility(View.VISIBLE);
            playView.setOnClickListener(v -> {
                onVideoPlayClick(video, v);
            });
            setAddButtonEnabled(false);
        } else {
            playView.setVisibility(View.GONE);
            setAddButtonEnabled(true);
        }
    }

    private void onVideoPlayClick(SAgcVideo video, View v) {
        HomeworkMediaHelper.playVideo(getActivity(), video.getUrl(), video.isTranscodeDone());
    }

    private void bindPageItem(int pageIndex, View view, SContentPage page) {
        final View playView = ViewFinder.find(view, R.id.edit_content_item_video_play);
        final ImageView backgroundView = (ImageView) ViewFinder.find(view, R.id.edit_content_item_bg);
        final ImageView markingView = (ImageView) ViewFinder.find(view, R.id.edit_content_item_slate);
        final ImageView editButton = (ImageView) ViewFinder.find(view, R.id.edit_content_audio);
        final ProgressBar playLoadingButton = (ProgressBar) ViewFinder.find(view, R.id.edit_content_audio_loading);
        final TextView duration = (TextView) ViewFinder.find(view, R.id.edit_content_audio_duration);
        final TextView textView = (TextView) ViewFinder.find(view, R.id.edit_content_item_edittext);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize());
        markingView.setEnabled(false);

        // The page's first item is treated as its video.
        final SPageItem video = page.items.get(0);
        editButton.setVisibility(View.GONE);
        playLoadingButton.setVisibility(View.GONE);
        duration.setVisibility(View.GONE);
        textView.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(video.getUrl())) {
            backgroundView.setVisibility(View.VISIBLE);
            markingView.setVisibility(View.GONE);
            HomeworkMediaHelper.loadImage(video.thumbnailUrl, backgroundView);
            playView.setVisibility(View.VISIBLE);
            playView.setOnClickListener(v -> {
                onPagePlayClick(video, v);
            });
            // Add stays enabled until the page count reaches the configured video maximum.
            // Example: a maximum of 3 with 3 pages disables it.
            setAddButtonEnabled(getPages().size() != AppGlobals.instConfig.homeWorkVideoMaxCount());
        } else {
            playView.setVisibility(View.GONE);
            setAddButtonEnabled(true);
        }
    }

    private void onPagePlayClick(SPageItem video, View v) {
        HomeworkMediaHelper.playVideo(getActivity(), video.getUrl(), video.isTranscodeDone());
    }

    /**
     * Order: text, per-page audio, then frame or photo with drawing. A video item, bound last,
     * overrides the image views.
     */
    private void bindPhotoPage(int pageIndex, View view, SContentPage page) {
        final ViewGroup cellParent = (ViewGroup) ViewFinder.find(view, R.id.edit_content_item_parent);
        final ViewGroup container = (ViewGroup) ViewFinder.find(view, R.id.edit_content_item_container);
        final ImageView playView = (ImageView) ViewFinder.find(view, R.id.edit_content_item_video_play);
        final ImageView backgroundView = (ImageView) ViewFinder.find(view, R.id.edit_content_item_bg);
        final ImageView markingView = (ImageView) ViewFinder.find(view, R.id.edit_content_item_slate);
        final ImageView editButton = (ImageView) ViewFinder.find(view, R.id.edit_content_audio);
        final ProgressBar playLoadingButton = (ProgressBar) ViewFinder.find(view, R.id.edit_content_audio_loading);
        final TextView duration = (TextView) ViewFinder.find(view, R.id.edit_content_audio_duration);
        final TextView textView = (TextView) ViewFinder.find(view, R.id.edit_content_item_edittext);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize());
        PictureFrameView pictureFrameView = (PictureFrameView) ViewFinder.find(view, R.id.picture_frame);
        markingView.setEnabled(false);
        final SPageItem textItem = contentModel.isWritingMode() ? contentModel.getItemAt(pageIndex, eFileType.WritingText) : contentModel.getItemAt(pageIndex, eFileType.PageText);
        textView.setVisibility(TextUtils.isEmpty(textItem.content) ? View.GONE : View.VISIBLE);
        final SPageItem audio = contentModel.getAudioItem(page);
        editButton.setVisibility(View.GONE);
        duration.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(audio.contentUrl)) {
            editButton.setVisibility(TextUtils.isEmpty(audio.contentUrl) ? View.GONE : View.VISIBLE);
            duration.setVisibility(TextUtils.isEmpty(audio.contentUrl) ? View.GONE : View.VISIBLE);
            if (FileUtils.isLocalFile(audio.contentUrl)) {
                contentModel.prepareAudio(editButton, duration, audio.contentUrl);
                editButton.setOnClickListener(toPlay -> {
                    contentModel.playAudio(editButton, duration, audio.contentUrl);
                });
            } else {
                // The page is kept as a tag so that a download finishing after this view was
                // rebound to another page is ignored.
                editButton.setTag(page);
                playLoadingButton.setVisibility(View.VISIBLE);
                HomeworkMediaHelper.downloadAudio(audio.contentUrl, (value, path) -> {
                    if (value && page.equals(editButton.getTag())) {
                        playLoadingButton.setVisibility(View.GONE);
                        editButton.setVisibility(View.VISIBLE);
                        duration.setVisibility(View.VISIBLE);
                        contentModel.prepareAudio(editButton, duration, path);
                        editButton.setOnClickListener(toPlay -> {
                            contentModel.playAudio(editButton, duration, path);
                        });
                    }
                });
            }
        }

        final SPageItem photoMix = contentModel.getPhotoItem(page);
        final SPageItem picFrameItem = contentModel.getFrameItem(page);
        final SPageItem drawItem = contentModel.getDrawItem(page);
        final SPageItem video = contentModel.getItem(page, eFileType.PageVideo);

        int[] imageSize = ImageSizeUtils.getImageSize(photoMix.contentUrl);
        int imgWidth = imageSize[0];
        int imgHeight = imageSize[1];
        LSLogUtils.d("加框之前原图的宽===" + imgWidth + "===" + "高" + imgHeight);

        // The frame view draws the photo, drawing and text itself, so the plain views are hidden.
        // The background is INVISIBLE rather than GONE so it keeps its space.
        if (picFrameItem.hasFrame()) {
            textView.setVisibility(View.GONE);
            markingView.setVisibility(View.GONE);
            backgroundView.setVisibility(View.INVISIBLE);
            pictureFrameView.setVisibility(View.VISIBLE);
            LSLogUtils.d("加框之后原图的宽===" + imgWidth + "===" + "高" + imgHeight);
            pictureFrameView.setData(photoMix.contentUrl, drawItem.contentUrl, textItem.content);
            if (!TextUtils.isEmpty(picFrameItem.imgBgUrl)) {
                pictureFrameView.setBgView(picFrameItem.imgBgUrl);
            } else {
                pictureFrameView.setNoBg();
            }
            if (!TextUtils.isEmpty(picFrameItem.imgBian)) {
                pictureFrameView.setShowBian();
                // A frame without a rendered image yet is saved after the frame view lays out,
                // then laid out like a photo.
                pictureFrameView.setBian(picFrameItem.imgBian, picFrameItem.imgBianTop, succeeded -> {
                    if (TextUtils.isEmpty(picFrameItem.contentUrl)) {
                        pictureFrameView.post(() -> {
                            contentModel.savePictureFrame(pictureFrameView);
                            layoutPhotoItem(cellParent, container, picFrameItem.contentUrl, textItem, textView, null);
                        });
                    }
                });
            } else {
                pictureFrameView.setNoBian();
            }
        } else {
            if (!TextUtils.isEmpty(photoMix.contentUrl)) {
                backgroundView.setVisibility(View.VISIBLE);
                HomeworkMediaHelper.loadImage(photoMix.contentUrl, backgroundView);
                containerView.post(() -> {
                    LSLogUtils.d("bgView重置前的宽===" + backgroundView.getMeasuredWidth() + "_" + backgroundView.getMeasuredHeight());
                });
                // One-shot listener that removes itself on its first call.
                containerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        LSLogUtils.d("mContainer重置前的宽===" + containerView.getWidth() + "_" + containerView.getHeight());
                        containerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                });
            } else {
                backgroundView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(drawItem.contentUrl)) {
                markingView.setVisibility(View.VISIBLE);
                HomeworkMediaHelper.loadImage(drawItem.contentUrl, markingView);
            } else {
                markingView.setVisibility(View.GONE);
            }
        }
        // Layout source: the rendered frame, otherwise the photo, otherwise the drawing.
        if (picFrameItem.hasFrame()) {
            if (!TextUtils.isEmpty(picFrameItem.contentUrl)) {
                layoutPhotoItem(cellParent, container, picFrameItem.contentUrl, textItem, textView, null);
            }
        } else {
            if (!TextUtils.isEmpty(photoMix.contentUrl)) {
                layoutPhotoItem(cellParent, container, photoMix.contentUrl, textItem, textView, null);
            } else if (!TextUtils.isEmpty(drawItem.contentUrl)) {
                layoutPhotoItem(cellParent, container, drawItem.contentUrl, textItem, textView, null);
            }
        }

        if (!TextUtils.isEmpty(video.contentUrl)) {
            backgroundView.setVisibility(View.VISIBLE);
            markingView.setVisibility(View.GONE);
            HomeworkMediaHelper.loadImage(video.thumbnailUrl, backgroundView);
            playView.setVisibility(View.VISIBLE);
            h.a(playView, R.drawable.icon_play);
            playView.setOnClickListener(v -> {
                onItemPlayClick(video, v);
            });
            setAddButtonEnabled(false);
        } else {
            playView.setVisibility(View.GONE);
            // Add is disabled at the art photo maximum for users with that limit. Otherwise it
            // follows !allowAddPhoto.
            if (getPages().size() == AppGlobals.instConfig.homeWorkArtPhotoMaxCount() && AppGlobals.user.hasArtPhotoLimit()) {
                setAddButtonEnabled(false);
            } else {
                setAddButtonEnabled(!allowAddPhoto);
            }
        }
    }

    private void onItemPlayClick(SPageItem video, View v) {
        HomeworkMediaHelper.playVideo(getActivity(), video.contentUrl, video.isTranscodeDone());
    }

    /**
     * Each photo page plays its own slice of the shared work audio. Example: breakpoints 10, 25,
     * 40 give page 0 the range 0–10, page 1 the range 10–25 and page 2 the range 25–40. Pages past
     * the last breakpoint, or missing or unparseable breakpoints, leave the audio button hidden.
     * Text, draw board and frame buttons still follow the page.
     */
    private void bindPhotoPageWithAudio(View view, String audioFile, String breakpoint, int pageIndex, SContentPage page) {
        final ViewGroup cellParent = (ViewGroup) ViewFinder.find(view, R.id.edit_content_item_parent);
        final ViewGroup container = (ViewGroup) ViewFinder.find(view, R.id.edit_content_item_container);
        final ImageView playView = (ImageView) ViewFinder.find(view, R.id.edit_content_item_video_play);
        final ImageView backgroundView = (ImageView) ViewFinder.find(view, R.id.edit_content_item_bg);
        final ImageView markingView = (ImageView) ViewFinder.find(view, R.id.edit_content_item_slate);
        final ImageView editButton = (ImageView) ViewFinder.find(view, R.id.edit_content_audio);
        final ProgressBar playLoadingButton = (ProgressBar) ViewFinder.find(view, R.id.edit_content_audio_loading);
        final TextView duration = (TextView) ViewFinder.find(view, R.id.edit_content_audio_duration);
        final TextView textView = (TextView) ViewFinder.find(view, R.id.edit_content_item_edittext);
        PictureFrameView pictureFrameView = (PictureFrameView) ViewFinder.find(view, R.id.picture_frame);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize());
        playView.setVisibility(View.GONE);
        markingView.setEnabled(false);

        textView.setVisibility(View.GONE);
        markingView.setEnabled(false);
        final SPageItem textItem = contentModel.isWritingMode() ? contentModel.getItemAt(pageIndex, eFileType.WritingText) : contentModel.getItemAt(pageIndex, eFileType.PageText);
        textView.setVisibility(TextUtils.isEmpty(textItem.content) ? View.GONE : View.VISIBLE);

        editButton.setVisibility(View.GONE);
        duration.setVisibility(View.GONE);
        int[] breakpoints = IntentUtils.parseBreakpoints(breakpoint);
        if (breakpoints != null && pageIndex < breakpoints.length && !TextUtils.isEmpty(audioFile)) {
            editButton.setVisibility(TextUtils.isEmpty(audioFile) ? View.GONE : View.VISIBLE);
            duration.setVisibility(TextUtils.isEmpty(audioFile) ? View.GONE : View.VISIBLE);
            // Page 0 starts at 0. Every later page starts where the previous page ended, so the
            // slices are contiguous and never overlap.
            int startTime = pageIndex != 0 ? breakpoints[pageIndex - 1] : 0;
            int endTime = breakpoints[pageIndex];
            if (FileUtils.isLocalFile(audioFile)) {
                contentModel.prepareAudioSegment(editButton, duration, audioFile, startTime, endTime);
                editButton.setOnClickListener(toPlay -> {
                    contentModel.playAudioSegment(editButton, duration, audioFile, startTime, endTime, true);
                });
            } else {
                // The url is kept as a tag, so a late download is dropped once the view shows a
                // different audio file.
                editButton.setTag(audioFile);
                playLoadingButton.setVisibility(View.VISIBLE);
                HomeworkMediaHelper.downloadAudio(audioFile, (value, path) -> {
                    if (value && audioFile.equals(editButton.getTag())) {
                        playLoadingButton.setVisibility(View.GONE);
                        editButton.setVisibility(TextUtils.isEmpty(audioFile) ? View.GONE : View.VISIBLE);
                        duration.setVisibility(TextUtils.isEmpty(audioFile) ? View.GONE : View.VISIBLE);
                        contentModel.prepareAudioSegment(editButton, duration, path, startTime, endTime);
                        editButton.setOnClickListener(toPlay -> {
                            contentModel.playAudioSegment(editButton, duration, path, startTime, endTime, true);
                        });
                    }
                });
            }
        }
        final SPageItem photoMix = contentModel.getPhotoItem(page);
        final SPageItem picFrameItem = contentModel.getFrameItem(page);
        final SPageItem drawItem = contentModel.getDrawItem(page);

        if (picFrameItem.hasFrame()) {
            textView.setVisibility(View.GONE);
            markingView.setVisibility(View.GONE);
            backgroundView.setVisibility(View.INVISIBLE);
            pictureFrameView.setVisibility(View.VISIBLE);
            pictureFrameView.setData(photoMix.contentUrl, drawItem.contentUrl, textItem.content);
            if (!TextUtils.isEmpty(picFrameItem.imgBgUrl)) {
                pictureFrameView.setBgView(picFrameItem.imgBgUrl);
            } else {
                pictureFrameView.setNoBg();
            }
            if (!TextUtils.isEmpty(picFrameItem.imgBian)) {
                pictureFrameView.setShowBian();
                pictureFrameView.setBian(picFrameItem.imgBian, picFrameItem.imgBianTop, succeeded -> {
                    if (TextUtils.isEmpty(picFrameItem.contentUrl)) {
                        pictureFrameView.post(() -> {
                            contentModel.savePictureFrame(pictureFrameView);
                            layoutPhotoItem(cellParent, container, picFrameItem.contentUrl, textItem, textView, null);
                        });
                    }
                });
            } else {
                pictureFrameView.setNoBian();
            }
        } else {
            if (!TextUtils.isEmpty(photoMix.contentUrl)) {
                backgroundView.setVisibility(View.VISIBLE);
                HomeworkMediaHelper.loadImage(photoMix.contentUrl, backgroundView);
            } else {
                backgroundView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(drawItem.contentUrl)) {
                markingView.setVisibility(View.VISIBLE);
                HomeworkMediaHelper.loadImage(drawItem.contentUrl, markingView);
            } else {
                markingView.setVisibility(View.GONE);
            }
        }
        if (picFrameItem.hasFrame() && !TextUtils.isEmpty(picFrameItem.contentUrl)) {
            layoutPhotoItem(cellParent, container, picFrameItem.contentUrl, textItem, textView, null);
        } else if (!TextUtils.isEmpty(photoMix.contentUrl)) {
            layoutPhotoItem(cellParent, container, photoMix.contentUrl, textItem, textView, null);
        } else if (!TextUtils.isEmpty(drawItem.contentUrl)) {
            layoutPhotoItem(cellParent, container, drawItem.contentUrl, textItem, textView, null);
        }
        // With shared work audio, the per-page record button is hidden, while text, draw board and
        // frame stay available.
        addAudioButton.setVisibility(View.GONE);
        addTextButton.setVisibility(View.VISIBLE);
        editBoardButton.setVisibility(!AppGlobals.isDrawBoardHidden() ? View.VISIBLE : View.GONE);
        if (AppGlobals.instConfig.hasPictureFrame()) {
            pictureFrameButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Audio-only page: generic audio background and add disabled. Record is shown only when
     * showFlag and showAddAudio both hold.
     */
    private void bindAudioOnlyItem(View view, String audioFile, boolean showAddAudio) {
        final ImageView playView = (ImageView) ViewFinder.find(view, R.id.edit_content_item_video_play);
        final ImageView backgroundView = (ImageView) ViewFinder.find(view, R.id.edit_content_item_bg);
        final ImageView markingView = (ImageView) ViewFinder.find(view, R.id.edit_content_item_slate);
        final ImageView editButton = (ImageView) ViewFinder.find(view, R.id.edit_content_audio);
        final ProgressBar playLoadingButton = (ProgressBar) ViewFinder.find(view, R.id.edit_content_audio_loading);
        final TextView duration = (TextView) ViewFinder.find(view, R.id.edit_content_audio_duration);
        final TextView textView = (TextView) ViewFinder.find(view, R.id.edit_content_item_edittext);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize());
        playView.setVisibility(View.GONE);
        markingView.setEnabled(false);

        textView.setVisibility(View.GONE);
        editButton.setVisibility(View.GONE);
        duration.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(audioFile)) {
            editButton.setVisibility(TextUtils.isEmpty(audioFile) ? View.GONE : View.VISIBLE);
            duration.setVisibility(TextUtils.isEmpty(audioFile) ? View.GONE : View.VISIBLE);
            if (FileUtils.isLocalFile(audioFile)) {
                contentModel.prepareAudio(editButton, duration, audioFile);
                editButton.setOnClickListener(toPlay -> {
                    contentModel.playAudio(editButton, duration, audioFile);
                });
            } else {
                editButton.setTag(audioFile);
                playLoadingButton.setVisibility(View.VISIBLE);
                // The same tag check as above drops results meant for an earlier binding.
                HomeworkMediaHelper.downloadAudio(audioFile, (value, path) -> {
                    if (value && audioFile.equals(editButton.getTag())) {
                        playLoadingButton.setVisibility(View.GONE);
                        editButton.setVisibility(View.VISIBLE);
                        duration.setVisibility(View.VISIBLE);
                        contentModel.prepareAudio(editButton, duration, path);
                        editButton.setOnClickListener(toPlay -> {
                            contentModel.playAudio(editButton, duration, path);
                        });
                    }
                });
            }
        }
        backgroundView.setVisibility(View.VISIBLE);
        h.a(backgroundView, R.drawable.ls_type_frequency_bg);
        markingView.setVisibility(View.GONE);
        setAddButtonEnabled(false);
        ButtonStateUtils.setButtonEnabled(addAudioButton, showFlag && showAddAudio);
        updateAudioButton(!TextUtils.isEmpty(audioFile));
        addTextButton.setVisibility(View.GONE);
        editBoardButton.setVisibility(View.GONE);
        pictureFrameButton.setVisibility(View.GONE);
    }

    /**
     * layout the thumbnail item with the text
     *
     * @param container
     * @param textView
     * @param content
     */
    private void layoutTextItem(final ViewGroup container, final TextView textView, final String content) {
        try {
            new JSONObject(content);
            final PositionText positionText = new Gson().fromJson(content, PositionText.class);
            final float positionX = (float) (container.getWidth() * positionText.perX);
            final float positionY = (float) (container.getHeight() * positionText.perY);
            textView.setX(positionX);
            textView.setY(positionY);
            textView.setScaleX(positionText.scale);
            textView.setScaleY(positionText.scale);
            textView.setText(positionText.text);
            textView.setTextColor(positionText.getColorInt());
            // ensure the textview is inside the frame
            textView.post(() -> {
                if (textView.getX() + textView.getWidth() > container.getWidth()) {
                    textView.setX(container.getWidth() - textView.getWidth());
                }
                if (textView.getY() + textView.getHeight() > container.getHeight()) {
                    textView.setY(container.getHeight() - textView.getHeight());
                }
            });
        } catch (JSONException e) {// content is plain text
            textView.setText(content);
        }
    }

    private int getFontSize() {
        return ButtonStateUtils.dimenPx(getActivity(), R.dimen.text_content_normal_font);
    }

    /**
     * layout the thumbnail item with the image and text
     *
     * @param cellParent
     * @param container
     * @param imageUrl
     * @param textItem
     * @param textView
     */
    private void layoutPhotoItem(final ViewGroup cellParent, final ViewGroup container, final String imageUrl, final SPageItem textItem, final TextView textView, ResultCallback callback) {
        editBoardButton.setClickable(false);
        final ViewGroup.LayoutParams params = container.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        container.setLayoutParams(params);
        // A failed download leaves the draw board unclickable, and the callback is never called.
        if (!FileUtils.isLocalFile(imageUrl)) {
            HomeworkMediaHelper.downloadImage(imageUrl, (value, path) -> {
                if (value) {
                    layoutPhotoItem(cellParent, container, path, textItem, textView, callback);
                }
            });
        } else {
            int[] size = ImageSizeUtils.getImageSize(imageUrl);
            int photoWidth = size[0];
            int photoHeight = size[1];
            container.post(() -> {
                final int parentWidth = cellParent.getWidth();
                final int parentHeight = cellParent.getHeight();
                LSLogUtils.d("重置前的宽===" + parentWidth + "===" + "高" + parentHeight);
                // A parent that has not been measured yet has zero size. In that case the method
                // is posted again until the parent has a size.
                if (parentWidth > 0 && parentHeight > 0) {
                    // update the size of the container to fit the photo
                    final RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
                    HomeworkMediaHelper.fitLayoutParams(containerParams, parentWidth, parentHeight, photoWidth, photoHeight);
                    container.setLayoutParams(containerParams);
                    LSLogUtils.d("重置后的宽===" + container.getWidth() + "===" + "高" + container.getHeight());
                    HomeworkMediaHelper.applyLayoutParams(containerParams, container, applied -> {
                        if (!TextUtils.isEmpty(textItem.content)) {
                            layoutTextItem(container, textView, textItem.content);
                        }
                        editBoardButton.setClickable(true);
                        if (callback != null) {
                            callback.onFinish(true);
                        }
                    });
                } else {
                    layoutPhotoItem(cellParent, container, imageUrl, textItem, textView, callback);
                }
            });
        }
    }

    @Override
    public void onBindCell(RecyclerView.ViewHolder holder, int position, Object item) {
        bindCell((ContentPreviewCell) holder, position, (ContentItem) item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateCell(ViewGroup parent, int viewType) {
        return createCell(parent, viewType);
    }

    // lazily creates the cell list
    public ContentPreviewCell createCell(ViewGroup parent, int viewType) {
        if (cellList == null) {
            cellList = new ArrayList<>();
        }
        ContentPreviewCell cell = new ContentPreviewCell(parent, viewType);
        cellList.add(cell);
        return cell;
    }

    /**
     * Thumbnail strip binding, using the same branch order as bindItem. A page holding a video
     * goes to bindVideoCell, and a whole-work video goes to bindPageCell.
     */
    public void bindCell(ContentPreviewCell cellHolder, int pageIndex, ContentItem model) {
        if (model.page != null && model.page.hasPageVideo()) {
            bindVideoCell(cellHolder, pageIndex, model.page);
        } else if (model.video != null) {
            bindPageCell(cellHolder, pageIndex);
        } else if (contentModel.getAudio() != null) {
            bindDrawCell(cellHolder, pageIndex);
        } else if (!HomeworkMediaHelper.isAudioOnlyPage(contentModel.getPage(pageIndex)) && !contentModel.isAudioMode()) {
            bindPhotoCell(cellHolder, pageIndex);
        } else {
            bindAudioCell(cellHolder, pageIndex);
        }
    }

    /**
     * true hides the record button.
     */
    public void setRecordButtonHidden(boolean hidden) {
        addAudioButton.setVisibility(hidden ? View.GONE : View.VISIBLE);
        updateAudioButton(contentModel.hasPageAudio(getCurrentPageIndex()));
    }

    private void bindPageCell(ContentPreviewCell cellHolder, int pageIndex) {
        SAgcVideo video = contentModel.getVideo();
        cellHolder.deleteButton.setVisibility(editMode ? View.VISIBLE : View.GONE);
        cellHolder.audioIcon.setVisibility(View.GONE);
        if (contentPager.getCurrentItem() == pageIndex) {
            h.b(cellHolder.border, R.drawable.bg_yellow_bolder);
        } else {
            h.b(cellHolder.border, R.drawable.bg_yellow_bolder);
        }
        // Every cell's delete button removes its page through removePage.
        cellHolder.deleteButton.setOnClickListener(v -> {
            onVideoCellClick(pageIndex, v);
        });
        cellHolder.indexText.setVisibility(View.VISIBLE);
        cellHolder.indexText.setText(String.format("%d", pageIndex + 1));
        h.a(cellHolder.thumbnail, R.drawable.default_image);
        HomeworkMediaHelper.loadThumbnail(video.thumbnailUrl, cellHolder.thumbnail);
    }

    private void onVideoCellClick(int pageIndex, View v) {
        removePage(pageIndex);
    }

    private void bindVideoCell(ContentPreviewCell cellHolder, int pageIndex, SContentPage page) {
        SPageItem video = page.items.get(0);
        cellHolder.deleteButton.setVisibility(editMode ? View.VISIBLE : View.GONE);
        cellHolder.audioIcon.setVisibility(View.GONE);
        if (contentPager.getCurrentItem() == pageIndex) {
            h.b(cellHolder.border, R.drawable.bg_yellow_bolder);
        } else {
            h.b(cellHolder.border, R.drawable.bg_yellow_bolder);
        }
        cellHolder.deleteButton.setOnClickListener(v -> {
            onPageCellClick(pageIndex, v);
        });
        cellHolder.indexText.setVisibility(View.VISIBLE);
        cellHolder.indexText.setText(String.format("%d", pageIndex + 1));
        h.a(cellHolder.thumbnail, R.drawable.default_image);
        HomeworkMediaHelper.loadThumbnail(video.thumbnailUrl, cellHolder.thumbnail);
    }

    private void onPageCellClick(int pageIndex, View v) {
        removePage(pageIndex);
    }

    private void bindPhotoCell(ContentPreviewCell cellHolder, int pageIndex) {
        cellHolder.deleteButton.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // The audio icon shows when the page has its own PageAudio url.
        boolean hasAudio = !TextUtils.isEmpty(this.contentModel.getItemAt(pageIndex, eFileType.PageAudio).contentUrl);
        cellHolder.audioIcon.setVisibility(hasAudio ? View.VISIBLE : View.GONE);
        h.b(cellHolder.border, R.drawable.bg_yellow_bolder);
        cellHolder.deleteButton.setOnClickListener(v -> {
            onPhotoCellClick(pageIndex, v);
        });
        cellHolder.indexText.setText(String.format("%d", pageIndex + 1));
        cellHolder.indexText.setVisibility(View.VISIBLE);
        h.a(cellHolder.thumbnail, R.drawable.default_image);
        SContentPage page = contentModel.getPages().get(pageIndex);
        SPageItem photoMix = contentModel.getItem(page, eFileType.PagePhotoMix);
        SPageItem photo = contentModel.getItem(page, eFileType.PagePhoto);
        SPageItem draw = contentModel.getItem(page, eFileType.PagePhotoDraw);
        SPageItem video = contentModel.getItem(page, eFileType.PageVideo);
        SPageItem renderings = contentModel.getItem(page, eFileType.PagePhotoRenderings);//效果图
        if (!UrlChecker.isBlank(renderings.contentUrl)) {
            HomeworkMediaHelper.loadThumbnail(renderings.contentUrl, cellHolder.thumbnail);
        } else if (!TextUtils.isEmpty(photoMix.contentUrl)) {
            HomeworkMediaHelper.loadThumbnail(photoMix.contentUrl, cellHolder.thumbnail);
        } else if (!TextUtils.isEmpty(photo.contentUrl)) {
            HomeworkMediaHelper.loadThumbnail(photo.contentUrl, cellHolder.thumbnail);
        } else if (!TextUtils.isEmpty(draw.contentUrl)) {
            HomeworkMediaHelper.loadThumbnail(draw.contentUrl, cellHolder.thumbnail);
        } else if (!TextUtils.isEmpty(video.contentUrl)) {
            HomeworkMediaHelper.loadThumbnail(video.thumbnailUrl, cellHolder.thumbnail);
        }
    }

    /**
     * After a removal, an empty work enables all host buttons. Pages left without page audio
     * enable edit and disable add.
     */
    private void onPhotoCellClick(int pageIndex, View v) {
        removePage(pageIndex);
        if (isContentEmpty()) {
            setAddEnabled(true);
            setEditEnabled(true);
            setRecordEnabled(true);
        } else if (!hasPageAudio()) {
            setEditEnabled(true);
            setAddEnabled(false);
        }
    }

    private void bindDrawCell(ContentPreviewCell cellHolder, int pageIndex) {
        cellHolder.deleteButton.setVisibility(editMode ? View.VISIBLE : View.GONE);
        String url = contentModel.getAudio() == null ? null : contentModel.getAudio().audioUrl;
        boolean hasAudio = !TextUtils.isEmpty(url);
        cellHolder.audioIcon.setVisibility(hasAudio ? View.VISIBLE : View.GONE);
        h.b(cellHolder.border, R.drawable.bg_yellow_bolder);
        cellHolder.deleteButton.setOnClickListener(v -> {
            onDrawCellClick(pageIndex, v);
        });
        cellHolder.indexText.setText(String.format("%d", pageIndex + 1));
        cellHolder.indexText.setVisibility(View.VISIBLE);
        h.a(cellHolder.thumbnail, R.drawable.ls_type_frequency_bg);
        SContentPage page = contentModel.getPages().get(pageIndex);
        SPageItem photoMix = contentModel.getItem(page, eFileType.PagePhotoMix);
        SPageItem photo = contentModel.getItem(page, eFileType.PagePhoto);
        SPageItem draw = contentModel.getItem(page, eFileType.PagePhotoDraw);
        SPageItem video = contentModel.getItem(page, eFileType.PageVideo);
        SPageItem renderings = contentModel.getItem(page, eFileType.PagePhotoRenderings);
        if (!UrlChecker.isBlank(renderings.contentUrl)) {
            HomeworkMediaHelper.loadThumbnail(renderings.contentUrl, cellHolder.thumbnail);
        } else if (!TextUtils.isEmpty(photoMix.contentUrl)) {
            HomeworkMediaHelper.loadThumbnail(photoMix.contentUrl, cellHolder.thumbnail);
        } else if (!TextUtils.isEmpty(photo.contentUrl)) {
            HomeworkMediaHelper.loadThumbnail(photo.contentUrl, cellHolder.thumbnail);
        } else if (!TextUtils.isEmpty(draw.contentUrl)) {
            HomeworkMediaHelper.loadThumbnail(draw.contentUrl, cellHolder.thumbnail);
        } else if (!TextUtils.isEmpty(video.contentUrl)) {
            HomeworkMediaHelper.loadThumbnail(video.thumbnailUrl, cellHolder.thumbnail);
        }
    }

    /**
     * Removing the last page leaves local-audio mode and drops the local audio. With one page
     * left, recording is enabled again.
     */
    private void onDrawCellClick(int pageIndex, View v) {
        removePage(pageIndex);
        if (isContentEmpty()) {
            setAddEnabled(true);
            setEditEnabled(true);
            setRecordEnabled(true);
            if (selectMode == SelectMediaDialog.eSelectMediaMode.local_audio) {
                clearSelectMode();
                contentModel.clearLocalAudio();
            }
        } else if (contentModel.getPageCount() == 1) {
            setRecordEnabled(true);
        }
    }

    private void bindAudioCell(ContentPreviewCell cellHolder, int pageIndex) {
        cellHolder.deleteButton.setVisibility(editMode ? View.VISIBLE : View.GONE);
        cellHolder.audioIcon.setVisibility(View.VISIBLE);
        h.a(cellHolder.thumbnail, R.drawable.ls_type_frequency_bg);
        cellHolder.deleteButton.setOnClickListener(v -> {
            onAudioCellClick(pageIndex, v);
        });
        cellHolder.indexText.setVisibility(View.GONE);
    }

    /**
     * Removing the last audio page leaves local-audio mode and drops the local audio.
     */
    private void onAudioCellClick(int pageIndex, View v) {
        removePage(pageIndex);
        if (isContentEmpty()) {
            setEditEnabled(true);
            setAddEnabled(true);
            clearSelectMode();
            contentModel.clearLocalAudio();
        } else if (!hasPageAudio()) {
            setEditEnabled(false);
            setAddEnabled(true);
        }
    }

    /**
     * Removes the page at pageIndex from the model.
     */
    private void removePage(int pageIndex) {
        contentModel.removePage(pageIndex);
    }

    /**
     * The model is released before the base view.
     */
    @Override
    public void onDestroy() {
        if (contentModel != null) {
            contentModel.release();
        }
        super.onDestroy();
    }

    public SAgcVideo getVideo() {
        if (contentModel != null) {
            return contentModel.getVideo();
        }
        return null;
    }

    /**
     * Only the first item of page 0 is checked.
     */
    public boolean hasVideoPage() {
        return (contentModel != null
                && contentModel.getPages() != null && contentModel.getPages().size() > 0
                && contentModel.getPage(0).items != null && contentModel.getPage(0).items.size() > 0
                && contentModel.getPage(0).items.get(0).fileType == eFileType.PageVideo);
    }

    public SAgcAudio getAudio() {
        if (contentModel != null) {
            return contentModel.getAudio();
        }
        return null;
    }

    public List<SContentPage> getPages() {
        return contentModel.getPages();
    }

    public String getAgcTitle() {
        return contentModel.getAgcTitle();
    }

    public String getTaskName() {
        return contentModel.getTitle();
    }

    public int getLimitA() {
        return contentModel.getPhotoLimit();
    }

    public int getLimitB() {
        return contentModel.getCreationLimit();
    }

    public boolean isSaved() {
        return contentModel.isSaved();
    }

    /**
     * Hidden means INVISIBLE, so the button keeps its space.
     */
    public void setContainerVisible(boolean visible) {
        if (visible) {
            addAudioButton.setVisibility(View.VISIBLE);
        } else {
            addAudioButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Does nothing until an AudioCallback is set. The same holds for the two setters below.
     */
    public void setAddEnabled(boolean enabled) {
        if (audioCallback != null) {
            audioCallback.setAddEnabled(enabled);
        }
    }

    public void setEditEnabled(boolean enabled) {
        if (audioCallback != null) {
            audioCallback.setEditEnabled(enabled);
        }
    }

    public void setRecordEnabled(boolean enabled) {
        if (audioCallback != null) {
            audioCallback.setRecordEnabled(enabled);
        }
    }

    private static void ignoreResult(ServiceResponse response, Exception ex) {
    }
}
