/*
 * Sets the text and visibility of a work cell's status TextView. A null text hides the view
 * completely.
 */
package com.quanevan.tyty.common.model.tag;

import android.view.View;
import android.widget.TextView;

import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.course.eRecordType;
import com.quanevan.tyty.common.R;

import solid.ren.skinlibrary.b.h;

/** The status tag of a work cell. */
public class WorkTagHelper {

    /** The teacher asked for the work again. */
    public static void showRedo(View statusView) {
        // Always shows the tag, using the string h.c returns for the resource.
        show(statusView, h.c(R.string.description_tag_redo));
    }

    /** A homework answer or a lesson show says so; other works show no tag. */
    public static void showStatus(View statusView, Paper paper, boolean compact) {
        // A homework answer takes precedence over an AgcShow content type. compact is not used.
        show(statusView, paper.recordType == eRecordType.answer ? h.c(R.string.description_z_ye)
                : paper.contentType == eContentType.AgcShow ? h.c(R.string.description_tag_show) : null);
    }

    private static void show(View statusView, String text) {
        ((TextView) statusView).setText(text);
        // GONE rather than INVISIBLE, so a hidden tag takes no space in the cell.
        statusView.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }
}
