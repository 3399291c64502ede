/*
 * Supplies the four texts of an empty works list: the header, the body and two button labels. Each
 * is taken from its own string resource on every call, so nothing is cached.
 */
package com.quanevan.tyty.inst.Utils;

import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

/** Texts of an empty works list. */
public class EmptyViewTexts {

    public static String getHeader() {
        return h.c(R.string.nodata_message_header_no_creation_work_yet);
    }

    public static String getContent() {
        return h.c(R.string.nodata_message_content_stu_no_creation_work_yet);
    }

    public static String getFirstButton() {
        return h.c(R.string.description_create);
    }

    public static String getSecondButton() {
        return h.c(R.string.button_s_chuan);
    }
}
