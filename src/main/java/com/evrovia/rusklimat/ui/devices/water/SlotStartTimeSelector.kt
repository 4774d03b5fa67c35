/*
 * Function object that turns a slot's start string into a Calendar, parsing it with the H:mm
 * pattern.
 */
package com.evrovia.rusklimat.ui.devices.water

import com.annimon.stream.toTime
import com.evrovia.rusklimat.network.models.devices.calendar.CalendarSlot
import java.util.Calendar

internal object SlotStartTimeSelector : (CalendarSlot) -> Calendar {

    override fun invoke(slot: CalendarSlot): Calendar = slot.start.toTime("H:mm")
}
