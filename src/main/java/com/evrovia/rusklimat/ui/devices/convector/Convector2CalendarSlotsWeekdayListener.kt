/*
 * Maps a checked weekday radio button to a CalendarWeekday on the owning fragment, picks the
 * preset to show for that day and asks the fragment to redraw. A preset recorded for the day in
 * the fragment's slotsByWeekMap wins over the preset stored on the device. updateCurrentPreset
 * runs before updateSlots.
 */
package com.evrovia.rusklimat.ui.devices.convector

import android.widget.RadioGroup
import com.evrovia.rusklimat.network.models.devices.calendar.CalendarWeekday
import ru.rusklimat.ballu.R

/**
 * When user select weekday (day radio button) going to show slots for that day (preset).
 */
internal class Convector2CalendarSlotsWeekdayListener(private val fragment: Convector2CalendarSlotsFragment) : RadioGroup.OnCheckedChangeListener {

    override fun onCheckedChanged(group: RadioGroup?, currentWeekdayResId: Int) {
        fragment.currentWeekdayResId = currentWeekdayResId

        // An id that is not one of the seven day buttons leaves currentWeekday at its earlier
        // value, so the lookups below use the previously selected day.
        when (fragment.currentWeekdayResId) {
            R.id.friday_radio_button -> fragment.currentWeekday = CalendarWeekday.FRIDAY
            R.id.monday_radio_button -> fragment.currentWeekday = CalendarWeekday.MONDAY
            R.id.saturday_radio_button -> fragment.currentWeekday = CalendarWeekday.SATURDAY
            R.id.sunday_radio_button -> fragment.currentWeekday = CalendarWeekday.SUNDAY
            R.id.thursday_radio_button -> fragment.currentWeekday = CalendarWeekday.THURSDAY
            R.id.tuesday_radio_button -> fragment.currentWeekday = CalendarWeekday.TUESDAY
            R.id.wednesday_radio_button -> fragment.currentWeekday = CalendarWeekday.WEDNESDAY
        }

        // Preset stored on the device for the selected weekday
        val presetDefault = when (fragment.currentWeekday) {
            CalendarWeekday.MONDAY -> fragment.convector2.presetMonday
            CalendarWeekday.TUESDAY -> fragment.convector2.presetTuesday
            CalendarWeekday.WEDNESDAY -> fragment.convector2.presetWednesday
            CalendarWeekday.THURSDAY -> fragment.convector2.presetThursday
            CalendarWeekday.FRIDAY -> fragment.convector2.presetFriday
            CalendarWeekday.SATURDAY -> fragment.convector2.presetSaturday
            CalendarWeekday.SUNDAY -> fragment.convector2.presetSunday
            else -> fragment.convector2.presetMonday
        }

        val foundPreset = fragment.slotsByWeekMap[fragment.currentWeekday]
        // The first key of the day's map entry is used. With no entry, the device preset from
        // presetDefault is used instead, and an entry whose map has no keys makes first() throw
        // NoSuchElementException.
        fragment.currentPreset = foundPreset?.keys?.first() ?: presetDefault

        // Update current slots in the parent fragment
        fragment.updateCurrentPreset()
        fragment.updateSlots()
    }
}
