/*
 * Static file helpers: save a bitmap as a PNG, delete a path recursively, and tell device paths
 * from web URLs.
 */
package com.quanevan.common.Utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * File helpers.
 */
public class FileUtils {

    /** Writes the bitmap as PNG; returns the path, or null when it could not be written. */
    public static String saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null) {
            return null;
        }
        File file = new File(path);
        // Creates any missing parent directories so the stream can be opened.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return path;
        } catch (IOException e) {
            return null;
        }
    }

    /** Deletes the file, or the directory with everything in it. */
    public static void delete(String path) {
        File file = new File(path);
        // listFiles returns null for a plain file or a missing path, which ends the recursion.
        // Children go first because a non-empty directory can't be deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child.getPath());
            }
        }
        file.delete();
    }

    /** A path or URL on the device (not http/https). */
    public static boolean isLocalFile(String pathOrUrl) {
        // The prefix check is case-sensitive, and null counts as not local.
        return pathOrUrl != null && !pathOrUrl.startsWith("http://") && !pathOrUrl.startsWith("https://");
    }
}
