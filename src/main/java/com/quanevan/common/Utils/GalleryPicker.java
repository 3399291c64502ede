/*
 * Launches the system content picker for images through BaseActivity.launchForResult. When a
 * picture comes back, its content URI is streamed into a new cache file, and that file's path goes
 * to onPicked.
 */
package com.quanevan.common.Utils;

import android.app.Activity;
import android.content.Intent;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.DataCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks one picture with the device's picture picker (ACTION_GET_CONTENT, image/*) and copies it
 * into the app's cache; the copy's path goes to onPicked. Nothing happens when the pick is cancelled.
 */
public final class GalleryPicker {

    private GalleryPicker() {
    }

    public static void pick(BaseActivity activity, DataCallback<String> onPicked) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        activity.launchForResult(intent, (resultCode, data) -> {
            // A missing intent or URI is treated like a cancel.
            if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
                return;
            }
            // The millisecond timestamp gives each copy its own name.
            File copy = new File(activity.getCacheDir(), "picked_" + System.currentTimeMillis());
            try (InputStream in = activity.getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(copy)) {
                byte[] buffer = new byte[8192];
                // read returns -1 at the end of the stream, which stops the loop.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                // After a read or write failure, onPicked is never called.
                return;
            }
            onPicked.onFinish(copy.getPath());
        });
    }
}
