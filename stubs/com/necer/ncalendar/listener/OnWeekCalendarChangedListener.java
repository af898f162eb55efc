/*
 * Stand-in for the week calendar's listener (com.necer.ncalendar.listener): told the newly
 * chosen day.
 */
package com.necer.ncalendar.listener;

import org.joda.time.LocalDate;

public interface OnWeekCalendarChangedListener {

    void onWeekCalendarChanged(LocalDate date);
}
