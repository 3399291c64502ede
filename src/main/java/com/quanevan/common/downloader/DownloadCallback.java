package com.quanevan.common.downloader;

/** Outcome of a transfer: success and its result. */
public interface DownloadCallback<T> {
    /**
     * The success flag and the typed result arrive together.
     */
    void onFinish(boolean success, T result);
}
