/*
 * Shows a text-input dialog prefilled with the given name. When the user confirms, the typed text
 * becomes a new collection's name and goes, with the given description, to the creation service.
 * Only after ResponseChecker accepts the answer does onDone get the typed name and the unchanged
 * description.
 */
package com.quanevan.tyty.inst.ui.mine;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.PairCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.Services;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

/** Makes a new courseware collection from the name the user gives, then calls back with its name and description. */
public class GroupPickerHelper {

    public static void show(BaseActivity activity, String parentId, String name, String desc, PairCallback<String, String> onDone) {
        String title = h.c(R.string.button_create_courseware_collection);
        // A null name is passed as an empty string, so the field starts blank.
        InputDialog dialog = new InputDialog(activity, name == null ? "" : name, h.c(R.string.hint_collection_name),
                text -> Services.creationService.createCollection(text, desc, (r, e) -> {
                    // A failed request never reaches onDone, so callers hear only of successful
                    // creations.
                    if (ResponseChecker.check(activity, r, e, title, false, true)) {
                        onDone.onFinish(text, desc);
                    }
                }));
        // The 1 to 50 character limits are set before the dialog appears.
        dialog.setMinLength(1).setMaxLength(50).show();
    }
}
