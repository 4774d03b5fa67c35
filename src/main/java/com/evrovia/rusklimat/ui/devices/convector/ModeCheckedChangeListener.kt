/*
 * Rebuilds a convector's weekly calendar slots whenever a different mode radio button is checked
 * in the slots fragment. The listener keeps no state of its own and writes straight into the
 * fragment: it records the checked id and mode, clears filledWeekDaysMap, and puts a list of slots
 * for every weekday into slotsByWeekMap. Each slot takes its value from the fragment's slotsValues
 * at the slot's own index. Modes 1–5 give fixed schedules that the adapter is told not to edit.
 * Mode 6 gives editable per-day copies and shows the copy and clear controls. Every call ends with
 * updateSlots() and then checkForFilledDays().
 */
package com.evrovia.rusklimat.ui.devices.convector

import android.view.View
import android.widget.RadioGroup
import android.widget.TextView
import com.evrovia.rusklimat.models.ConvectorCELocalCalendarSlot
import com.evrovia.rusklimat.models.ConvectorCELocalMode
import com.evrovia.rusklimat.network.models.devices.calendar.CalendarWeekday
import com.evrovia.rusklimat.network.models.devices.convector_ce.ConvectorCEMode
import ru.rusklimat.ballu.R

/**
 * Holds only the fragment it changes, so it must not outlive that fragment's view: every branch
 * calls requireView(), which throws IllegalStateException when the fragment has no view.
 */
class ModeCheckedChangeListener(
    private val fragment: ConvectorCECalendarSlotsFragment
) : RadioGroup.OnCheckedChangeListener {

    /**
     * currentModeResId is the checked radio button id. Each branch sets currentMode, the label
     * text, slotsByWeekMap, the adapter's changeable flag and the visibility of the copy and clear
     * controls, in that order. An id that matches no branch, such as -1 when a RadioGroup's check
     * is cleared, still records the id, clears filledWeekDaysMap and runs the two refresh calls at
     * the end, but leaves currentMode and slotsByWeekMap as they were.
     */
    override fun onCheckedChanged(group: RadioGroup?, currentModeResId: Int) {
        fragment.apply {
            // The id is stored before anything else, so the fragment's own state matches the
            // checked button even when no branch below matches.
            this.currentModeResId = currentModeResId
            // Cleared first because the schedule for every day is about to be replaced, so entries
            // from the previous mode no longer apply; checkForFilledDays() at the end runs against
            // this emptied map.
            filledWeekDaysMap.clear()

            // Modes 1 and 2 give weekdays and the weekend different fixed patterns, modes 3–5 use
            // a single pattern for all seven days, and only mode 6 lets the user edit the pattern.
            when (currentModeResId) {
                R.id.mode_1_radio_button -> {
                    currentMode = ConvectorCEMode.SLOT_MODE_1

                    // The label is looked up twice and its visibility is set before its text;
                    // every branch uses the same two steps.
                    requireView()
                        .findViewById<TextView>(R.id.slots_modes_label_text_view)
                        .visibility = View.VISIBLE

                    requireView()
                        .findViewById<TextView>(R.id.slots_modes_label_text_view)
                        .setText(R.string.convector_ce_slots_unchangeable_different_modes)

                    // Builds 24 weekday slots with indices 0–23: 0–5 NO_FROST, 6
                    // HALF_NO_FROST_COMFORT, 7 COMFORT, 8 HALF_COMFORT_NO_FROST, 9–16 NO_FROST,
                    // 17–21 COMFORT, 22 HALF_COMFORT_NO_FROST, 23 NO_FROST. The count is
                    // 6+1+1+1+8+5+1+1 = 24. slotsValues must therefore have at least 24 entries,
                    // or the read at index 23 throws.
                    val mondaySlots = mutableListOf<ConvectorCELocalCalendarSlot>()
                    with(mondaySlots) {
                        // repeat passes indices 0 to 5, so the slot name is the index as text, the
                        // same naming the loops below use.
                        repeat(6) {
                            add(
                                ConvectorCELocalCalendarSlot(
                                    mode = ConvectorCELocalMode.NO_FROST,
                                    name = "$it",
                                    value = slotsValues[it]
                                )
                            )
                        }

                        // A half mode sits at each point where the pattern switches:
                        // HALF_NO_FROST_COMFORT between a NO_FROST run and a COMFORT run, and
                        // HALF_COMFORT_NO_FROST (slots 8 and 22) for the switch back.
                        add(
                            ConvectorCELocalCalendarSlot(
                                mode = ConvectorCELocalMode.HALF_NO_FROST_COMFORT,
                                name = "6",
                                value = slotsValues[6]
                            )
                        )

                        add(
                            ConvectorCELocalCalendarSlot(
                                mode = ConvectorCELocalMode.COMFORT,
                                name = "7",
                                value = slotsValues[7]
                            )
                        )

                        add(
                            ConvectorCELocalCalendarSlot(
                                mode = ConvectorCELocalMode.HALF_COMFORT_NO_FROST,
                                name = "8",
                                value = slotsValues[8]
                            )
                        )

                        for (i in 9..16) {
                            add(
                                ConvectorCELocalCalendarSlot(
                                    mode = ConvectorCELocalMode.NO_FROST,
                                    name = "$i",
                                    value = slotsValues[i]
                                )
                            )
                        }

                        for (i in 17..21) {
                            add(
                                ConvectorCELocalCalendarSlot(
                                    mode = ConvectorCELocalMode.COMFORT,
                                    name = "$i",
                                    value = slotsValues[i]
                                )
                            )
                        }

                        add(
                            ConvectorCELocalCalendarSlot(
                                mode = ConvectorCELocalMode.HALF_COMFORT_NO_FROST,
                                name = "22",
                                value = slotsValues[22]
                            )
                        )

                        add(
                            ConvectorCELocalCalendarSlot(
                                mode = ConvectorCELocalMode.NO_FROST,
                                name = "23",
                                value = slotsValues[23]
                            )
                        )
                    }

                    // All five weekdays get the same list instance, not copies, so a change to one
                    // day's list shows on every weekday. The adapter is set to read-only below.
                    with(slotsByWeekMap) {
                        this[CalendarWeekday.MONDAY] = mondaySlots
                        this[CalendarWeekday.TUESDAY] = mondaySlots
                        this[CalendarWeekday.WEDNESDAY] = mondaySlots
                        this[CalendarWeekday.THURSDAY] = mondaySlots
                        this[CalendarWeekday.FRIDAY] = mondaySlots
                    }


                    // Weekend pattern, again 24 slots: 0–6 NO_FROST, 7 HALF_NO_FROST_COMFORT, 8–9
                    // COMFORT, 10–11 NO_FROST, 12–13 COMFORT, 14–16 NO_FROST, 17–21 COMFORT, 22
                    // HALF_COMFORT_NO_FROST, 23 NO_FROST. The count is 7+1+2+2+2+3+5+1+1 = 24.
                    val weekendSlots = mutableListOf<ConvectorCELocalCalendarSlot>()
                    with(weekendSlots) {
                        for (i in 0..6) {
                            add(
                                ConvectorCELocalCalendarSlot(
                                    mode = ConvectorCELocalMode.NO_FROST,
                                    name = "$i",
                                    value = slotsValues[i]
                                )
                            )
                        }

                        add(
                            ConvectorCELocalCalendarSlot(
                                mode = ConvectorCELocalMode.HALF_NO_FROST_COMFORT,
                                name = "7",
                                value = slotsValues[7]
                            )
                        )

                        // Unlike the weekday list, the weekend has two COMFORT runs split by
                        // NO_FROST slots 10–11, and no half slot at those two switches.
                        for (i in 8..9) {
                            add(
                                ConvectorCELocalCalendarSlot(
                                    mode = ConvectorCELocalMode.COMFORT,
                                    name = "$i",
                                    value = slotsValues[i]
                                )
                            )
                        }

                        for (i in 10..11) {
                            add(
                                ConvectorCELocalCalendarSlot(
                                    mode = ConvectorCELocalMode.NO_FROST,
                                    name = "$i",
                                    value = slotsValues[i]
                                )
                            )
                        }

                        for (i in 12..13) {
                            add(
                                ConvectorCELocalCalendarSlot(
                                    mode = ConvectorCELocalMode.COMFORT,
                                    name = "$i",
                                    value = slotsValues[i]
                                )
                            )
                        }

                        for (i in 14..16) {
                            add(
                                ConvectorCELocalCalendarSlot(
                                    mode = ConvectorCELocalMode.NO_FROST,
                                    name = "$i",
                                    value = slotsValues[i]
                                )
                            )
                        }

                        for (i in 17..21) {
                            add(
                                ConvectorCELocalCalendarSlot(
                                    mode = ConvectorCELocalMode.COMFORT,
                                    name = "$i",
                                    value = slotsValues[i]
                                )
                            )
                        }

                        add(
                            ConvectorCELocalCalendarSlot(
                                mode = ConvectorCELocalMode.HALF_COMFORT_NO_FROST,
                                name = "22",
                                value = slotsValues[22]
                            )
                        )

                        add(
                            ConvectorCELocalCalendarSlot(
                                mode = ConvectorCELocalMode.NO_FROST,
                                name = "23",
                                value = slotsValues[23]
                            )
                        )
                    }

                    // Saturday and Sunday share one list instance, just as the weekdays do.
                    with(slotsByWeekMap) {
                        this[CalendarWeekday.SATURDAY] = weekendSlots
                        this[CalendarWeekday.SUNDAY] = weekendSlots
                    }

                    // Set to false in modes 1 to 5, and true only in mode 6.
                    convectorCECalendarSlotsAdapter.changeable = false

                    // The copy and clear controls are hidden in modes 1 to 5 and shown again only
                    // in mode 6.
                    requireView()
                        .findViewById<TextView>(R.id.copy_days_text_view)
                        .visibility = View.GONE

                    requireView()
                        .findViewById<TextView>(R.id.clear_days_text_view)
                        .visibility = View.GONE
                }

                // Unlike the other fixed modes, this branch builds no slots here; the schedule for
                // all days comes entirely from the fragment's fillSlots_P2().
                R.id.mode_2_radio_button -> {
                    currentMode = ConvectorCEMode.SLOT_MODE_2

                    requireView()
                        .findViewById<TextView>(R.id.slots_modes_label_text_view)
                        .visibility = View.VISIBLE

                    requireView()
                        .findViewById<TextView>(R.id.slots_modes_label_text_view)
                        .setText(R.string.convector_ce_slots_unchangeable_different_modes)

                    // Called after filledWeekDaysMap is cleared and before updateSlots(), the same
                    // place where the other branches fill slotsByWeekMap.
                    fillSlots_P2()

                    convectorCECalendarSlotsAdapter.changeable = false

                    requireView()
                        .findViewById<TextView>(R.id.copy_days_text_view)
                        .visibility = View.GONE

                    requireView()
                        .findViewById<TextView>(R.id.clear_days_text_view)
                        .visibility = View.GONE
                }

                // The same 24-slot pattern is used for all seven days: 0–5 NO_FROST, 6–21 COMFORT,
                // 22–23 NO_FROST (6+16+2 = 24), with no half slots at either switch.
                R.id.mode_3_radio_button -> {
                    currentMode = ConvectorCEMode.SLOT_MODE_3

                    requireView()
                        .findViewById<TextView>(R.id.slots_modes_label_text_view)
                        .visibility = View.VISIBLE

                    // Modes 3 to 5 show the "same modes" label, modes 1 and 2 show the "different
                    // modes" label, and mode 6 shows the "changeable" label.
                    requireView()
                        .findViewById<TextView>(R.id.slots_modes_label_text_view)
                        .setText(R.string.convector_ce_slots_unchangeable_same_modes)

                    val slots = mutableListOf<ConvectorCELocalCalendarSlot>()
                    with(slots) {
                        for (i in 0..5) {
                            add(
                                ConvectorCELocalCalendarSlot(
                                    mode = ConvectorCELocalMode.NO_FROST,
                                    name = "$i",
                                    value = slotsValues[i]
                                )
                            )
                        }

                        for (i in 6..21) {
                            add(
                                ConvectorCELocalCalendarSlot(
                                    mode = ConvectorCELocalMode.COMFORT,
                                    name = "$i",
                                    value = slotsValues[i]
                                )
                            )
                        }

                        for (i in 22..23) {
                            add(
                                ConvectorCELocalCalendarSlot(
                                    mode = ConvectorCELocalMode.NO_FROST,
                                    name = "$i",
                                    value = slotsValues[i]
                                )
                            )
                        }
                    }

                    // One list instance is shared by all seven days.
                    with(slotsByWeekMap) {
                        this[CalendarWeekday.MONDAY] = slots
                        this[CalendarWeekday.TUESDAY] = slots
                        this[CalendarWeekday.WEDNESDAY] = slots
                        this[CalendarWeekday.THURSDAY] = slots
                        this[CalendarWeekday.FRIDAY] = slots
                        this[CalendarWeekday.SATURDAY] = slots
                        this[CalendarWeekday.SUNDAY] = slots
                    }

                    convectorCECalendarSlotsAdapter.changeable = false

                    requireView()
                        .findViewById<TextView>(R.id.copy_days_text_view)
                        .visibility = View.GONE

                    requireView()
                        .findViewById<TextView>(R.id.clear_days_text_view)
                        .visibility = View.GONE
                }

                // Every slot is COMFORT, so the day length is set by the fragment's slotsCount
                // instead of a fixed 24; slotsValues needs at least slotsCount entries.
                R.id.mode_4_radio_button -> {
                    currentMode = ConvectorCEMode.SLOT_MODE_4

                    requireView()
                        .findViewById<TextView>(R.id.slots_modes_label_text_view)
                        .visibility = View.VISIBLE

                    requireView()
                        .findViewById<TextView>(R.id.slots_modes_label_text_view)
                        .setText(R.string.convector_ce_slots_unchangeable_same_modes)

                    val slots = mutableListOf<ConvectorCELocalCalendarSlot>()
                    with(slots) {
                        // `until` excludes slotsCount, so a slotsCount of 24 gives slots 0–23, and
                        // 0 gives an empty list for every day.
                        for (i in 0 until slotsCount) {
                            add(
                                ConvectorCELocalCalendarSlot(
                                    mode = ConvectorCELocalMode.COMFORT,
                                    name = "$i",
                                    value = slotsValues[i]
                                )
                            )
                        }
                    }

                    // As in mode 3, all seven days point at this one list.
                    with(slotsByWeekMap) {
                        this[CalendarWeekday.MONDAY] = slots
                        this[CalendarWeekday.TUESDAY] = slots
                        this[CalendarWeekday.WEDNESDAY] = slots
                        this[CalendarWeekday.THURSDAY] = slots
                        this[CalendarWeekday.FRIDAY] = slots
                        this[CalendarWeekday.SATURDAY] = slots
                        this[CalendarWeekday.SUNDAY] = slots
                    }

                    convectorCECalendarSlotsAdapter.changeable = false

                    requireView()
                        .findViewById<TextView>(R.id.copy_days_text_view)
                        .visibility = View.GONE

                    requireView()
                        .findViewById<TextView>(R.id.clear_days_text_view)
                        .visibility = View.GONE
                }

                // The same shape as mode 4, but every slot is NO_FROST, again sized by slotsCount
                // and shared by all days.
                R.id.mode_5_radio_button -> {
                    currentMode = ConvectorCEMode.SLOT_MODE_5

                    requireView()
                        .findViewById<TextView>(R.id.slots_modes_label_text_view)
                        .visibility = View.VISIBLE

                    requireView()
                        .findViewById<TextView>(R.id.slots_modes_label_text_view)
                        .setText(R.string.convector_ce_slots_unchangeable_same_modes)

                    val slots = mutableListOf<ConvectorCELocalCalendarSlot>()
                    with(slots) {
                        for (i in 0 until slotsCount) {
                            add(
                                ConvectorCELocalCalendarSlot(
                                    mode = ConvectorCELocalMode.NO_FROST,
                                    name = "$i",
                                    value = slotsValues[i]
                                )
                            )
                        }
                    }

                    with(slotsByWeekMap) {
                        this[CalendarWeekday.MONDAY] = slots
                        this[CalendarWeekday.TUESDAY] = slots
                        this[CalendarWeekday.WEDNESDAY] = slots
                        this[CalendarWeekday.THURSDAY] = slots
                        this[CalendarWeekday.FRIDAY] = slots
                        this[CalendarWeekday.SATURDAY] = slots
                        this[CalendarWeekday.SUNDAY] = slots
                    }

                    convectorCECalendarSlotsAdapter.changeable = false

                    requireView()
                        .findViewById<TextView>(R.id.copy_days_text_view)
                        .visibility = View.GONE

                    requireView()
                        .findViewById<TextView>(R.id.clear_days_text_view)
                        .visibility = View.GONE
                }

                // The only editable mode. It starts every slot at NO_FROST and then lets the
                // fragment's intervals shape each day.
                R.id.mode_6_radio_button -> {
                    currentMode = ConvectorCEMode.SLOT_MODE_6

                    requireView()
                        .findViewById<TextView>(R.id.slots_modes_label_text_view)
                        .visibility = View.VISIBLE

                    requireView()
                        .findViewById<TextView>(R.id.slots_modes_label_text_view)
                        .setText(R.string.convector_ce_slots_changeable_modes)

                    // This list is only a template; it never goes into slotsByWeekMap itself,
                    // since each day gets its own mapped copy below.
                    val slots = mutableListOf<ConvectorCELocalCalendarSlot>()
                    with(slots) {
                        for (i in 0 until slotsCount) {
                            add(
                                ConvectorCELocalCalendarSlot(
                                    mode = ConvectorCELocalMode.NO_FROST,
                                    name = "$i",
                                    value = slotsValues[i]
                                )
                            )
                        }
                    }

                    // Each day gets its own copies so the days can be edited independently
                    slots.apply {
                        // put replaces any list this day held from an earlier mode, so no day
                        // keeps a list shared with others. Each of the seven days goes through the
                        // same copy-then-put step.
                        val mondaySlots = map { slot -> slot.copy() }.toMutableList()
                        with(slotsByWeekMap) {
                            put(CalendarWeekday.MONDAY, mondaySlots)
                        }

                        val tuesdaySlots = map { slot -> slot.copy() }.toMutableList()
                        with(slotsByWeekMap) {
                            put(CalendarWeekday.TUESDAY, tuesdaySlots)
                        }

                        val wednesdaySlots = map { slot -> slot.copy() }.toMutableList()
                        with(slotsByWeekMap) {
                            put(CalendarWeekday.WEDNESDAY, wednesdaySlots)
                        }

                        val thursdaySlots = map { slot -> slot.copy() }.toMutableList()
                        with(slotsByWeekMap) {
                            put(CalendarWeekday.THURSDAY, thursdaySlots)
                        }

                        val fridaySlots = map { slot -> slot.copy() }.toMutableList()
                        with(slotsByWeekMap) {
                            put(CalendarWeekday.FRIDAY, fridaySlots)
                        }

                        val saturdaySlots = map { slot -> slot.copy() }.toMutableList()
                        with(slotsByWeekMap) {
                            put(CalendarWeekday.SATURDAY, saturdaySlots)
                        }

                        val sundaySlots = map { slot -> slot.copy() }.toMutableList()
                        with(slotsByWeekMap) {
                            put(CalendarWeekday.SUNDAY, sundaySlots)
                        }
                    }

                    // Must run after all seven days are put into the map: the !! throws
                    // NullPointerException if slotsByWeekMap has no entry for
                    // currentCalendarWeekday. intervals then holds the very list instance stored
                    // for that day, not a copy.
                    intervals.slots = slotsByWeekMap[currentCalendarWeekday]!!

                    // Enabled only here, after each day has its own list, so edits made through
                    // the adapter are not shared across days.
                    convectorCECalendarSlotsAdapter.changeable = true

                    // Called for each of the seven days, in order from Monday to Sunday, after
                    // intervals.slots has been set to the current day's list.
                    fillSlotsAccordingToIntervals(CalendarWeekday.MONDAY)
                    fillSlotsAccordingToIntervals(CalendarWeekday.TUESDAY)
                    fillSlotsAccordingToIntervals(CalendarWeekday.WEDNESDAY)
                    fillSlotsAccordingToIntervals(CalendarWeekday.THURSDAY)
                    fillSlotsAccordingToIntervals(CalendarWeekday.FRIDAY)
                    fillSlotsAccordingToIntervals(CalendarWeekday.SATURDAY)
                    fillSlotsAccordingToIntervals(CalendarWeekday.SUNDAY)

                    // The copy and clear controls are made visible only in this branch, matching
                    // the adapter being changeable.
                    requireView()
                        .findViewById<TextView>(R.id.copy_days_text_view)
                        .visibility = View.VISIBLE

                    requireView()
                        .findViewById<TextView>(R.id.clear_days_text_view)
                        .visibility = View.VISIBLE
                }
            }

            // Runs for every checked id, including one that matches no branch, so the fragment
            // refreshes from whatever slotsByWeekMap now holds.
            updateSlots()

            // Runs last, after filledWeekDaysMap was cleared at the top and the slots were
            // refreshed.
            checkForFilledDays()
        }
    }
}
