/*
 * Reports whether offline mode is on; isOn returns false unconditionally.
 */
package com.quanevan.tyty.common.app;

/**
 * Offline (downloaded-books) mode; off in this build.
 */
public class DownloadMode {
    public boolean isOn() {
        return false;
    }
}
