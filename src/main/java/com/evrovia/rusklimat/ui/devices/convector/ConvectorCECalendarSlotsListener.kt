/*
 * Checks a slot change in SLOT_MODE_6 and keeps the schedule valid. All of the state lives in the
 * fragment. The handler rebuilds the fragment's three intervals from the current weekday's slots.
 * If that gives an extra interval, it shows an error, flips the changed slot back and calls itself
 * again. It then syncs the day's intervals.
 */
package com.evrovia.rusklimat.ui.devices.convector

import com.evrovia.rusklimat.models.ConvectorCELocalMode
import com.evrovia.rusklimat.network.models.devices.convector_ce.ConvectorCEMode
import com.evrovia.rusklimat.ui.dialogs.AlertDialogFragment

class ConvectorCECalendarSlotsListener(private val fragment: ConvectorCECalendarSlotsFragment): OnChangeCalendarCESlotsListener {
    override fun onChangedSlots(position: Int, mode: ConvectorCELocalMode) {
        if (ConvectorCEMode.SLOT_MODE_6 == fragment.currentMode) {
            fragment.intervals.clearIntervals()
            // Throws if the current weekday is null or the map has no slots for it.
            fragment.intervals.slots = fragment.slotsByWeekMap[fragment.currentCalendarWeekday]!!
            fragment.interval1 = fragment.intervals.interval1
            fragment.interval2 = fragment.intervals.interval2
            fragment.interval3 = fragment.intervals.interval3

            if (fragment.intervals.hasExtraInterval()) {
                AlertDialogFragment.show(fragment.childFragmentManager, null, fragment.getString(ru.rusklimat.ballu.R.string.convector_ce_slots_intervals_error))
                // Too many intervals: revert the slot that was just toggled
                if (mode == ConvectorCELocalMode.NO_FROST) {
                    // Only NO_FROST and COMFORT are swapped with each other. Any other mode is
                    // left as it is.
                    fragment.slotsByWeekMap[fragment.currentCalendarWeekday]!![position].mode = ConvectorCELocalMode.COMFORT
                } else if (mode == ConvectorCELocalMode.COMFORT) {
                    fragment.slotsByWeekMap[fragment.currentCalendarWeekday]!![position].mode = ConvectorCELocalMode.NO_FROST
                }
                fragment.updateSlots()
                // The intervals were taken with the refused slot; they are taken again without it.
                onChangedSlots(position, fragment.slotsByWeekMap[fragment.currentCalendarWeekday]!![position].mode)
            }

            // This runs in both branches, and also inside the recursive call, so the recounted
            // intervals are passed on.
            fragment.syncIntervals(fragment.currentCalendarWeekday!!)
        }
    }
}
