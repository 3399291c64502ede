/*
 * A single callback a page's host implements to hear that the page's content changed.
 */
package com.quanevan.common.UI;

/** Told when a page's content changed. */
public interface ContentCallback {
    void onContentChanged();
}
