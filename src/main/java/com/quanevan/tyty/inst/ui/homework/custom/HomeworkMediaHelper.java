package com.quanevan.tyty.inst.ui.homework.custom;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.PairCallback;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.device.MediaDevice;
import com.quanevan.service.media.model.eFileType;
import com.quanevan.service.social.model.SContentPage;
import com.quanevan.service.social.model.SPageItem;
import com.quanevan.tyty.common.tools.ImageTools;

import java.io.File;

/** Files of a work's pages: what a page holds, showing pictures, fetching files, sizing a photo to its page. */
public class HomeworkMediaHelper {

    public static boolean hasAudio(SContentPage page) {
        // Needs page.items to be non-null. An audio item with an empty url does not count.
        for (SPageItem item : page.items) {
            if (item.fileType == eFileType.PageAudio && !TextUtils.isEmpty(item.contentUrl)) {
                return true;
            }
        }
        return false;
    }

    /** A page that holds a recording and nothing else. */
    public static boolean isAudioOnlyPage(SContentPage page) {
        // Checks only the type of the single item, so an audio item with an empty url still counts
        // here, unlike in hasAudio.
        return page != null && page.items.size() == 1 && page.items.get(0).fileType == eFileType.PageAudio;
    }

    /** Shows a picture file (a path or a file:// url) in the view. */
    public static void loadImage(String url, ImageView target) {
        String path = localPath(url);
        // If the file is missing or the bitmap is null, the view keeps its current image.
        Bitmap bitmap = path == null ? null : ImageTools.toBitmap(path);
        if (bitmap != null) {
            target.setImageBitmap(bitmap);
        }
    }

    public static void loadThumbnail(String url, ImageView target) {
        loadImage(url, target);
    }

    /** Plays the video in the device's player. */
    public static void playVideo(BaseActivity activity, String url, boolean transcodeDone) {
        MediaDevice.play(localPath(url));
    }

    /** The file behind a url on the device: (true, path), or (false, null) when it is not here. */
    public static void downloadAudio(String url, PairCallback<Boolean, String> callback) {
        String path = localPath(url);
        // The file check runs on the calling thread. The callback is posted to the main thread, so
        // it always runs after this method returns, never inside it.
        new Handler(Looper.getMainLooper()).post(() -> callback.onFinish(path != null, path));
    }

    public static void downloadImage(String url, PairCallback<Boolean, String> callback) {
        downloadAudio(url, callback);
    }

    /** The largest size of the photo's shape that fits the parent, centred; the whole parent when the size is unknown. */
    public static void fitLayoutParams(RelativeLayout.LayoutParams params, int parentWidth, int parentHeight, int photoWidth, int photoHeight) {
        if (photoWidth <= 0 || photoHeight <= 0) {
            params.width = parentWidth;
            params.height = parentHeight;
        } else {
            // Takes the smaller of the two ratios so that both sides fit. Example: a 1080x1920
            // parent and a 4000x3000 photo give min(0.27, 0.64) = 0.27, so the result is 1080x810.
            float scale = Math.min(parentWidth / (float) photoWidth, parentHeight / (float) photoHeight);
            params.width = Math.round(photoWidth * scale);
            params.height = Math.round(photoHeight * scale);
        }
        // Added in both branches, so the sized box always sits in the centre of the parent.
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
    }

    /** Applies the params, then calls back once the container was laid out with them. */
    public static void applyLayoutParams(RelativeLayout.LayoutParams params, ViewGroup container, ResultCallback callback) {
        container.setLayoutParams(params);
        // The callback is posted rather than called directly, so it runs on a later turn of the
        // view's message queue, after setLayoutParams has requested a layout.
        container.post(() -> callback.onFinish(true));
    }

    private static String localPath(String url) {
        if (url == null) {
            return null;
        }
        String path = url.startsWith("file://") ? url.substring(7) : url;
        return path.startsWith("/") && new File(path).exists() ? path : null;
    }
}
