/*
 * Builds a post-writing page in code: a text box, then a horizontal strip of uploaded pictures
 * that ends with an add button. Each picture taken from the gallery is uploaded first, and only
 * its returned URL is kept. Sending turns the text and the URLs into one SMoment for one or more
 * group ids. A busy flag covers both uploads and sending, so a send during either is refused with
 * a hint. On a response that passes the check, the activity finishes with RESULT_OK.
 */
package com.quanevan.tyty.inst.ui.group;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quanevan.common.UI.SubView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.GalleryPicker;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.Services;
import com.quanevan.service.community.model.SMoment;
import com.quanevan.service.community.model.eMomentType;
import com.quanevan.service.community.model.eTargetType;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.storage.StorageService;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.inst.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * Writes a post (notice or moment) for a class: text and up to requireLimit pictures from the
 * gallery. A post that is sent closes the screen with RESULT_OK.
 */
public class PublishContentPage extends SubView {

    /** Most pictures a post takes. */
    public int requireLimit;
    /**
     * This class id is the only target of publish(). publishTo uses the ids it is given instead.
     */
    private final String groupId;
    private final eTargetType targetType;
    private final eMomentType momentType;
    /**
     * Only URLs of uploads that succeeded are added, in upload order, and they become the moment's
     * picture list.
     */
    private final List<String> imageUrls = new ArrayList<>();
    private EditText contentInput;
    private LinearLayout pictures;
    private ColorFiltButton addPicture;
    /**
     * Set while an upload or a publish request is pending, and cleared in the callback whether it
     * worked or not.
     */
    private boolean busy;

    public PublishContentPage(BaseActivity activity, String groupId, eTargetType targetType, eMomentType momentType) {
        super(activity);
        this.groupId = groupId;
        this.targetType = targetType;
        this.momentType = momentType;
    }

    @Override
    protected View buildView(ViewGroup parent) {
        LinearLayout page = new LinearLayout(activity);
        page.setOrientation(LinearLayout.VERTICAL);
        contentInput = new EditText(activity);
        contentInput.setHint(h.c(R.string.hint_moment_content));
        contentInput.setMinLines(4);
        page.addView(contentInput, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        HorizontalScrollView scroll = new HorizontalScrollView(activity);
        pictures = new LinearLayout(activity);
        scroll.addView(pictures);
        page.addView(scroll);
        addPicture = new ColorFiltButton(activity);
        addPicture.setText(h.c(R.string.button_add_picture));
        addPicture.setTextColor(h.a(R.color.ls_color_white));
        addPicture.setPadding(24, 16, 24, 16);
        h.a((View) addPicture, R.drawable.ls_qp_shape_solid_radius_10);
        addPicture.setOnClickListener(v -> pickPicture());
        // addPicture is always the last child of pictures. Picture views are inserted before it,
        // and clear removes everything except it.
        pictures.addView(addPicture);
        return page;
    }

    private void pickPicture() {
        GalleryPicker.pick(activity, path -> {
            // Marked busy as soon as a path comes back, so send refuses until the upload answers.
            busy = true;
            new StorageService().upload("moment", path, (uploaded, url) -> {
                busy = false;
                if (uploaded) {
                    imageUrls.add(url);
                    ImageView picture = new ImageView(activity);
                    // 72 dp turned into pixels. For example, a density of 2.0 gives 144 px for
                    // each side of the square.
                    int size = (int) (72 * activity.getResources().getDisplayMetrics().density);
                    // The index getChildCount() - 1 places the new picture just before the add
                    // button. For example, with two pictures and the button (3 children), it goes
                    // in at index 2.
                    pictures.addView(picture, pictures.getChildCount() - 1, new LinearLayout.LayoutParams(size, size));
                    AppGlobals.imageLoader.display(url, picture, R.drawable.default_image);
                    // The button hides once the count reaches requireLimit. For example, with a
                    // limit of 3, after the third upload 3 < 3 fails and the button goes. If
                    // requireLimit is left at 0, the button hides after the first picture.
                    addPicture.setVisibility(imageUrls.size() < requireLimit ? View.VISIBLE : View.GONE);
                }
            });
        });
    }

    public void clear() {
        contentInput.setText("");
        imageUrls.clear();
        // This removes every picture view and keeps the add button, which is the last child.
        pictures.removeViews(0, pictures.getChildCount() - 1);
        addPicture.setVisibility(View.VISIBLE);
    }

    /** A picture is uploading or the post is being sent. */
    public boolean isBusy() {
        return busy;
    }

    public void showBusyHint() {
        ToastUtils.show(activity, h.c(R.string.message_tst_publishing));
    }

    /** A post needs text; says so when it has none. */
    public boolean isContentInvalid() {
        // Text that is only whitespace counts as empty, because it is trimmed first.
        if (TextUtils.isEmpty(contentInput.getText().toString().trim())) {
            ToastUtils.show(activity, h.c(R.string.message_tst_content_empty));
            return true;
        }
        return false;
    }

    /** Sends the post to the class it was opened for. */
    public void publish() {
        send(Collections.singletonList(groupId));
    }

    /**
     * Each class contributes its id, and the moment goes to all of them in one request. An empty
     * list still reaches send.
     */
    public void publishTo(ArrayList<SGroupInfo> classes) {
        List<String> ids = new ArrayList<>();
        for (SGroupInfo group : classes) {
            ids.add(group.id);
        }
        send(ids);
    }

    private void send(List<String> groupIds) {
        // This check comes before content validation, so while busy the user sees only the busy
        // hint.
        if (busy) {
            showBusyHint();
            return;
        }
        if (isContentInvalid()) {
            return;
        }
        SMoment moment = new SMoment();
        moment.content = contentInput.getText().toString().trim();
        moment.imageUrls.addAll(imageUrls);
        moment.momentType = momentType;
        moment.targetType = targetType;
        // Set before the request is sent, so a second tap during sending is refused.
        busy = true;
        Services.communityService.publishMoment(moment, groupIds, (response, e) -> {
            busy = false;
            // On failure the screen stays open with its text and pictures, and busy is cleared so
            // the user can retry.
            if (ResponseChecker.check(activity, response, e, h.c(R.string.button_f_bu), true, true)) {
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        });
    }
}
