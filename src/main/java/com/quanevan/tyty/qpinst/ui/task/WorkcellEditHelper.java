/*
 * Helps a workcell editor pick dates and save task settings. The instance methods open a date
 * picker preset to the current day and report the picked day, formatted as yyyy-MM-dd, to the
 * DateRangeListener. The static methods call the workcell service: updateTaskSettings sends a
 * whole settings list, and addTaskSettings first fetches the current list, appends the new
 * settings and passes the result to updateTaskSettings.
 */
package com.quanevan.tyty.qpinst.ui.task;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.DataCallback;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.Services;
import com.quanevan.service.social.model.STaskSetting;
import com.quanevan.service.social.model.WorkcellResponse;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.pickerView.TimePickers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/** Picks a workcell's dates, and sends its task settings. */
public class WorkcellEditHelper {

    private final DateRangeListener listener;

    public WorkcellEditHelper(DateRangeListener listener) {
        this.listener = listener;
    }

    /** Picks the start day; an end day before it moves to it. */
    public void showStartPicker(BaseActivity activity, String startDate, String endDate) {
        pick(activity, R.string.description_start_date, startDate, date -> {
            String start = DateUtils.format(date, "yyyy-MM-dd");
            // A string comparison orders yyyy-MM-dd correctly because its fields are fixed-width
            // and run from year down to day. For example, picking the 10th when the end is the 3rd
            // of the same month reports the 10th for both ends.
            listener.onRangeSelected(start, endDate.compareTo(start) < 0 ? start : endDate);
        });
    }

    public void showEndPicker(BaseActivity activity, String startDate, String endDate) {
        // Only the end is reported; the start stays as the listener already has it.
        pick(activity, R.string.description_end_date, endDate, date -> listener.onEndDateSelected(DateUtils.format(date, "yyyy-MM-dd")));
    }

    private static void pick(BaseActivity activity, int titleRes, String day, DataCallback<Date> picked) {
        Calendar c = Calendar.getInstance();
        // The picker opens on the given day, so day must be a string that DateUtils.parse accepts;
        // Calendar.MONTH is zero-based and is passed on as is.
        c.setTime(DateUtils.parse(day));
        TimePickers.showWithDate(activity, h.c(titleRes), c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH),
                (date, v) -> picked.onFinish(date));
    }

    /** Replaces the workcell's tasks; finish gets the changed workcell, failed (if any) hears a failure. */
    public static void updateTaskSettings(BaseActivity activity, String workcellId, List<STaskSetting> taskSettings,
                                          ResultCallback failed, DataCallback<WorkcellResponse> finish) {
        Services.workcellService.updateTaskSettings(workcellId, taskSettings, (response, e) -> {
            // finish runs only on a passing check. On a failed check, failed gets false if it was
            // given.
            if (ResponseChecker.check(activity, response, e, h.c(R.string.message_tst_modify))) {
                finish.onFinish(response);
            } else if (failed != null) {
                failed.onFinish(false);
            }
        });
    }

    /** Adds the settings to the workcell's tasks. */
    public static void addTaskSettings(BaseActivity activity, String workcellId, List<STaskSetting> taskSettings,
                                       ResultCallback failed, DataCallback<WorkcellResponse> finish) {
        Services.workcellService.getWorkcell(workcellId, (response, e) -> {
            if (ResponseChecker.check(activity, response, e, h.c(R.string.message_tst_modify))) {
                // Copies the fetched list so the response's own list is left unchanged, and puts
                // the new settings after the existing ones.
                List<STaskSetting> all = new ArrayList<>(response.workcell.taskSettings);
                all.addAll(taskSettings);
                // Each call makes two requests, and a failed check in either one reaches failed.
                updateTaskSettings(activity, workcellId, all, failed, finish);
            } else if (failed != null) {
                failed.onFinish(false);
            }
        });
    }
}
