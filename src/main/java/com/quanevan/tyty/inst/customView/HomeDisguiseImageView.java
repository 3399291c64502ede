/*
 * Stacks two full-size image views in a FrameLayout: the user photo below and a pendant above.
 * Both are loaded through AppGlobals.imageLoader. onLayout can shrink the photo by an equal inset
 * on every side, set by setSourcePercentHeight, while the pendant always fills the view.
 */
package com.quanevan.tyty.inst.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.inst.R;

/** A user photo with an optional pendant drawn over it. */
public class HomeDisguiseImageView extends FrameLayout {

    private final ImageView sourceIv;
    private final ImageView disguiseIv;
    /**
     * 1 means the photo fills the view; the value is used as given, so above 1 gives a negative
     * inset and the photo extends past the edges.
     */
    private float sourcePercentHeight = 1f;

    public HomeDisguiseImageView(Context context) {
        this(context, null);
    }

    public HomeDisguiseImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        sourceIv = new ImageView(context);
        // CENTER_CROP fills the photo's box without distortion and crops any overflow.
        sourceIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        disguiseIv = new ImageView(context);
        addView(sourceIv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Added second, so the FrameLayout draws the pendant on top of the photo.
        addView(disguiseIv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ImageView getSourceIv() {
        return sourceIv;
    }

    public ImageView getDisguiseIv() {
        return disguiseIv;
    }

    public void setSourceUrl(String url) {
        // The photo gets user_photo_bg as its placeholder; the pendant call below passes 0 in that
        // position.
        AppGlobals.imageLoader.display(url, sourceIv, R.drawable.user_photo_bg);
    }

    public void setDisguise(String pendantUrl) {
        AppGlobals.imageLoader.display(pendantUrl, disguiseIv, 0);
    }

    /** Share of the view's height the photo takes, centred. */
    public void setSourcePercentHeight(float percent) {
        sourcePercentHeight = percent;
        // requestLayout makes onLayout run again so the new share takes effect.
        requestLayout();
    }

    /** The view draws no background image of its own, so there is nothing to size. */
    public void setBackgroundPercentHeight(float percent) {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // super.onLayout first places both children at full size; only the photo is then placed
        // again.
        super.onLayout(changed, left, top, right, bottom);
        int height = bottom - top;
        // The inset comes from the height and is applied on all four sides. For example, height
        // 200 and percent 0.8 give inset 20, so the photo spans (20,20) to (width−20,180).
        int inset = (int) (height * (1 - sourcePercentHeight) / 2);
        sourceIv.layout(inset, inset, right - left - inset, height - inset);
    }
}
