package com.quanevan.tyty.common.model.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.tyty.common.R;

import java.io.IOException;
import java.io.InputStream;

/** Loads images into views: file and content URLs are decoded; others keep the placeholder. */
public class ImageLoader {

    public void display(String url, ImageView v, int placeholderRes) {
        // A placeholder of 0 leaves the view's current drawable in place.
        if (placeholderRes != 0) {
            v.setImageResource(placeholderRes);
        }
        // The result is ignored, so the placeholder stays whenever the url cannot be shown.
        show(url, v);
    }

    /** The user's photo over the default photo. */
    public void loadAvatar(String url, ImageView v, String name) {
        // The name is not used.
        display(url, v, R.drawable.user_photo_bg);
    }

    /** The user's photo over the default photo; cb learns whether the photo showed. */
    public void loadUserPhoto(String url, ImageView v, String name, ResultCallback cb) {
        // Sets the default photo first, so the view never keeps an older picture if decoding
        // fails. cb receives true only when the bitmap was set.
        v.setImageResource(R.drawable.user_photo_bg);
        cb.onFinish(show(url, v));
    }

    /** Decodes a file:// or content:// url into the view; false when not shown. */
    private boolean show(String url, ImageView v) {
        if (url == null || url.isEmpty()) {
            return false;
        }
        Uri uri = Uri.parse(url);
        // Every other scheme, and a url without a scheme, is refused here before any stream is
        // opened.
        if (!"file".equals(uri.getScheme()) && !"content".equals(uri.getScheme())) {
            return false;
        }
        Bitmap bitmap;
        // openInputStream serves both schemes, and try-with-resources closes the stream even when
        // decoding fails.
        try (InputStream in = v.getContext().getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return false;
        }
        // decodeStream returns null for data that is not an image.
        if (bitmap == null) {
            return false;
        }
        v.setImageBitmap(bitmap);
        return true;
    }

    /** The picture of a work (a file url or path is shown), else none over the view's background. */
    public void loadImage(String url, ImageView v, boolean round) {
        // Clears the view first, so an earlier picture is not left showing behind a url that
        // fails.
        v.setImageDrawable(null);
        show(url != null && url.startsWith("/") ? "file://" + url : url, v);
    }

    /** The cover of a courseware collection over the default cover. */
    public void loadGroupCover(String url, ImageView v) {
        display(url, v, R.drawable.bg_default_category_portrait);
    }

    /** The group's photo over the default class picture. */
    public void loadGroupPhoto(String url, ImageView v) {
        display(url, v, R.drawable.ls_default_class_icon);
    }
}
