/*
 * Receives dates from WorkcellEditHelper's pickers; the start picker reports both ends of the
 * range.
 */
package com.quanevan.tyty.qpinst.ui.task;

/** Dates picked with WorkcellEditHelper, "yyyy-MM-dd". */
public interface DateRangeListener {
    void onRangeSelected(String startDate, String endDate);

    void onEndDateSelected(String endDate);
}
