/*
 * Re-evaluates the vacation screen's confirm button on every day tap, enabling it only while the
 * calendar holds at least one selected date, so an emptied selection disables it again.
 */
package com.evrovia.rusklimat.ui.devices.floor;

import com.applandeo.materialcalendarview.EventDay;
import com.applandeo.materialcalendarview.listeners.OnDayClickListener;

public class FloorVacationDayClickListener implements OnDayClickListener {
    public final FloorVacationActivity activity;

    public FloorVacationDayClickListener(FloorVacationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDayClick(EventDay eventDay) {
        this.activity.confirmButton.setEnabled(this.activity.calendarView.getSelectedDates().size() > 0);
    }
}
