/*
 * Holds only the callback interface that pickers use to hand back the chosen Date together with a
 * View.
 */
package com.quanevan.tyty.inst.customView.pickerView;

import android.view.View;

import java.util.Date;

/** Date picking listener shared by the pickers. */
public class DateTimePicker {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }
}
