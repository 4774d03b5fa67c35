/*
 * Reacts to a weekday radio button. It stores the checked id and the matching CalendarWeekday in
 * the fragment. In SLOT_MODE_6 it fills the new day's slots from its intervals and checks both the
 * previous day and the new day. Other modes check all days instead. The slot view is refreshed
 * last, so it shows the state after these checks.
 */
package com.evrovia.rusklimat.ui.devices.convector

import android.widget.RadioGroup
import com.evrovia.rusklimat.network.models.devices.calendar.CalendarWeekday
import com.evrovia.rusklimat.network.models.devices.convector_ce.ConvectorCEMode

class ConvectorCEWeekdayCheckedListener(private val fragment: ConvectorCECalendarSlotsFragment): RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        // Stored before the mapping, so an id that matches no button still gets recorded while the
        // weekday stays unchanged.
        fragment.currentWeekdayResId = checkedId

        // Captured before the switch so the day being left can still be checked. It is null on the
        // first selection.
        val previousWeekday = fragment.currentCalendarWeekday

        when (checkedId) {
            ru.rusklimat.ballu.R.id.friday_radio_button -> fragment.currentCalendarWeekday = CalendarWeekday.FRIDAY
            ru.rusklimat.ballu.R.id.monday_radio_button -> fragment.currentCalendarWeekday = CalendarWeekday.MONDAY
            ru.rusklimat.ballu.R.id.saturday_radio_button -> fragment.currentCalendarWeekday = CalendarWeekday.SATURDAY
            ru.rusklimat.ballu.R.id.sunday_radio_button -> fragment.currentCalendarWeekday = CalendarWeekday.SUNDAY
            ru.rusklimat.ballu.R.id.thursday_radio_button -> fragment.currentCalendarWeekday = CalendarWeekday.THURSDAY
            ru.rusklimat.ballu.R.id.tuesday_radio_button -> fragment.currentCalendarWeekday = CalendarWeekday.TUESDAY
            ru.rusklimat.ballu.R.id.wednesday_radio_button -> fragment.currentCalendarWeekday = CalendarWeekday.WEDNESDAY
        }

        if (ConvectorCEMode.SLOT_MODE_6 == fragment.currentMode) {
            // Throws if the id matched no weekday and no weekday was set before.
            fragment.fillSlotsAccordingToIntervals(fragment.currentCalendarWeekday!!)
            if (previousWeekday != null) fragment.checkForFilledDay_P6(previousWeekday)
            fragment.checkForFilledDay_P6(fragment.currentCalendarWeekday!!)
        } else {
            fragment.checkForFilledDays()
        }

        fragment.updateSlots()
    }
}
