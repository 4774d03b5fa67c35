/*
 * Receives the number of weekdays currently checked in CalendarCopyWeekDaysAdapter.
 */
package com.evrovia.rusklimat.ui.devices.calendar;

public interface OnChangeWeekDaysListener {
    void onChangedWeekDays(int count);
}
