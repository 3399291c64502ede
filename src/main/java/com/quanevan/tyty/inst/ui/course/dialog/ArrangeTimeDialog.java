/*
 * Lets the user pick a weekday from seven options, plus a start and end time. The times are kept
 * as hour-minute pairs in start and end and are echoed in the message line, and tapping that line
 * runs two time pickers one after the other. setOnConfirm must be called to give OK its action,
 * which builds one ArrangeTime from the chosen option and both times.
 */
package com.quanevan.tyty.inst.ui.course.dialog;

import android.app.TimePickerDialog;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.DataCallback;
import com.quanevan.service.social.model.course.ArrangeTime;
import com.quanevan.tyty.common.customView.ConfirmDialog;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.inst.R;

import java.util.Collections;
import java.util.Locale;

import solid.ren.skinlibrary.b.h;

/**
 * Picks one weekly slot: a weekday and a start and end time (tap the times to change them). OK
 * hands over a list with that slot.
 */
public class ArrangeTimeDialog extends ConfirmDialog {

    /**
     * Pairs of hour (24-hour) and minute; before any pick, the message reads 09:00 - 10:00.
     */
    private int[] start = {9, 0};
    private int[] end = {10, 0};

    public ArrangeTimeDialog(BaseActivity activity, String title) {
        super(activity);
        setTitleText(title);
        String[] days = new String[7];
        // Option i stands for weekday i + 1, so the options hold weekdays 1 to 7 in index order;
        // setOnConfirm relies on this to turn the selected index back into a weekday.
        for (int i = 0; i < 7; i++) {
            days[i] = DateUtils.getWeekdayText(i + 1);
        }
        setOptions(days);
        setTipText(h.c(R.string.description_tap_time_to_change));
        setNegativeButton(R.string.button_q_xiao);
        showTimes();
        // The message text view doubles as the button that changes the times.
        findViewById(R.id.confirm_dialog_message).setOnClickListener(v -> pickTimes());
    }

    public void setOnConfirm(DataCallback listener) {
        setPositiveButton(R.string.button_q_ding, v -> {
            ArrangeTime time = new ArrangeTime();
            // Index 0 maps to weekday 1, and index 6 to weekday 7.
            time.weekday = getSelectedIndex() + 1;
            // text gives HH:mm, so a start of {9, 5} is sent as 09:05:00.
            time.startTime = text(start) + ":00";
            time.endTime = text(end) + ":00";
            listener.onFinish(Collections.singletonList(time));
        });
    }

    /** The start, then the end. */
    private void pickTimes() {
        // The end picker opens only after a start has been chosen, and start is stored before it
        // opens; each picker starts from the values currently held.
        new TimePickerDialog(getContext(), (startPicker, startHour, startMinute) -> {
            start = new int[]{startHour, startMinute};
            new TimePickerDialog(getContext(), (endPicker, endHour, endMinute) -> {
                end = new int[]{endHour, endMinute};
                showTimes();
            }, end[0], end[1], true).show();
        }, start[0], start[1], true).show();
    }

    private void showTimes() {
        setMessageText(text(start) + " - " + text(end));
    }

    private static String text(int[] time) {
        // %02d pads to two digits, so {9, 0} gives 09:00, and Locale.US keeps the digits ASCII
        // whatever the device locale.
        return String.format(Locale.US, "%02d:%02d", time[0], time[1]);
    }
}
