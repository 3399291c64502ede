/*
 * Measures the app's cache directory, taken from the Context at construction, by adding up file
 * lengths recursively through every subdirectory.
 */
package com.quanevan.tyty.common.app;

import android.content.Context;

import java.io.File;

/** Size of the app's disk cache. */
public class CacheManager {

    private final File cacheDir;

    public CacheManager(Context context) {
        cacheDir = context.getCacheDir();
    }

    /** Bytes under the cache directory. */
    public long getSize() {
        return size(cacheDir);
    }

    private static long size(File file) {
        File[] children = file.listFiles();
        // listFiles returns null for a plain file, so that case yields its length; an empty
        // directory gives an empty array and so a total of 0.
        if (children == null) {
            return file.length();
        }
        long total = 0;
        for (File child : children) {
            total += size(child);
        }
        return total;
    }
}
