/*
 * Shows every failure message of a DeleteStudentMessage in a confirm dialog, one per line, under a
 * notice title with a single acknowledge button.
 */
package com.quanevan.tyty.inst.ui.course.dialog;

import android.text.TextUtils;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.user.model.DeleteStudentMessage;
import com.quanevan.tyty.common.customView.ConfirmDialog;
import com.quanevan.tyty.inst.R;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * The users a batch action could not handle, one reason a line.
 */
public class ActionUserFailListDialog extends ConfirmDialog {

    public ActionUserFailListDialog(BaseActivity context, DeleteStudentMessage message) {
        super(context);
        List<String> lines = new ArrayList<>();
        // Lines keep the order of studentMessageList, and an empty list gives an empty message
        // body.
        for (DeleteStudentMessage.StudentMessage failure : message.studentMessageList) {
            lines.add(failure.failMessage);
        }
        setTitleText(h.c(R.string.title_t_shi));
        setMessageText(TextUtils.join("\n", lines));
        // No listener is passed, so a tap runs nothing beyond ConfirmDialog's own handling.
        setPositiveButton(h.c(R.string.iknow), null);
    }
}
