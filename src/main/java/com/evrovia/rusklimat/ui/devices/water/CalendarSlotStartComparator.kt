/*
 * Orders calendar slots by start time: each slot's start is converted with toTime, and the two
 * results go to DateUtils.compareValues.
 */
package com.evrovia.rusklimat.ui.devices.water

import com.annimon.stream.toTime
import com.evrovia.rusklimat.network.models.devices.calendar.CalendarSlot
import com.evrovia.rusklimat.utils.DateUtils
import java.util.Comparator

internal class CalendarSlotStartComparator : Comparator<CalendarSlot> {

    override fun compare(cs1: CalendarSlot, cs2: CalendarSlot): Int {
        return DateUtils.compareValues(cs1.start.toTime(), cs2.start.toTime())
    }

}
