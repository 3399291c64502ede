/*
 * Draws seven equal day cells for the week that holds the selected Calendar, from Monday to
 * Sunday. bind rebuilds the whole strip from that selection. Every way of changing the day goes
 * through select: a tap on a cell, previousWeek, nextWeek and goToToday. select copies the day in,
 * rebinds, and then tells the listener the formatted date and the weekday index. setAdapter must
 * come first, because bind uses the adapter.
 */
package com.quanevan.tyty.inst.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.inst.R;

import java.util.Calendar;

/**
 * A week strip, Monday to Sunday, with one selected day (today at first). Tapping a day, moving a
 * week (the same weekday is selected) or going to today selects a day and tells the listener.
 */
public class LSCalendarView extends LinearLayout {

    /**
     * The one selected day; week moves change it in place, and every cell date is derived from it.
     */
    private final Calendar selected = Calendar.getInstance();
    private Adapter adapter;
    private OnClickItemListener listener;

    public LSCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        // Binds at once, so the strip appears as soon as the adapter is set. select also calls
        // bind, so navigating before setAdapter fails on a null adapter.
        bind();
    }

    public void setOnClickItemListener(OnClickItemListener listener) {
        this.listener = listener;
    }

    public void goToToday() {
        select(Calendar.getInstance());
    }

    public void previousWeek() {
        // Moves the selection itself by seven days; select then copies it onto itself, so the same
        // weekday stays selected.
        selected.add(Calendar.DAY_OF_MONTH, -7);
        select(selected);
    }

    public void nextWeek() {
        selected.add(Calendar.DAY_OF_MONTH, 7);
        select(selected);
    }

    private void select(Calendar day) {
        // Copies the time instead of keeping the argument, so the Calendar passed in is not shared
        // with the selection.
        selected.setTime(day.getTime());
        bind();
        if (listener != null) {
            // (DAY_OF_WEEK + 5) % 7 turns Java's Sunday=1…Saturday=7 into Monday=0…Sunday=6, e.g.
            // Sunday: (1+5)%7=6 and Monday: (2+5)%7=0.
            listener.onClick(DateUtils.formatDate(selected), (selected.get(Calendar.DAY_OF_WEEK) + 5) % 7);
        }
    }

    private void bind() {
        // Clears the old cells, so each rebind replaces the seven cells instead of adding more.
        removeAllViews();
        Calendar day = (Calendar) selected.clone();
        // Steps back by the Monday-based index to reach the week's Monday, e.g. Wednesday (4):
        // (4+5)%7=2, so two days back.
        day.add(Calendar.DAY_OF_MONTH, -((selected.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        for (int i = 0; i < 7; i++) {
            // Each cell gets its own clone, so its click handler keeps that cell's day while day
            // moves on.
            Calendar cellDay = (Calendar) day.clone();
            TextView cell = adapter.createDayView(cellDay);
            // Compares formatted strings rather than Calendar.equals, which would also compare
            // fields other than the date.
            cell.setSelected(DateUtils.formatDate(cellDay).equals(DateUtils.formatDate(selected)));
            cell.setOnClickListener(v -> select(cellDay));
            // Width 0 and weight 1 split the row into seven equal columns.
            addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    /** Makes the day cells: weekday and day of month. */
    public static class Adapter {
        private final BaseActivity activity;

        public Adapter(BaseActivity activity) {
            this.activity = activity;
        }

        TextView createDayView(Calendar day) {
            TextView cell = (TextView) View.inflate(activity, R.layout.item_calendar_day, null);
            // The pattern asks for the short weekday name on one line and the day of the month on
            // the next.
            cell.setText(DateUtils.format(day.getTime(), "EEE\nd"));
            cell.setGravity(Gravity.CENTER);
            return cell;
        }
    }

    public interface OnClickItemListener {
        void onClick(String date, int position);
    }
}
