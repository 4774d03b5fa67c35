/*
 * Function object that gives a slot's day as its enum ordinal, so days compare in declaration
 * order.
 */
package com.evrovia.rusklimat.ui.devices.water

import com.evrovia.rusklimat.network.models.devices.calendar.CalendarSlot

internal object SlotWeekdayOrdinalSelector : (CalendarSlot) -> Int {

    override fun invoke(slot: CalendarSlot): Int = slot.day.ordinal
}
