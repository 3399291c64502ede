/*
 * Colours the first occurrence of a substring in a text and leaves the rest unstyled.
 */
package com.quanevan.tyty.common.ui;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

public class TextHighlighter {

    /** text with its first occurrence of part in color. */
    public static CharSequence highlight(String text, String part, int color) {
        SpannableString span = new SpannableString(text);
        // Only the first match is coloured: "abcabc" with "bc" colours characters 1 to 2, and no
        // match returns the plain text.
        int start = text.indexOf(part);
        if (start >= 0) {
            span.setSpan(new ForegroundColorSpan(color), start, start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }
}
