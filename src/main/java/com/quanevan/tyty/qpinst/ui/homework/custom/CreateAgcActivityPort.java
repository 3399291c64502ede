/*
 * Hosts a HomeworkContentView that edits a work described by the Intent from start, and runs its
 * save. The header's save button asks for a name, the editor uploads and stores the work, then the
 * score screen opens, and its return closes this screen with RESULT_OK. The saved id and name are
 * kept so that the publish and share messages, registered as listeners in onCreate, act on the
 * work just saved. The editor is destroyed along with the activity.
 */
package com.quanevan.tyty.qpinst.ui.homework.custom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.Services;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.SAgcContent;
import com.quanevan.service.social.model.agc.eCoursewareContentType;
import com.quanevan.service.social.model.eAgcType;
import com.quanevan.service.social.model.eWayCreationType;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.model.bookview.eSCoreType;
import com.quanevan.tyty.common.model.message.CallbackMessage;
import com.quanevan.tyty.common.tools.IntentUtils;
import com.quanevan.tyty.common.tools.share.ShareActions;
import com.quanevan.tyty.common.tools.share.ShareHelper;
import com.quanevan.tyty.common.ui.activitystarter.ScoreArgs;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.HeaderBar;
import com.quanevan.tyty.qpinst.activity.ScoreActivityPort;
import com.quanevan.tyty.qpinst.ui.homework.custom.content.HomeworkContentView;

import solid.ren.skinlibrary.b.h;

/**
 * Makes a work in a HomeworkContentView. Save asks for the work's name, saves it, then shows the score screen; its
 * publish (82) and share (42) requests are handled here for the saved work.
 */
public class CreateAgcActivityPort extends ViewBaseActivity {

    /**
     * Built in onCreate and destroyed in onDestroy; every save and emptiness check goes through
     * it.
     */
    private HomeworkContentView contentView;
    /**
     * workId, title and extraInfo come from the Intent. savedId and savedTitle stay null until a
     * save succeeds.
     */
    private String workId, title, extraInfo, savedId, savedTitle;
    private eAgcType agcType;

    /**
     * The short form: photos off, every creation way, and no work type or extra info.
     */
    public static void start(BaseActivity activity, SAgcContent content, String workId, String title, boolean isPractice,
                             ActivityLauncher.ActivityResultCallback cb) {
        start(activity, content, workId, title, isPractice, cb, false, eWayCreationType.all, null, null);
    }

    public static void start(BaseActivity activity, SAgcContent content, String workId, String title, boolean isPractice,
                             ActivityLauncher.ActivityResultCallback cb, boolean allowAddPhoto, eWayCreationType creationType,
                             eAgcType agcType, String extraInfo) {
        // onCreate reads these extras back under the same keys, so renaming a key here means
        // renaming it there too.
        Intent intent = new Intent(activity, CreateAgcActivityPort.class).putExtra("workId", workId).putExtra("title", title)
                .putExtra("isPractice", isPractice).putExtra("allowAddPhoto", allowAddPhoto).putExtra("creationType", creationType)
                .putExtra("agcType", agcType).putExtra("extraInfo", extraInfo);
        // The content travels in the Intent only when given; onCreate reads it back with
        // parseResult.
        if (content != null) {
            IntentUtils.putObject(intent, content);
        }
        // With a callback, the caller receives this screen's result, which is RESULT_OK after the
        // score screen. Without one, nothing comes back.
        if (cb != null) {
            activity.launchForResult(intent, cb);
        } else {
            activity.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        workId = intent.getStringExtra("workId");
        title = intent.getStringExtra("title");
        extraInfo = intent.getStringExtra("extraInfo");
        // Enums travel as Serializable extras and are cast back; a missing extra gives null.
        agcType = (eAgcType) intent.getSerializableExtra("agcType");
        HeaderBar header = new HeaderBar(h.c(R.string.button_c_zuo_chuang));
        setHeader(header);
        header.setBackVisible(true);
        // The only save entry is this header button, which goes through the name dialog in
        // onSaveClick.
        header.addColorButton(h.c(R.string.button_b_cun)).setOnClickListener(v -> onSaveClick());
        // Missing boolean extras default to false. The editor gets the Intent's content, flags and
        // creation type, plus the title and extra info read above.
        contentView = new HomeworkContentView(this, intent.getBooleanExtra("isPractice", false), null,
                IntentUtils.parseResult(intent, SAgcContent.class), intent.getBooleanExtra("allowAddPhoto", false),
                (eWayCreationType) intent.getSerializableExtra("creationType"), agcType, null, title, extraInfo, eCoursewareContentType.none);
        contentView.attachTo(getContentContainer());
        // Both listeners read savedId, which onSaved sets. These message ids are used as given.
        addMessageListener(82, (id, data) -> publish((CallbackMessage) data));
        addMessageListener(42, (id, data) -> share((CallbackMessage) data));
    }

    /** An empty work gets the editor's message; otherwise the work is saved under the name given. */
    private void onSaveClick() {
        if (contentView.isContentEmpty()) {
            // The result is not used, and the screen stays as it is.
            contentView.saveWork(workId, null, agcType, title, extraInfo, true, (ok, id) -> {
            });
            return;
        }
        // The dialog is prefilled with the current title, or empty when there is none, and accepts
        // 1 to 50 characters. The name typed, not the title field, is what gets saved and passed
        // to onSaved.
        new InputDialog(this, title == null ? "" : title, h.c(R.string.description_set_work_name_num_limit), name ->
                contentView.saveWork(workId, null, agcType, name, extraInfo, true, (ok, id) -> onSaved(ok, id, name)))
                .setMinLength(1).setMaxLength(50).show();
    }

    private void onSaved(boolean ok, String contentId, String name) {
        // A failed save stores nothing and stays on this screen, so the user can try again.
        if (!ok) {
            return;
        }
        // Kept for the publish and share requests that may come later.
        savedId = contentId;
        savedTitle = name;
        // Sends notifier message 27 with the new content id, before the score screen opens.
        AppGlobals.app.notifier.send(27, contentId, 500);
        // A custom score for the saved work, under the name just given and with Agc content type.
        ScoreArgs args = new ScoreArgs();
        args.scoreType = eSCoreType.Custom;
        args.title = name;
        args.workId = contentId;
        args.contentType = eContentType.Agc;
        Intent intent = new Intent(this, ScoreActivityPort.class);
        IntentUtils.putObject(intent, args);
        // Whatever the score screen returns, this screen ends with RESULT_OK, and that result
        // reaches the callback given to start.
        launchForResult(intent, (code, data) -> {
            setResult(Activity.RESULT_OK);
            finish();
        });
    }

    /** Publishes the saved work to the institution. */
    private void publish(CallbackMessage message) {
        // Publishes the work under savedId. The request's callback gets whether the response check
        // passed, with the publish label for its message.
        Services.creationService.publishWork(savedId, (r, e) ->
                message.callback.onFinish(ResponseChecker.check(message.activity, r, e, h.c(R.string.button_f_bu), true, true)));
    }

    private void share(CallbackMessage message) {
        // Shares the saved id and name as Agc content under the signed-in user's nickname, using
        // the default share action.
        ShareHelper.share(message.activity, savedId, savedTitle, null, eContentType.Agc, AppGlobals.user.profile.nickname,
                h.c(ShareActions.defaultAction), false, false, false, false, false, false, null, null, false);
        // Reports success right after the share call, without waiting for any outcome.
        message.callback.onFinish(true);
    }

    @Override
    protected void onDestroy() {
        // The editor is released before the base activity tears down.
        contentView.destroy();
        super.onDestroy();
    }
}
