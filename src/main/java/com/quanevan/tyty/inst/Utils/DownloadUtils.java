/*
 * Supplies the empty-state message for downloaded books, taken from one string resource on each
 * call.
 */
package com.quanevan.tyty.inst.Utils;

import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

/**
 * Texts of the downloaded-books mode.
 */
public class DownloadUtils {

    public static String getNoDataMessage() {
        return h.c(R.string.nodata_message_header_no_downloaded_content_yet);
    }
}
