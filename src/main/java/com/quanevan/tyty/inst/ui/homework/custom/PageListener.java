/*
 * Host hooks for the editor's add control: visibility, tap handling and help text.
 */
package com.quanevan.tyty.inst.ui.homework.custom;

/** A host that takes over the add button and the help text of the work editor. */
public interface PageListener {
    boolean isOperateVisible();

    void onAddCell();

    String getHelpText();
}
