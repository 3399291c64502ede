/*
 * Stacks five full-size children in a FrameLayout in a fixed order: background at the bottom, then
 * photo, drawing and text, with the border on top, so later children draw over earlier ones.
 * setData fills the middle layers from local files through HomeworkMediaHelper. The background and
 * border layers are shown or hidden by their own calls. setBian loads the border image and pushes
 * the photo down by a top inset before signalling the caller.
 */
package com.quanevan.tyty.inst.ui.homework.custom.dotask;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.tyty.inst.ui.homework.custom.HomeworkMediaHelper;

/** A page's photo, drawing and text inside a picture frame: a background and a border. */
public class PictureFrameView extends FrameLayout {

    private final ImageView background, photo, drawing, border;
    private final TextView text;

    public PictureFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The order of these adds is the drawing order, so changing it changes which layer covers
        // which.
        background = add(new ImageView(context));
        photo = add(new ImageView(context));
        drawing = add(new ImageView(context));
        text = add(new TextView(context));
        border = add(new ImageView(context));
    }

    private <V extends android.view.View> V add(V view) {
        // The cast in setBian relies on every child getting FrameLayout.LayoutParams here.
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return view;
    }

    public void setData(String photoUrl, String drawUrl, String content) {
        HomeworkMediaHelper.loadImage(photoUrl, photo);
        HomeworkMediaHelper.loadImage(drawUrl, drawing);
        text.setText(content);
    }

    public void setBgView(String url) {
        background.setVisibility(VISIBLE);
        HomeworkMediaHelper.loadImage(url, background);
    }

    public void setNoBg() {
        background.setVisibility(GONE);
    }

    public void setShowBian() {
        border.setVisibility(VISIBLE);
    }

    /** Shows the border; the photo starts below its top inset (px); calls back when shown. */
    public void setBian(String url, String top, ResultCallback callback) {
        HomeworkMediaHelper.loadImage(url, border);
        ((LayoutParams) photo.getLayoutParams()).topMargin = top == null ? 0 : Integer.parseInt(top);
        // Posted, so the callback runs on a later turn of the message queue rather than inside
        // this call.
        post(() -> callback.onFinish(true));
    }

    public void setNoBian() {
        border.setVisibility(GONE);
    }
}
