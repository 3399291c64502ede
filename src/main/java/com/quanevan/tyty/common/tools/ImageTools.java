/*
 * Turns an image into a Bitmap, whether it comes as an inline base64 data URL or as a file path.
 */
package com.quanevan.tyty.common.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

public class ImageTools {

    /**
     * Decodes a "data:image/...;base64," URL or an image file path; null when it is not an image.
     */
    public static Bitmap toBitmap(String url) {
        if (url.startsWith("data:")) {
            // Everything after the first comma is the base64 payload, so the media-type header
            // before it is dropped whatever it says.
            byte[] bytes = Base64.decode(url.substring(url.indexOf(',') + 1), Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
        return BitmapFactory.decodeFile(url);
    }
}
