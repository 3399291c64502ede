/*
 * Configures a ReminderDialog in its constructor: the message as given, and the confirm text
 * chosen by notTeacher, where true picks the student string.
 */
package com.quanevan.tyty.common.customView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.R;

/**
 * Reminder to take the level test; students and teachers get different button texts.
 */
public class LevelTestRemindDialog extends ReminderDialog {

    public LevelTestRemindDialog(BaseActivity activity, String message, boolean notTeacher) {
        super(activity);
        setMessage(message);
        setConfirmText(notTeacher ? R.string.button_level_test_student : R.string.button_level_test_teacher);
    }
}
