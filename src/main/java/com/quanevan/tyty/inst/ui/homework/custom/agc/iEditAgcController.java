/*
 * Host hooks for editing: whether changes are allowed, handling an add tap, and help text.
 */
package com.quanevan.tyty.inst.ui.homework.custom.agc;

/** A host that edits an existing work in the work editor. */
public interface iEditAgcController {
    boolean isEditable();

    void onClickAddCell();

    String getHelptext();
}
