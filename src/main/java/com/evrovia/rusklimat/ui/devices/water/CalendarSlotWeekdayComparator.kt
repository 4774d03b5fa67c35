/*
 * Orders calendar slots by their day field alone, leaving the comparison itself to
 * DateUtils.compareValues; start times play no part.
 */
package com.evrovia.rusklimat.ui.devices.water

import com.evrovia.rusklimat.network.models.devices.calendar.CalendarSlot
import com.evrovia.rusklimat.utils.DateUtils
import java.util.Comparator

internal class CalendarSlotWeekdayComparator : Comparator<CalendarSlot> {

    override fun compare(cs1: CalendarSlot, cs2: CalendarSlot): Int {
        return DateUtils.compareValues(cs1.day, cs2.day)
    }
}
