/*
 * Stand-in for the week calendar view (com.necer.ncalendar.calendar.WeekCalendar): a row of the
 * seven days, Monday to Sunday, of the current week, today chosen at first. Tapping another day
 * chooses it and tells the listener.
 */
package com.necer.ncalendar.calendar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.necer.ncalendar.listener.OnWeekCalendarChangedListener;

import org.joda.time.DateTimeConstants;
import org.joda.time.LocalDate;

public class WeekCalendar extends LinearLayout {

    private static final String[] WEEKDAYS = {"一", "二", "三", "四", "五", "六", "日"};

    private LocalDate selected = LocalDate.now();
    private OnWeekCalendarChangedListener listener;

    public WeekCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Only the current week is built, so the row never changes week, unlike the library's
        // WeekCalendar, which pages to other weeks.
        LocalDate monday = selected.withDayOfWeek(DateTimeConstants.MONDAY);
        for (int i = 0; i < 7; i++) {
            final LocalDate date = monday.plusDays(i);
            TextView day = new TextView(context);
            day.setGravity(Gravity.CENTER);
            day.setText(WEEKDAYS[i] + "\n" + date.getDayOfMonth());
            day.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(date);
                }
            });
            addView(day, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        showSelected();
    }

    public void setOnWeekCalendarChangedListener(OnWeekCalendarChangedListener listener) {
        this.listener = listener;
    }

    private void select(LocalDate date) {
        if (date.equals(selected)) {
            return;
        }
        selected = date;
        showSelected();
        if (listener != null) {
            listener.onWeekCalendarChanged(date);
        }
    }

    private void showSelected() {
        for (int i = 0; i < 7; i++) {
            getChildAt(i).setBackgroundColor(i == selected.getDayOfWeek() - 1 ? 0xFFDDDDDD : Color.TRANSPARENT);
        }
    }
}
