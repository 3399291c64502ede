/*
 * Wraps deletes and moves of the user's works in confirmation dialogs. select() and deleteOpus()
 * collect ids and go through confirmDelete(), whose positive button calls deleteWorks.
 * moveCoursewares() either moves straight into a known collection or first loads the user's
 * papers, keeps the courseware groups and lets the user pick one. Every service reply goes through
 * ResponseChecker, and its boolean reaches the callback; cancelling a dialog calls nothing.
 */
package com.quanevan.tyty.inst.ui.books.selector;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.Services;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.SCoursewares;
import com.quanevan.service.user.model.SOpus;
import com.quanevan.tyty.common.customView.ConfirmDialog;
import com.quanevan.tyty.inst.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/** Asks before deleting or moving the user's works, then has the service do it; the callback gets the outcome. */
public class BookSelector {

    /** Deletes the tapped work (or collection) after the user confirms. */
    public void select(BaseActivity activity, Paper paper, ResultCallback callback) {
        // The paper's contentId is the only id deleted, and its title fills the %s of the
        // question.
        confirmDelete(activity, String.format(h.c(R.string.message_dig_delete_enq_s), paper.title),
                Collections.singletonList(paper.contentId), callback);
    }

    public void deleteOpus(BaseActivity activity, List<SOpus> items, ResultCallback callback) {
        // The ids keep the order of items; an empty list still shows the question and sends an
        // empty id list.
        List<String> ids = new ArrayList<>();
        for (SOpus opus : items) {
            ids.add(opus.id);
        }
        confirmDelete(activity, h.c(R.string.message_dia_delete_select_works), ids, callback);
    }

    /** Moves the works into the collection targetId, or into one the user picks when it is empty. */
    public void moveCoursewares(BaseActivity activity, String targetId, List<SCoursewares> items, boolean confirm, boolean toast,
                                ResultCallback callback) {
        // targetId must not be null, since isEmpty() is called on it directly; a non-empty id
        // skips the picker entirely.
        if (!targetId.isEmpty()) {
            move(activity, targetId, items, callback);
            return;
        }
        Services.creationService.getPapers(0, 0, null, null, (response, e) -> {
            List<Paper> collections = new ArrayList<>();
            // A failed reply counts as no papers, so the flow ends in the no-group toast below.
            for (Paper p : ResponseChecker.check(activity, response, e, "") ? response.papers : new ArrayList<Paper>()) {
                // Only papers that are courseware groups become options.
                if (p.isCoursewareGroup()) {
                    collections.add(p);
                }
            }
            if (collections.isEmpty()) {
                ToastUtils.show(activity, h.c(R.string.message_tst_move_no_courseware_group));
                return;
            }
            // titles[i] and collections.get(i) share an index, so the dialog's selected index maps
            // straight back to a collection, e.g. index 1 picks the second group kept.
            String[] titles = new String[collections.size()];
            for (int i = 0; i < titles.length; i++) {
                titles[i] = collections.get(i).title;
            }
            ConfirmDialog dialog = new ConfirmDialog(activity);
            dialog.setTitleText(h.c(R.string.button_move)).setOptions(titles).setNegativeButton(R.string.button_q_xiao)
                    .setPositiveButton(R.string.button_q_ding, v -> move(activity, collections.get(dialog.getSelectedIndex()).contentId, items, callback));
            dialog.show();
        });
    }

    private static void move(BaseActivity activity, String collectionId, List<SCoursewares> items, ResultCallback callback) {
        // The whole items list goes to the service in one call, and only the checked boolean
        // reaches the callback.
        Services.coursewareService.addCoursewares(collectionId, items,
                (r, e) -> callback.onFinish(ResponseChecker.check(activity, r, e, h.c(R.string.button_move), true, true)));
    }

    private static void confirmDelete(BaseActivity activity, String question, List<String> ids, ResultCallback callback) {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        // The delete request is sent only from the positive button, with the ids list captured
        // here.
        dialog.setMessageText(question).setNegativeButton(R.string.button_q_xiao)
                .setPositiveButton(R.string.button_s_chu, v -> Services.creationService.deleteWorks(ids,
                        (r, e) -> callback.onFinish(ResponseChecker.check(activity, r, e, h.c(R.string.button_s_chu), true, true))));
        dialog.show();
    }
}
