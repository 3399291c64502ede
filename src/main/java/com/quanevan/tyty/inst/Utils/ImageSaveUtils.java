/*
 * Renders the activity's whole window into a bitmap and writes it as a PNG under the app's
 * external Pictures directory. The file is named after the current time in milliseconds, and a
 * toast reports success or failure.
 */
package com.quanevan.tyty.inst.Utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import com.quanevan.common.Utils.FileUtils;
import com.quanevan.common.Utils.ToastUtils;

import java.io.File;

public class ImageSaveUtils {

    /**
     * Saves the picture of the activity's window as a PNG in the app's Pictures folder and toasts the outcome.
     */
    public static void saveImage(Activity activity, String successToast, String failToast) {
        View view = activity.getWindow().getDecorView();
        // Uses the decor view's current size, so the window must already be laid out; a zero width
        // or height makes Bitmap.createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing the decor view captures everything currently on screen in the window, not a
        // single child view.
        view.draw(new Canvas(bitmap));
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        String path = FileUtils.saveBitmap(bitmap, new File(dir, System.currentTimeMillis() + ".png").getPath());
        // A non-null path from FileUtils.saveBitmap counts as success; null selects the failure
        // text.
        ToastUtils.show(activity, path != null ? successToast : failToast);
    }
}
