package com.quanevan.tyty.qpinst.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.app.eLan;
import com.quanevan.common.cominterface.DataCallback;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.common.message.MessageListener;
import com.quanevan.common.request.CancelableRequest;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.common.Services;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.evaluate.eEvaluateType;
import com.quanevan.service.social.model.SStarArgu;
import com.quanevan.service.social.model.SetStarResponse;
import com.quanevan.service.social.model.eAgcType;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.app.subjectmodel.MathSubjectModel;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.customView.LoadingDialog;
import com.quanevan.tyty.common.customView.StarDialog;
import com.quanevan.tyty.common.model.bookview.eEvalutionType;
import com.quanevan.tyty.common.model.bookview.eSCoreType;
import com.quanevan.tyty.common.model.bookview.eScoreActionType;
import com.quanevan.tyty.common.model.evaluate.EvaluateHelper;
import com.quanevan.tyty.common.model.message.CallbackMessage;
import com.quanevan.tyty.common.model.message.RecordMessage;
import com.quanevan.tyty.common.model.message.ScoreMessage;
import com.quanevan.tyty.common.model.event.EventIds;
import com.quanevan.tyty.common.thirdparty.iflytek.common.EvaluateResult;
import com.quanevan.tyty.common.thirdparty.iflytek.common.EvaluateResultSet;
import com.quanevan.tyty.common.thirdparty.iflytek.common.ScoreUtils;
import com.quanevan.tyty.common.tools.IntentUtils;
import com.quanevan.tyty.common.tools.StatisticsKeys;
import com.quanevan.tyty.common.tools.share.ClassShare;
import com.quanevan.tyty.common.tools.share.StoryShare;
import com.quanevan.tyty.common.ui.activitystarter.EvaluateResultList;
import com.quanevan.tyty.common.ui.activitystarter.ScoreArgs;
import com.quanevan.tyty.commonqp.layout.LayoutResolver;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.books.PunchCardHelper;
import com.quanevan.tyty.inst.ui.photoshow.PhotoShowHelper;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import solid.ren.skinlibrary.b.h;

/**
 * Result screen shown after reading, recording, dubbing, playback or custom work. It offers up to
 * three action buttons, an optional machine evaluation score and a star award. The chosen action
 * goes back to the caller in the "actiontype" extra.
 */
@Deprecated
public class ScoreActivityPort extends BaseActivity {

    ColorFiltImageView closeButton;
    AutoLinearLayout systemContainer;
    TextView systemScoreText;
    TextView homeworkScoreText;
    private TextView titleText;
    AutoRelativeLayout btnContainer1;
    AutoRelativeLayout btnContainer2;
    AutoRelativeLayout btnContainer3;
    AutoRelativeLayout scoreContainer;
    private TextView descText1;
    private TextView descText2;
    private TextView descText3;
    AutoLinearLayout bottomContainer;
    AutoRelativeLayout topContainer;
    ImageView bgImage;
    private AutoRelativeLayout friendView;

    LoadingDialog loadingDialog;

    /**
     * Set once the star request returns success, already-scored or day-limit. finish() then
     * broadcasts SCORE_SAVED.
     */
    boolean scoreSaved = false;

    EvaluateHelper evaluator;

    ScoreArgs args;
    /**
     * Holds the list parsed from args.evaluateResultsJson.
     */
    private EvaluateResultList cachedResults;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResolver.pick(R.layout.dialog_score, R.layout.dialog_score_port));

        evaluator = new EvaluateHelper(this.activity);

        closeButton = (ColorFiltImageView) findViewById(R.id.close_score);
        if (!AppGlobals.isQipeiStyle()) {
            h.a(closeButton, R.drawable.dialog_score_back);
        }
        friendView = (AutoRelativeLayout) findViewById(R.id.friendView);
        bgImage = (ImageView) findViewById(R.id.score_img_bg);
        scoreContainer = (AutoRelativeLayout) findViewById(R.id.score_container);
        topContainer = (AutoRelativeLayout) findViewById(R.id.score_top_container);
        bottomContainer = (AutoLinearLayout) findViewById(R.id.bottom_activity_score_container);
        btnContainer1 = (AutoRelativeLayout) findViewById(R.id.score_btn_container1);
        btnContainer2 = (AutoRelativeLayout) findViewById(R.id.score_btn_container2);
        btnContainer3 = (AutoRelativeLayout) findViewById(R.id.score_btn_container3);
        descText1 = (TextView) findView(R.id.score_desc_tv1);
        descText2 = (TextView) findView(R.id.score_desc_tv2);
        descText3 = (TextView) findView(R.id.score_desc_tv3);
        systemContainer = (AutoLinearLayout) findViewById(R.id.score_system_container);
        systemScoreText = (TextView) findViewById(R.id.score_system_score);
        titleText = (TextView) findViewById(R.id.dialog_title);
        homeworkScoreText = (TextView) findViewById(R.id.score_homework_get_score);

        args = IntentUtils.parseResult(getIntent(), ScoreArgs.class);

        h.a(bgImage, R.drawable.dialog_score_star_bg_phone);

        // Preview and logged-out sessions skip this block entirely, so systemContainer keeps the
        // visibility it has in the layout.
        if (!args.isPreview && AppGlobals.user.isLoggedIn()) {
            if (args.evaluationType == eEvalutionType.support && evaluator.isAvailable()) {
                systemContainer.setVisibility(View.VISIBLE);
                // A score of 0 means nothing has been evaluated yet. Tap-to-evaluate is offered
                // only when there are both recordings and reference texts to send; otherwise the
                // score row is hidden.
                if (args.systemScore == 0) {
                    if (args.recordFiles != null && args.recordFiles.size() > 0
                            && args.evaluateTexts != null && args.evaluateTexts.size() > 0) {
                        setupSystemScoreClick();
                    } else {
                        systemContainer.setVisibility(View.GONE);
                    }
                } else {
                    setSystemScore(args.systemScore);
                }
            } else {
                systemContainer.setVisibility(View.GONE);
            }
        }

        // Runs before the description and the star request, so the buttons exist whatever the
        // login and preview state.
        setupButtons();

        if (!AppGlobals.user.isLoggedIn()) {
            homeworkScoreText.setVisibility(View.VISIBLE);
            homeworkScoreText.setText(h.c(R.string.description_lxms));
        } else {
            if (args.isPreview) {
                homeworkScoreText.setVisibility(View.VISIBLE);
                homeworkScoreText.setText(h.c(R.string.description_ylms));
            } else {
                // The star request is sent only for real, logged-in, non-preview sessions that ask
                // for it.
                if (args.needSubmitStar)
                    showStarDialog();
                homeworkScoreText.setText(buildDescription());
                homeworkScoreText.setVisibility(View.VISIBLE);
                if (args.scoreType == eSCoreType.Custom) {
                    titleText.setText(h.c(R.string.sale_title_creatsucess));
                }

            }
        }

        // An orientation of -1 leaves the activity's default orientation unchanged.
        if (args.orientation != -1) {
            setRequestedOrientation(args.orientation);
        }

        addMessageListener(31, new MessageListener() {
            @Override
            public void onNotifyMessage(int messageCode, Object messageBody) {
                if (messageBody != null && messageBody instanceof RecordMessage) {
                    // Only the first record message is taken. Once recordId is set, later messages
                    // are ignored, so the id, type and data stay from one recording.
                    if (args.recordId == null) {
                        RecordMessage message = (RecordMessage) messageBody;
                        args.recordId = message.contentId;
                        args.contentType = message.contentType;
                        args.recordData = message.recordData;
                        // The score held in args is sent against the id that has just arrived.
                        if (args.evaluationType == eEvalutionType.support) {
                            submitSystemScore(message.contentId, message.contentType, args.systemScore);
                        }
                    }
                }
            }
        });

        addMessageListener(93, new MessageListener() {
            @Override
            public void onNotifyMessage(int messageCode, Object messageBody) {
                // A Boolean payload toggles the friend view; any other payload is ignored.
                if (messageBody != null && messageBody instanceof Boolean) {
                    boolean displayFriend = (boolean) messageBody;
                    friendView.setVisibility(displayFriend ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    /**
     * Precedence: PlayVideo wins over isTask, isTask wins over Custom, and everything else gets
     * the plain completion text.
     */
    private String buildDescription() {
        return h.c(args.scoreType == eSCoreType.PlayVideo ? R.string.description_video_play_finish : (args.isTask ? R.string.description_task_complete
                : (args.scoreType == eSCoreType.Custom ? R.string.sale_description_creatsucess : R.string.description_ywc)));
    }

    private void setupSystemScoreClick() {
        systemContainer.setVisibility(View.VISIBLE);
        systemScoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled before the request so a second tap cannot start a parallel evaluation.
                // It becomes clickable again only through setSystemScore or a failed submit with
                // score 0.
                systemScoreText.setClickable(false);

                loadingDialog = new LoadingDialog(getActivity());
                loadingDialog.show();

                CancelableRequest httpCancelableRequest = new CancelableRequest();
                httpCancelableRequest.bindDialog(loadingDialog);
                evaluator.evaluate(args.lessonId, args.contentType, args.evaluateTexts,
                        args.recordFiles, httpCancelableRequest, new DataCallback() {
                            @Override
                            public void onFinish(Object data) {
                                processEvaluation((EvaluateResultSet) data);
                            }

                            public void processEvaluation(EvaluateResultSet data) {
                                loadingDialog.dismiss();
                                // Results passed in as JSON are added to the fresh ones before
                                // merging, so the merged total covers both sets.
                                if (args.evaluateResultsJson != null) {
                                    List<EvaluateResult> results = parseEvaluateResults();
                                    if (results != null) {
                                        for (EvaluateResult result : results) {
                                            data.addResult(result);
                                        }
                                    }
                                }
                                applyEvaluateResult(data.getMergedResult());
                            }
                        });
            }

        });
    }

    /**
     * A parse failure is logged and yields null, which the caller treats as no extra results.
     */
    private List<EvaluateResult> parseEvaluateResults() {
        if (cachedResults == null) {
            try {
                Gson gson = new Gson();
                cachedResults = gson.fromJson(args.evaluateResultsJson, EvaluateResultList.class);
                return cachedResults.getResults();
            } catch (Exception e) {
                Log.d(ScoreActivityPort.class.getSimpleName(), "getEvaluateResults: " + e.getMessage());
            }
        }
        return cachedResults != null ? cachedResults.getResults() : null;
    }

    private void applyEvaluateResult(EvaluateResult evaluateResult) {
        evaluator.saveResult(evaluateResult);
        args.systemScore = ScoreUtils.toIntScore(evaluateResult.getTotalScore());
        // Dubbing scores are always filed under eContentType.Dubbing, whatever args.contentType
        // holds.
        if (args.scoreType == eSCoreType.Dubbing) {
            submitSystemScore(args.recordId, eContentType.Dubbing, args.systemScore);
            showEvaluationPhoto(eContentType.Dubbing, args.recordId);
        } else {
            submitSystemScore(args.recordId, args.contentType, args.systemScore);
            showEvaluationPhoto(args.contentType, args.recordId);
        }
    }

    private void showEvaluationPhoto(eContentType contentType, String contentId) {
        // Photo resources are always looked up for whole-read evaluation.
        eEvaluateType evaluateType = eEvaluateType.WholeRead;
        PhotoShowHelper.loadResources(args.lessonId,
                evaluateType,
                contentType,
                (resourceItems) -> {
                    openPhotoShow(evaluateType, contentType, contentId, resourceItems);
                });
    }

    /**
     * Static, so the loader callback captures only local values and not the activity. Nothing
     * opens when the resource map is null or empty.
     */
    private static void openPhotoShow(eEvaluateType type, eContentType contentType, String contentId, Map resourceItems) {
        if (resourceItems != null && resourceItems.size() > 0) {
            PhotoShowHelper.open(type, contentType, contentId, resourceItems);
        }
    }

    /**
     * Back behaves exactly like the return button: the screen finishes with BackToBookView.
     */
    @Override
    public void onBackPressed() {
        dispatchAction(eScoreActionType.BackToBookView);
    }

    /**
     * One of the three button slots. action stays null until setupButtons fills the slot; iconView
     * is always null in this file.
     */
    private static class ActionItem {

        eScoreActionType action;
        ColorFiltImageView iconView;
        AutoRelativeLayout layout;
        TextView textView;

        public ActionItem(ColorFiltImageView iconView, TextView textView, AutoRelativeLayout layout) {
            this.iconView = iconView;
            this.layout = layout;
            this.textView = textView;
        }
    }

    /**
     * Indexed by position among visible buttons. Both arrays need three entries to match the three
     * containers.
     */
    private final int[] blueButtonBgs = new int[]{
            R.drawable.dialog_score_btn_blue_phone_nine,
            R.drawable.dialog_score_btn_yellow_phone_nine,
            R.drawable.dialog_score_btn_blue_phone_nine
    };
    private final int[] confirmButtonBgs = new int[]{
            R.drawable.qipei_shape_dialog_confirm_btn,
            R.drawable.qipei_shape_dialog_confirm_btn,
            R.drawable.qipei_shape_dialog_confirm_btn
    };

    /**
     * Fills the three slots by score type and hides the unused ones. It runs again after each
     * share or upload callback, so it rebuilds from args each time. Nothing here sets a container
     * back to VISIBLE, so one hidden in an earlier pass stays hidden.
     */
    private void setupButtons() {

        // Punch-card mode has its own button set, and its clicks go through handleAction.
        if (args.isPunchCardMode) {
            setupResultButtons();
            return;
        }

        // Hidden by default; only the Play, Record/AgcShow and Custom branches show it again.
        closeButton.setVisibility(View.GONE);
        ArrayList<ActionItem> items = new ArrayList<ActionItem>();
        items.add(new ActionItem(null, descText1, btnContainer1));
        items.add(new ActionItem(null, descText2, btnContainer2));
        items.add(new ActionItem(null, descText3, btnContainer3));

        ActionItem item = items.get(0);

        // lastVisibleSlot is the index of the last slot to keep. For example, 1 keeps slots 0 and 1
        // and hides slot 2.
        int lastVisibleSlot = 1;

        // Watch mode always shows exactly two buttons: back and watch again.
        if (args.isWatchMode) {
            closeButton.setVisibility(View.GONE);
            item.action = eScoreActionType.BackToBookView;
            h.a(item.textView, R.string.button_f_hui);
            item = items.get(1);
            item.action = eScoreActionType.PlayLesson;
            h.a(item.textView, R.string.description_watch_again);
            for (int i = 0; i < items.size(); i++) {
                final ActionItem item2 = items.get(i);
                if (i <= 1) {
                    item2.textView.setOnClickListener(view -> onActionItemClick(item2, view));
                } else {
                    item2.layout.setVisibility(View.GONE);
                }
            }
            layoutButtons(items);
            return;
        }

        // A score type matched by no branch below keeps only slot 0, which goes back.
        lastVisibleSlot = 0;
        item.action = eScoreActionType.BackToBookView;
        h.a(item.textView, R.string.button_f_hui);
        if (args.scoreType == eSCoreType.followRead) {
            item.action = eScoreActionType.BackToBookView;
            item.textView.setVisibility(View.VISIBLE);
            h.a(item.textView, R.string.button_f_hui);

            lastVisibleSlot = 1;
            if (AppGlobals.user.isLoggedIn()) {
                // After a successful upload the callback clears needUpload, so the rebuild shows
                // share in this slot.
                if (args.needUpload) {
                    item = items.get(1);
                    item.action = eScoreActionType.UploadRecord;
                    h.a(item.textView, R.string.button_s_chuan);
                } else {
                    item = items.get(1);
                    if (!AppGlobals.isShareHidden()) {
                        item.action = eScoreActionType.ShareRecord;
                        h.a(item.textView, R.string.button_f_xiang);
                    } else {
                        item.layout.setVisibility(View.GONE);
                    }
                }

                lastVisibleSlot = 2;
            }

            // Replay goes into the slot after the last one used. That is slot 1 when logged out
            // and slot 2 when logged in.
            item = items.get(lastVisibleSlot);
            item.action = eScoreActionType.PlayLesson;
            h.a(item.textView, R.string.description_read_again);
        } else if (args.scoreType == eSCoreType.Play) {

            item.action = eScoreActionType.LoopPlay;
            h.a(item.textView, R.string.description_loop);

            closeButton.setVisibility(View.VISIBLE);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dispatchAction(eScoreActionType.BackToBookView);
                }
            });

            lastVisibleSlot = 1;
            if (args.canRecord) {
                item = items.get(1);
                // In the school edition the record slot is hidden but still counted, so replay
                // lands in slot 2 and only two buttons show.
                if (AppGlobals.isSchoolEdition()) {
                    item.layout.setVisibility(View.GONE);
                } else {
                    item.action = eScoreActionType.Record;
                    if (!AppGlobals.user.isTeacher() || args.isPreview) {
                        h.a(item.textView, R.string.description_l_yin);
                    } else {
                        h.a(item.textView, R.string.description_j_jie);
                    }
                }
                lastVisibleSlot = 2;
            }

            // With canRecord false, replay takes slot 1; otherwise it takes slot 2.
            item = items.get(lastVisibleSlot);

            item.action = eScoreActionType.PlayLesson;
            h.a(item.textView, AppGlobals.instConfig.hasPractice ? R.string.description_watch_again : R.string.description_read_again);

        } else if (args.scoreType == eSCoreType.Record || args.scoreType == eSCoreType.AgcShow) {
            closeButton.setVisibility(View.VISIBLE);
            closeButton.setOnClickListener(view -> onCloseButtonClick(view));

            // With a material library, slot 1 publishes to the school and the action depends on
            // agcType; without one, slot 1 shares to a class.
            if (AppGlobals.instConfig.myMaterialLibrary != null) {
                item.action = eScoreActionType.shareExplainToStory;
                h.a(item.textView, R.string.description_tbdyw);
                item = items.get(1);

                if (args.agcType == eAgcType.music_score) {
                    item.action = eScoreActionType.shareMyMaterialToSchool;
                } else if (args.agcType == eAgcType.tutorial) {
                    item.action = eScoreActionType.shareMyCourseToSchool;
                } else {
                    item.action = eScoreActionType.shareToMaterialArea;
                }

                item.textView.setText(String.format(h.c(R.string.description_share_to_school), h.c(R.string.title_school)));
                lastVisibleSlot = 1;

            } else {
                item.action = eScoreActionType.shareExplainToStory;
                h.a(item.textView, R.string.description_tbdyw);
                item = items.get(1);
                item.action = eScoreActionType.shareExplainToclass;
                h.a(item.textView, R.string.description_send_class);
                lastVisibleSlot = 1;
            }

            // Slot 2 (share record) is used only when logged in. Otherwise lastVisibleSlot stays 1
            // and slot 2 is hidden by the loop below.
            if (AppGlobals.user.isLoggedIn()) {
                item = items.get(2);
                if (AppGlobals.isShareHidden()) {
                    item.layout.setVisibility(View.GONE);
                } else {
                    item.action = eScoreActionType.ShareRecord;
                    h.a(item.textView, R.string.button_f_xiang);
                }
                lastVisibleSlot = 2;
            }

        } else if (args.scoreType == eSCoreType.Dubbing) {

            item.action = eScoreActionType.BackToBookView;
            h.a(item.textView, R.string.button_f_hui);
            item = items.get(1);
            if (!AppGlobals.isShareHidden()) {
                item.action = eScoreActionType.ShareDubbing;
                h.a(item.textView, R.string.button_f_xiang);
            } else {
                item.layout.setVisibility(View.GONE);
            }
            lastVisibleSlot = 1;
        } else if (args.scoreType == eSCoreType.Practise || args.scoreType == eSCoreType.attachedAgc || args.scoreType == eSCoreType.CustomTask || args.scoreType == eSCoreType.Solvent) {

            item.action = eScoreActionType.BackToBookView;
            h.a(item.textView, R.string.button_f_hui);
            item = items.get(1);
            if (!AppGlobals.isShareHidden()) {
                item.action = eScoreActionType.ShareCustom;
                h.a(item.textView, R.string.button_f_xiang);
            } else {
                item.layout.setVisibility(View.GONE);
            }
            lastVisibleSlot = 1;

        } else if (args.scoreType == eSCoreType.Custom) {

            closeButton.setVisibility(View.VISIBLE);
            closeButton.setOnClickListener(view -> onBackButtonClick(view));

            // When this holds, slot 0 becomes a publish button and the class and share buttons
            // move one slot right. Otherwise class share sits in slot 0 and share in slot 1.
            if (AppGlobals.isSchoolEdition() || AppGlobals.instConfig.myMaterialLibrary != null || (AppGlobals.instConfig instanceof MathSubjectModel)) {
                if (args.agcType == eAgcType.music_score) {
                    item.action = eScoreActionType.shareMyMaterialToSchool;
                } else if (args.agcType == eAgcType.tutorial) {
                    item.action = eScoreActionType.shareMyCourseToSchool;
                } else {
                    item.action = eScoreActionType.shareToMaterialArea;
                }
                item.textView.setText(h.c(R.string.sale_title_fbdqygkk));
                item = items.get(1);
                lastVisibleSlot = 1;
            }

            item.action = eScoreActionType.shareExplainToclass;
            item.textView.setText(h.c(R.string.sale_title_fbdxzjc));

            // The share slot is 1 when nothing was published and 2 when the publish button took
            // slot 0.
            item = items.get(1 + lastVisibleSlot);
            item.action = eScoreActionType.ShareCustom;
            h.a(item.textView, R.string.button_f_xiang);
            if (AppGlobals.isShareHidden()) {
                item.layout.setVisibility(View.GONE);
            }

            lastVisibleSlot = 1 + lastVisibleSlot;
        } else if (args.scoreType == eSCoreType.PlayVideo) {
            item.action = eScoreActionType.BackToBookView;
            h.a(item.textView, R.string.button_f_hui);
            item = items.get(1);
            item.action = eScoreActionType.LoopPlay;
            h.a(item.textView, R.string.description_watch_again);

            lastVisibleSlot = 1;
        } else if (args.scoreType == eSCoreType.PlayAudio) {
            item.action = eScoreActionType.BackToBookView;
            item.textView.setVisibility(View.VISIBLE);
            h.a(item.textView, R.string.button_f_hui);
            item = items.get(1);
            item.action = eScoreActionType.PlayAudio;
            h.a(item.textView, R.string.button_replay);

            // lastVisibleSlot is 2 here, but slot 2 is hidden, so two buttons show.
            item = items.get(2);
            item.layout.setVisibility(View.GONE);

            lastVisibleSlot = 2;
        }

        // Slots past lastVisibleSlot are hidden. A slot inside the range that a branch already hid
        // still gets a listener, but layoutButtons skips it because it is not VISIBLE.
        for (int i = 0; i < items.size(); i++) {
            final ActionItem item2 = items.get(i);
            if (i <= lastVisibleSlot) {
                item2.textView.setOnClickListener(view -> onItemClick(item2, view));
            } else {
                item2.layout.setVisibility(View.GONE);
            }
        }

        layoutButtons(items);

    }

    private void onActionItemClick(ActionItem item, View view) {
        dispatchAction(item.action);
    }

    private void onCloseButtonClick(View view) {
        dispatchAction(eScoreActionType.BackToBookView);
    }

    private void onBackButtonClick(View view) {
        dispatchAction(eScoreActionType.BackToBookView);
    }

    private void onItemClick(ActionItem item, View view) {
        dispatchAction(item.action);
    }

    /**
     * Sizes each visible button from its label length and spreads the space that is left evenly as
     * side margins. It is called after the visibility of every slot is final.
     */
    private void layoutButtons(ArrayList<ActionItem> items) {
        ArrayList<ActionItem> visibleItems = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).layout.getVisibility() == View.VISIBLE) {
                visibleItems.add(items.get(i));
            }
        }

        //计算总宽度
        int allWidth = com.zhy.autolayout.c.b_2.a(AppGlobals.isQipeiStyle() ? 640 : 600);
        // English labels get half the per-character width of other languages.
        int pxPerChar = com.zhy.autolayout.c.b_2.a(eLan.en.equals(AppGlobals.settings.language) ? 15 : 30);
        int sidePadding = com.zhy.autolayout.c.b_2.d(40);

        //计算实际占用宽度
        int realWidth = 0;
        AutoLinearLayout.LayoutParams params;
        for (int i = 0; i < visibleItems.size(); i++) {
            params = (AutoLinearLayout.LayoutParams) visibleItems.get(i).layout.getLayoutParams();
            // Width = characters × pxPerChar + sidePadding. For example, a 4-character label with
            // pxPerChar 30 and padding 40 is 160.
            params.width = visibleItems.get(i).textView.getText().length() * pxPerChar + sidePadding;
            realWidth += params.width;
            visibleItems.get(i).layout.setLayoutParams(params);

        }

        //平均分配边距
        for (int i = 0; i < visibleItems.size(); i++) {
            params = (AutoLinearLayout.LayoutParams) visibleItems.get(i).layout.getLayoutParams();
            // Each side gets (allWidth − realWidth) / n / 2, with integer division. For example,
            // 600 total, 400 used and 2 buttons gives 50 per side, which fills the 200 left.
            params.rightMargin = params.leftMargin = (allWidth - realWidth) / visibleItems.size() / 2;
            visibleItems.get(i).layout.setLayoutParams(params);
        }

        for (int i = 0; i < visibleItems.size(); i++) {
            // With exactly two buttons, backgrounds 1 and 2 are used instead of 0 and 1. In the
            // blue style that gives yellow then blue.
            visibleItems.get(i).textView.setBackground(h.b(visibleItems.size() == 2 ? getButtonBackgrounds()[i + 1] : getButtonBackgrounds()[i]));
        }
    }

    private int[] getButtonBackgrounds() {
        if (AppGlobals.isQipeiStyle()) {
            return confirmButtonBgs;
        }
        return blueButtonBgs;
    }

    /**
     * Punch-card buttons: loop, replay and punch-card share for Play; otherwise back, punch-card
     * share and production share. Clicks go through handleAction.
     */
    private void setupResultButtons() {
        closeButton.setVisibility(View.GONE);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleAction(eScoreActionType.BackToBookView);
            }
        });
        ArrayList<ActionItem> items = new ArrayList<ActionItem>();
        items.add(new ActionItem(null, descText1, btnContainer1));
        items.add(new ActionItem(null, descText2, btnContainer2));
        items.add(new ActionItem(null, descText3, btnContainer3));

        ActionItem item;

        if (args.scoreType == eSCoreType.Play) {
            closeButton.setVisibility(View.VISIBLE);
            item = items.get(0);
            item.action = eScoreActionType.LoopPlay;
            item.textView.setVisibility(View.VISIBLE);
            h.a(item.textView, R.string.description_loop);
            item = items.get(1);
            item.action = eScoreActionType.PlayLesson;
            item.textView.setVisibility(View.VISIBLE);
            h.a(item.textView, R.string.description_read_again);
            item = items.get(2);
            if (AppGlobals.isShareHidden()) {
                item.layout.setVisibility(View.GONE);
            } else {
                item.action = eScoreActionType.SharePunchCard;
                item.textView.setVisibility(View.VISIBLE);
                h.a(item.textView, R.string.button_share_punch_card);
            }
        } else {
            item = items.get(0);
            item.action = eScoreActionType.BackToBookView;
            item.textView.setVisibility(View.VISIBLE);
            h.a(item.textView, R.string.button_f_hui);

            item = items.get(1);
            if (AppGlobals.isShareHidden()) {
                item.layout.setVisibility(View.GONE);
            } else {
                item.action = eScoreActionType.SharePunchCard;
                item.textView.setVisibility(View.VISIBLE);
                h.a(item.textView, R.string.button_share_punch_card);
            }

            item = items.get(2);
            if (AppGlobals.isShareHidden()) {
                item.layout.setVisibility(View.GONE);
            } else {
                item.action = eScoreActionType.ShareProduction;
                item.textView.setVisibility(View.VISIBLE);
                h.a(item.textView, R.string.button_share_production);
            }

            // With a production, the back slot is dropped and the close button takes its role.
            // Without one, the production-share slot is dropped.
            if (!args.hasProduction) {
                closeButton.setVisibility(View.GONE);
                items.get(2).layout.setVisibility(View.GONE);
            } else {
                closeButton.setVisibility(View.VISIBLE);
                items.get(0).layout.setVisibility(View.GONE);
            }
        }

        // Listeners are set on all three slots; hidden ones are never laid out or shown.
        for (int i = 0; i < items.size(); i++) {
            final ActionItem item2 = items.get(i);
            item2.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleAction(item2.action);
                }
            });
        }

        layoutButtons(items);

    }

    /**
     * Punch-card counterpart of dispatchAction. Share actions keep the screen open, and actions
     * not listed here do nothing.
     */
    private void handleAction(eScoreActionType action) {
        switch (action) {
            case PlayLesson:
                statistics.onEvent(StatisticsKeys.PLAY_LESSON);
                finishWithAction(action);
                break;
            case LoopPlay:
                statistics.onEvent(StatisticsKeys.LOOP_PLAY);
                finishWithAction(action);
                break;
            case ShareProduction:
                PunchCardHelper.shareProduction(getActivity(), args.productionId, args.punchTargetId, args.punchContentType, args.punchInfo);
                break;
            case SharePunchCard:
                // Without a production, the punch card is shared with eContentType.None instead of
                // the punch content type.
                if (args.hasProduction) {
                    PunchCardHelper.sharePunchCard(getActivity(), args.punchTargetId, args.punchContentType, args.punchInfo);
                } else {
                    PunchCardHelper.sharePunchCard(getActivity(), args.punchTargetId, eContentType.None, args.punchInfo);
                }
                break;
            case BackToBookView:
                finishWithAction(action);
                break;
            default:
                break;
        }
    }

    /**
     * The chosen action travels in the "actiontype" extra as a string. The result code is
     * RESULT_CANCELED even when an action was picked, so callers must read the extra rather than
     * the code.
     */
    private void finishWithAction(eScoreActionType action) {
        Intent intent = new Intent();
        intent.putExtra("actiontype", action.toString());
        setResult(android.app.Activity.RESULT_CANCELED, intent);
        finish();
    }

    /**
     * 0 shows the tap-to-evaluate prompt and stays clickable. Any other value is shown as a number
     * and cannot be tapped.
     */
    private void setSystemScore(int score) {
        if (score == 0) {
            systemScoreText.setText(h.c(R.string.button_djpc));
        } else {
            systemScoreText.setText(String.valueOf(score));
        }
        systemScoreText.setClickable(score == 0);
    }

    /**
     * Actions finish the screen with the action as result unless a case clears finishActivity.
     * Share and upload actions keep the screen and rebuild the buttons when their callback
     * returns.
     */
    private void dispatchAction(eScoreActionType action) {
        boolean finishActivity = true;
        switch (action) {
            case PlayLesson:
                statistics.onEvent(StatisticsKeys.PLAY_LESSON);
                break;
            case LoopPlay:
                statistics.onEvent(StatisticsKeys.LOOP_PLAY);
                break;
            // Finishes here and clears the flag so the common finish below does not run a second
            // time.
            case BackToBookView:
                Intent intent = new Intent();
                intent.putExtra("actiontype", eScoreActionType.BackToBookView.toString());
                setResult(android.app.Activity.RESULT_CANCELED, intent);
                finish();
                finishActivity = false;
                break;
            case Record:
                statistics.onEvent(StatisticsKeys.RECORD);
                break;
            case GoNext:
                statistics.onEvent(StatisticsKeys.GO_NEXT);
                break;
            case PlayRecord:
                statistics.onEvent(StatisticsKeys.PLAY_RECORD);
                break;
            case ShareRecord:
                AppGlobals.app.notifier.post(29, new CallbackMessage(activity,
                        new ResultCallback() {
                            @Override
                            public void onFinish(boolean result) {
                                if (result) {
                                    // A successful share or upload clears needUpload, so the
                                    // followRead rebuild offers share instead of upload.
                                    args.needUpload = false;
                                }
                                // The callback can arrive after the activity has finished, so
                                // views are touched only while it is alive.
                                if (isAlive())
                                    setupButtons();
                            }
                        }));
                statistics.onEvent(StatisticsKeys.SHARE_RECORD);
                finishActivity = false;
                break;
            case ShareDubbing:
                AppGlobals.app.notifier.post(41, new CallbackMessage(activity,
                        new ResultCallback() {
                            @Override
                            public void onFinish(boolean result) {
                                if (isAlive())
                                    setupButtons();
                            }
                        }));
                finishActivity = false;
                break;
            case UploadRecord:
                AppGlobals.app.notifier.post(30, new CallbackMessage(activity,
                        new ResultCallback() {
                            @Override
                            public void onFinish(boolean result) {
                                if (result) {
                                    args.needUpload = false;
                                }
                                if (isAlive())
                                    setupButtons();
                            }
                        }));
                statistics.onEvent(StatisticsKeys.UPLOAD_RECORD);
                finishActivity = false;
                break;
            case ShareCustom:
                AppGlobals.app.notifier.post(42, new CallbackMessage(activity, new ResultCallback() {
                            @Override
                            public void onFinish(boolean result) {
                                if (isAlive())
                                    setupButtons();
                            }
                        })
                );
                finishActivity = false;
                break;
            case shareExplainToclass:
                ClassShare classShare;
                // With agcType set, the work id is shared. Otherwise the id depends on the content
                // type.
                if (args.agcType != null) {
                    classShare = new ClassShare(h.c(com.quanevan.tyty.common.R.string.description_b_ji_ban),
                            args.contentType,
                            args.workId,
                            args.title,
                            args.agcType);

                } else {
                    // AgcShow content is identified by workId and everything else by recordId. For
                    // Agc with no record id, workId is used instead.
                    String contentId = args.contentType == eContentType.AgcShow ? args.workId : args.recordId;
                    if(TextUtils.isEmpty(contentId) && args.contentType == eContentType.Agc){
                        contentId = args.workId;
                    }
                    // EduLesson content is shared as EduShow.
                    classShare = new ClassShare((args.contentType == eContentType.EduLesson ? eContentType.EduShow : args.contentType),
                            args.title, contentId);
                }
                classShare.share(activity);
                finishActivity = false;
                break;
            case shareExplainToStory:
                // For AgcShow the two ids are agcId and workId; for every other type both are
                // recordId.
                StoryShare storyShare = new StoryShare(null, args.lessonId,
                        eContentType.EduLesson,
                        args.title,
                        args.contentType == eContentType.EduLesson ? eContentType.EduShow : args.contentType,
                        (args.contentType == eContentType.AgcShow) ? args.agcId : args.recordId,
                        (args.contentType == eContentType.AgcShow) ? args.workId : args.recordId);
                storyShare.share(activity);
                finishActivity = false;
                break;
            case shareToMaterialArea:
            case shareMyCourseToSchool:
            case shareMyMaterialToSchool:
                AppGlobals.app.notifier.post(82, new CallbackMessage(activity,
                        (result) -> {
                            onRefreshRequired(result);
                        }));
                finishActivity = false;
            default:
                break;
        }

        if (finishActivity) {
            Intent intent = new Intent();
            intent.putExtra("actiontype", action.toString());
            setResult(android.app.Activity.RESULT_CANCELED, intent);
            finish();

        }
    }

    private void onRefreshRequired(boolean result) {
        if (isAlive())
            setupButtons();
    }

    private void showStarDialog() {
        // The star dialog is shown before the server answers, so it appears even if the request
        // later fails.
        new StarDialog(getActivity()).show();

        SStarArgu argu = null;
        if (args.scoreType == eSCoreType.Record) {
            argu = SStarArgu.createRecord(
                    args.lessonId,
                    args.contentType,
                    args.isTask);
        } else if (args.scoreType == eSCoreType.Dubbing) {
            argu = SStarArgu.createDubbing(
                    args.lessonId,
                    args.contentType,
                    args.isTask);
        } else if (args.scoreType == eSCoreType.Listen || args.scoreType == eSCoreType.PlayAudio) {
            argu = SStarArgu.createListen(
                    args.lessonId,
                    args.contentType,
                    args.isTask);
        } else if (args.scoreType == eSCoreType.Practise) {
            argu = SStarArgu.createPractice(
                    args.lessonId,
                    args.contentType,
                    args.isTask);
        } else if (args.scoreType == eSCoreType.attachedAgc) {
            argu = SStarArgu.createAttachAgc(
                    args.agcId,
                    args.contentType,
                    args.isTask);
        } else if (args.scoreType == eSCoreType.Custom) {
            argu = SStarArgu.createCustom(
                    args.workId
            );
        } else if (args.scoreType == eSCoreType.CustomTask) {
            argu = SStarArgu.createCustomTask(args.workId, args.contentType);
        } else if (args.scoreType == eSCoreType.Solvent) {
            argu = SStarArgu.createSolvent(args.workId, args.isTask);
        } else if (args.scoreType == eSCoreType.AgcShow) {
            // AgcShow uses the record factory with workId and a fixed AgcShow type.
            argu = SStarArgu.createRecord(
                    args.workId,
                    eContentType.AgcShow,
                    args.isTask);
        } else {
            // Score types without their own factory, including followRead, Play and PlayVideo, are
            // sent as a read.
            argu = SStarArgu.createRead(
                    args.lessonId,
                    args.contentType,
                    args.isTask);
        }

        // The reply is handled in onStarResponse.
        Services.social.setStar(argu, (response, exception) -> onStarResponse(response, exception));
    }

    private void onStarResponse(SetStarResponse response, Exception exception) {
        // Success, already-scored and daily-limit replies all count as saved, so each triggers the
        // toast and the SCORE_SAVED broadcast on finish.
        if (activity != null && response != null && (response.isSucess() || response.isScored() || response.isExceedDayLimit())) {
            showScoreToast(response);
            scoreSaved = true;

        } else {
            // Errors are reported only when the subject has achievements; otherwise a failed star
            // request gives no feedback.
            if (AppGlobals.instConfig.isHasAchievement()) {
                ResponseChecker.check(activity, response, exception, h.c(R.string.description_tjfs));
            }
        }
    }

    /**
     * Shows the outcome toast and marks the lesson in study state for any of the three accepted
     * replies. On success the lesson is marked twice, once in the branch below and once in the
     * trailing block.
     */
    private void showScoreToast(SetStarResponse response) {
        if (response.isSucess()) {
            // Stars shown: Listen 5; Record, Dubbing and the practice or custom types 30; all
            // others 20.
            int starsCount = 30;
            if (args.scoreType == eSCoreType.Record) {
                String message = h.c(R.string.description_bchdkxx_enq_2s);
                String action = args.isTask ? h.c(R.string.description_z_ye)
                        : (AppGlobals.user.isTeacher() ? h.c(R.string.description_j_jie) : h.c(R.string.description_l_yin));
                showToast(String.format(message, action, starsCount));

                AppGlobals.studyState.markRecorded(args.lessonId, true);

            } else {

                String message = h.c(R.string.description_bchdkxx_enq_2s);
                String action;

                if (args.scoreType == eSCoreType.Dubbing) {
                    starsCount = 30;
                } else if (args.scoreType == eSCoreType.Listen) {
                    starsCount = 5;
                } else if (args.scoreType == eSCoreType.Practise || args.scoreType == eSCoreType.attachedAgc || args.scoreType == eSCoreType.CustomTask
                        || args.scoreType == eSCoreType.Custom || args.scoreType == eSCoreType.AgcShow || args.scoreType == eSCoreType.Solvent) {
                    starsCount = 30;
                } else {
                    starsCount = 20;
                }

                if (args.isTask) {
                    action = h.c(R.string.description_z_ye);
                    showToast(String.format(message, action, starsCount));
                    AppGlobals.studyState.markStudied(args.lessonId, true);
                } else if (args.scoreType == eSCoreType.Dubbing) {
                    action = h.c(R.string.description_dub);
                    showToast(String.format(message, action, starsCount));
                    AppGlobals.studyState.markDubbed(args.lessonId, true);
                } else if (args.scoreType == eSCoreType.Listen) {
                    action = h.c(R.string.enum_etasktype_listen);
                    showToast(String.format(message, action, starsCount));
                    AppGlobals.studyState.markListened(args.lessonId, true);
                } else if (args.scoreType == eSCoreType.Practise) {
                    action = h.c(R.string.enum_etasktype_practice);
                    showToast(String.format(message, action, starsCount));
                    AppGlobals.studyState.markPracticed(args.lessonId, true);
                } else if (args.scoreType == eSCoreType.Custom) {
                    action = args.isAgcWork ? h.c(R.string.description_zou) : h.c(R.string.description_c_zuo_chuang);
                    showToast(String.format(message, action, starsCount));
                    AppGlobals.studyState.markPracticed(args.lessonId, true);
                } else if (args.scoreType == eSCoreType.CustomTask) {
                    action = h.c(R.string.description_z_ye);
                    showToast(String.format(message, action, starsCount));
                    AppGlobals.studyState.markPracticed(args.lessonId, true);
                } else if (args.scoreType == eSCoreType.PlayVideo) {
                    action = h.c(R.string.description_watch);
                    showToast(String.format(message, action, starsCount));
                    AppGlobals.studyState.markStudied(args.lessonId, true);
                } else if (args.scoreType == eSCoreType.PlayAudio) {
                    action = h.c(R.string.description_listen);
                    showToast(String.format(message, action, 5));
                    AppGlobals.studyState.markListened(args.lessonId, true);
                } else if (args.scoreType == eSCoreType.AgcShow) {
                    action = h.c(R.string.description_j_jie);
                    showToast(String.format(message, action, starsCount));
                    AppGlobals.studyState.markRecorded(args.lessonId, true);
                } else if (args.scoreType == eSCoreType.Solvent) {
                    action = h.c(R.string.description_solve);
                    showToast(String.format(message, action, starsCount));
                } else if (args.scoreType == eSCoreType.attachedAgc) {
                    action = h.c(R.string.description_zou);
                    showToast(String.format(message, action, starsCount));
                } else {
                    action = h.c(R.string.description_study);
                    showToast(String.format(message, action, starsCount));
                    AppGlobals.studyState.markStudied(args.lessonId, true);
                }
            }


        } else if (response.isScored()) {
            showToast(h.c(R.string.description_bzpnyjhdgx));
        } else if (response.isExceedDayLimit()) {
            showToast(h.c(R.string.description_jrxxydsx));
        }

        // This runs for success, already-scored and day-limit alike. Solvent and attachedAgc mark
        // nothing unless isTask is set.
        if (args.scoreType == eSCoreType.Record) {
            AppGlobals.studyState.markRecorded(args.lessonId, true);
        } else {
            if (args.isTask) {
                AppGlobals.studyState.markStudied(args.lessonId, true);
            } else if (args.scoreType == eSCoreType.Dubbing) {
                AppGlobals.studyState.markDubbed(args.lessonId, true);
            } else if (args.scoreType == eSCoreType.Listen) {
                AppGlobals.studyState.markListened(args.lessonId, true);
            } else if (args.scoreType == eSCoreType.Practise) {
                AppGlobals.studyState.markPracticed(args.lessonId, true);
            } else if (args.scoreType == eSCoreType.Custom) {
                AppGlobals.studyState.markPracticed(args.lessonId, true);
            } else if (args.scoreType == eSCoreType.CustomTask) {
                AppGlobals.studyState.markPracticed(args.lessonId, true);
            } else if (args.scoreType == eSCoreType.PlayVideo) {
                AppGlobals.studyState.markStudied(args.lessonId, true);
            } else if (args.scoreType == eSCoreType.PlayAudio) {
                AppGlobals.studyState.markListened(args.lessonId, true);
            } else if (args.scoreType == eSCoreType.AgcShow) {
                AppGlobals.studyState.markRecorded(args.lessonId, true);
            } else if (args.scoreType != eSCoreType.Solvent && args.scoreType != eSCoreType.attachedAgc) {
                AppGlobals.studyState.markStudied(args.lessonId, true);
            }
        }
        AppGlobals.app.notifier.post(79, (Object) null);
    }

    private void showToast(String msg) {
        // The star reply arrives asynchronously, so toasts are skipped once the activity is gone.
        if (getActivity().isAlive()) {
            ToastUtils.show(getActivity(), msg);
        }
    }

    /**
     * Stores the score in args first, so later submissions from the record message reuse it. A
     * negative score or a missing content id only updates the display and sends nothing.
     */
    private void submitSystemScore(String contentId, eContentType contentType, int score) {

        args.systemScore = score;

        if (score < 0 || contentId == null) {
            setSystemScore(score);
            return;
        }

        Services.social.setSystemScore(contentId, contentType, score, new ServiceCallback() {
            @Override
            public void onFinish(Object response, Exception exception) {
                processResponse((ServiceResponse) response, exception);
            }

            public void processResponse(ServiceResponse response, Exception exception) {
                // On success the score is displayed and broadcast with its content id and type. On
                // failure the score row becomes tappable again only when the score is 0.
                if (ResponseChecker.check(activity, response, exception, h.c(R.string.description_tjpcfs))) {
                    setSystemScore(score);
                    AppGlobals.app.notifier.post(35, new ScoreMessage(contentId, contentType, score));
                } else {
                    systemScoreText.setClickable(score == 0);
                }
            }
        });
    }

    /**
     * Every exit path, including back and dispatchAction, goes through here. The saved-score
     * broadcast follows super.finish().
     */
    @Override
    public void finish() {
        super.finish();
        // Broadcast only after the star request was accepted.
        if (scoreSaved) {
            AppGlobals.app.notifier.post(EventIds.SCORE_SAVED, (Object) null);
        }
    }

    /**
     * Back is never blocked; onBackPressed turns it into BackToBookView.
     */
    @Override
    public boolean isBackDisabled() {
        return false;
    }
}
