/*
 * Static helpers for the profile page; each one finishes through the callback it is given.
 */
package com.quanevan.tyty.inst.ui.user.mine;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.FileUtils;
import com.quanevan.common.cominterface.PairCallback;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.storage.StorageService;
import com.quanevan.service.user.model.SLocation;
import com.quanevan.tyty.common.app.ZipCompressor;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.inst.R;

import java.io.File;
import java.io.IOException;

import solid.ren.skinlibrary.b.h;

/** Profile tasks: city input, cache clearing, log upload. */
public class ProfileHelper {

    /** Asks for the city name; reports (true, location) on OK. */
    public static void pickLocation(BaseActivity activity, PairCallback<Boolean, SLocation> cb) {
        new InputDialog(activity, "", h.c(R.string.description_c_shi), text -> {
            SLocation location = new SLocation();
            // Only city is filled, after trimming; an empty entry still reports true with an empty
            // city.
            location.city = text.trim();
            cb.onFinish(true, location);
        }).show();
    }

    /** Deletes everything under the app's cache directory. */
    public static void clearCache(BaseActivity activity, ResultCallback cb) {
        // listFiles gives null when the directory can't be read, and that case is skipped; only
        // the directory's direct entries are passed to FileUtils.delete.
        File[] files = activity.getCacheDir().listFiles();
        if (files != null) {
            for (File file : files) {
                FileUtils.delete(file.getPath());
            }
        }
        // Reported as true in every case, whether or not anything was deleted.
        cb.onFinish(true);
    }

    /** Zips sourcePath into zipPath and uploads it; the archive is deleted afterwards. */
    public static void zipAndUpload(StorageService storage, ZipCompressor zip, String sourcePath, String zipPath, ResultCallback cb) {
        try {
            // An IOException ends the task here with false, and nothing is uploaded.
            zip.zip(sourcePath, zipPath);
        } catch (IOException e) {
            cb.onFinish(false);
            return;
        }
        storage.upload("log", zipPath, (success, url) -> {
            // The archive is removed whether or not the upload succeeded; the returned url is not
            // passed on.
            FileUtils.delete(zipPath);
            cb.onFinish(success);
        });
    }
}
