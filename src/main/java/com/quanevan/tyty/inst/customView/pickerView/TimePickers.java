/*
 * Shows the platform date dialog under the caller's title and hands the chosen day to the listener
 * as a Date along with the picker view. show() starts the dialog on today, showWithDate() on a
 * given day, and both build the same dialog.
 */
package com.quanevan.tyty.inst.customView.pickerView;

import android.app.Activity;
import android.app.DatePickerDialog;

import java.util.Calendar;

/** Date pickers (the system date dialog). */
public class TimePickers {

    public static void show(Activity activity, String title, DateTimePicker.OnTimeSelectListener listener) {
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH is already 0-based, so it passes straight through as month0.
        showWithDate(activity, title, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH), listener);
    }

    /** month0 is 0-based, as Calendar's. */
    public static void showWithDate(Activity activity, String title, int year, int month0, int day, DateTimePicker.OnTimeSelectListener listener) {
        DatePickerDialog dialog = new DatePickerDialog(activity, (view, y, m, d) -> {
            Calendar picked = Calendar.getInstance();
            // set(y, m, d) keeps the time of day that getInstance() gave, so the Date carries the
            // hours and minutes of the moment of picking, not midnight.
            picked.set(y, m, d);
            listener.onTimeSelect(picked.getTime(), view);
        }, year, month0, day);
        dialog.setTitle(title);
        dialog.show();
    }
}
