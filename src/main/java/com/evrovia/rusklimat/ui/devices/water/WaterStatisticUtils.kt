/*
 * Turns water device activity data into chart entries and shifts calendars for time zones. init
 * must run first: it sets the shared currentPowerPerHour and currentCalendar, and the other
 * methods read these lateinit fields and throw before it. addDayEnergies puts each logged
 * timestamp into an hour slot counted from the start, using formatEnergy to turn seconds spent in
 * a mode into energy. addWeekDayEnergies sums hourly values into a step for one day.
 */
package com.evrovia.rusklimat.ui.devices.water

import com.github.mikephil.charting.data.Entry
import com.evrovia.rusklimat.models.WaterStatisticCablePower
import com.evrovia.rusklimat.models.WaterStatisticInputData
import com.evrovia.rusklimat.utils.DateUtils

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.Locale

object WaterStatisticUtils {

    val WEEK_PERIOD_FIRST_PART_FORMAT = SimpleDateFormat("dd", Locale.getDefault())
    val WEEK_PERIOD_SECOND_PART_FORMAT = SimpleDateFormat("dd MMMM", Locale.getDefault())
    val WEEK_PERIOD_THIRD_PART_FORMAT = SimpleDateFormat("yyyy", Locale.getDefault())
    val LOG_DATE_FORMAT = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss", Locale.getDefault())
    /**
     * Shared by all callers; the last init call wins.
     */
    lateinit var currentCalendar: Calendar
    lateinit var currentPowerPerHour: WaterStatisticCablePower

    fun init(data: WaterStatisticInputData) {
        currentPowerPerHour = data.cablePower
        currentCalendar = data.startCalendar
        dateInString(currentCalendar.timeInMillis)
    }

    fun addDayEnergies(energies: MutableList<Entry>, deviceActionsForDay: Map<Long, Map<String, Long>>) {

        val startCalendar = currentCalendar.clone() as Calendar

        for ((timestamp, deltas) in deviceActionsForDay) {
            var hourNum: Int

            // Timestamps are in seconds, hence × 1000. With a start of 00:00 and an event at
            // 02:30, delta = 9,000,000 ms, giving hourNum 2; earlier events fall into slot 0.
            val delta = timestamp * 1000L - startCalendar.timeInMillis
            if (delta > 0L) {
                hourNum = (delta / (1000 * 60 * 60)).toInt()
            } else {
                hourNum = 0
            }

            if (hourNum < 24) {
                // Uses only the first mode/duration pair of each map; a later event in the same
                // hour overwrites the earlier one, and energies must already hold the slot.
                energies[hourNum].y = formatEnergy(deltas.keys.first(), deltas.values.first())
            }
        }
    }

    fun formatEnergy(keysRitm: String, values: Long): Float {
        // Seconds to hours: 1800 s gives 0.5, which is multiplied by the power for that mode.
        val timeHours = values.toFloat() / 3600L
        return currentPowerPerHour.getPowerByMode(keysRitm) * timeHours
    }

    fun dateInString(dateInMs: Long): String {
        return LOG_DATE_FORMAT.format(dateInMs)
    }

    /**
     * Two entries with the same y at index and index + 1 draw a flat step; hours 1.0 and 0.5 give
     * y = 1.5 at both points.
     */
    fun addWeekDayEnergies(energies: MutableList<Entry>, hourEnergy: List<Float>, index: Int) {

        var energyForDay = 0F
        for (i in hourEnergy) {
            energyForDay += i
        }
        energies.add(Entry(index.toFloat(), energyForDay))
        energies.add(Entry(index.toFloat() + 1, energyForDay))
    }

    /**
     * Changes the given calendar in place and returns nothing.
     */
    fun formatCalendarWithTimezones(calendar: Calendar, timezoneChoose: Float?) {


        // Truncates to local midnight, then adds the phone's offset with its sign, so +3 h adds
        // 10,800,000 ms and −3 h takes them away.
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)

        // Offset of the current time zone at that midnight: summer time counts only while in force
        val deviceTC = DateUtils.calendar
        val tz = deviceTC.timeZone
        val tzSum = tz.getOffset(calendar.timeInMillis)
        calendar.add(Calendar.MILLISECOND, tzSum)

        // Offset of the selected time zone
        var addTime = 0
        // Null or 0 leaves addTime at 0; 3.0 gives −10,800,000 ms and −2.5 gives +9,000,000 ms.
        if (timezoneChoose != null) {
            if (timezoneChoose.compareTo(0f) < 0) {
                addTime = -(timezoneChoose * 3600000L).toInt()
            } else if (timezoneChoose.compareTo(0f) > 0) {
                addTime = -(timezoneChoose * 3600000L).toInt()
            }
        }

        calendar.add(Calendar.MILLISECOND, addTime)
    }
}
