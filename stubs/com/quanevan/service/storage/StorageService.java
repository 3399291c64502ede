// Stands in for the maker's file storage service (uploads to the backend).
package com.quanevan.service.storage;

import android.os.Handler;
import android.os.Looper;

import com.quanevan.common.downloader.DownloadCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Records each upload; answers (true, file URL) on the main thread, a missing file (false, null). */
public class StorageService {

    public static final List<String> uploads = new ArrayList<>();

    public void upload(String kind, String localPath, DownloadCallback<String> cb) {
        boolean exists = new File(localPath).exists();
        if (exists) {
            synchronized (uploads) {
                uploads.add(kind + ":" + localPath);
            }
        }
        new Handler(Looper.getMainLooper()).post(() -> cb.onFinish(exists, exists ? "file://" + localPath : null));
    }
}
