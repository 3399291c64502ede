/*
 * Draws a view into a new bitmap of the given size, then writes it to the app's cache directory
 * under the prefix plus the current time in milliseconds.
 */
package com.quanevan.tyty.inst.ui.homework.custom;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.quanevan.common.Utils.FileUtils;

import java.io.File;

/** The picture of a view, saved as a PNG file. */
public class ViewSnapshot {

    /** The file's path, or null when it could not be written. */
    public static String capture(View view, int width, int height, String filePrefix) {
        // Bitmap.createBitmap throws on non-positive sizes, so those return null before it is
        // called.
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Draws the view as currently laid out, and anything beyond width by height is cut off.
        view.draw(new Canvas(bitmap));
        File file = new File(view.getContext().getCacheDir(), filePrefix + System.currentTimeMillis() + ".png");
        return FileUtils.saveBitmap(bitmap, file.getPath());
    }
}
