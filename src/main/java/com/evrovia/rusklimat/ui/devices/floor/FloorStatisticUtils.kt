/*
 * Turns raw floor-heating readings into chart entries and sets calendars to local midnight. init
 * must run first: it stores the power multiplier and start calendar in shared object state.
 * addDayEnergies and formatEnergy read that state, so calling them earlier fails or uses a power
 * of 0. Day readings go into 24 hourly points, each week day becomes two points with the same
 * total, and formatCalendarWithTimezones moves a calendar by the phone's and the device's offsets.
 */
package com.evrovia.rusklimat.ui.devices.floor

import com.github.mikephil.charting.data.Entry
import com.evrovia.rusklimat.utils.DateUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

object FloorStatisticUtils {

    val WEEK_PERIOD_FIRST_PART_FORMAT = SimpleDateFormat("dd", Locale.getDefault())
    val WEEK_PERIOD_SECOND_PART_FORMAT = SimpleDateFormat("dd MMMM", Locale.getDefault())
    val WEEK_PERIOD_THIRD_PART_FORMAT = SimpleDateFormat("yyyy", Locale.getDefault())

    var currentPowerPerHour = 0F
    lateinit var currentCalendar: Calendar

    fun init(data: StatisticInputData) {
        currentPowerPerHour = data.currentCablePower
        // A null startCalendar throws here. Otherwise the caller's Calendar object itself is kept,
        // not a copy.
        currentCalendar = data.startCalendar
            ?: throw UninitializedPropertyAccessException("lateinit property currentCalendar has not been initialized")
        currentCalendar.timeInMillis
    }


    /**
    Day Entries
     */

    fun addDayEnergies(entries: ArrayList<Entry>, rawFloorEnergies: Map<Long, Long>) {
        val zeroDateCalendar = currentCalendar.clone() as Calendar
        for ((timestamp, value) in rawFloorEnergies) {
            val energyCreatedTimestamp = timestamp * 1000L
            val firstPieceTimestamp = value
            val dif = energyCreatedTimestamp - zeroDateCalendar.timeInMillis
            // Timestamps are in seconds, so a reading 5,400 s after the start gives 5,400,000 ms
            // and hour 1. Readings at or before the start fall into hour 0.
            val hour = if (dif > 0) (dif / (3600 * 1000)).toInt() else 0
            // Readings 24 hours or more after the start are dropped. entries must already hold at
            // least 24 points, and a later reading for the same hour overwrites the earlier one
            // instead of adding to it.
            if (hour < 24) {
                entries[hour].y = formatEnergy(firstPieceTimestamp)
            }
        }
    }


    /**
    Week Entries
     */

    fun addWeekDayEnergies(
        entries: ArrayList<Entry>,
        rawFloorEnergies: ArrayList<Float>,
        index: Int
    ) {
        var totalEnergy = 0F
        for (piece in rawFloorEnergies) {
            totalEnergy += piece
        }

        // Two points at index and index + 1 with the same total draw a flat step across that day.
        entries.add(Entry(index.toFloat(), totalEnergy))
        entries.add(Entry((index.toFloat() + 1), totalEnergy))
    }




    /**
    Common
     */

    fun formatEnergy(_energy: Long): Float {
        // The value is read as seconds, so 7,200 with a power of 1.5 gives 2 h × 1.5 = 3.
        val hourCount = _energy.toFloat() / 3600
        return currentPowerPerHour * hourCount
    }

    fun formatCalendarWithTimezones(calendar: Calendar, zoneOffset: Float?) {
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        // The offset is taken for the calendar's own instant, so daylight saving in force on that
        // date applies.
        val tz = DateUtils.getCalendar().timeZone

        // The phone's offset keeps its sign, so a zone west of UTC moves the calendar back, e.g.
        // -5 h takes 18,000,000 ms away.
        val offsetMillis = tz.getOffset(calendar.timeInMillis)
        calendar.add(Calendar.MILLISECOND, offsetMillis)


        // Any non-zero zoneOffset is applied with its sign flipped: 3.0 gives -10,800,000 ms and
        // -2.5 gives +9,000,000 ms.
        calendar.add(
            Calendar.MILLISECOND, when {
                zoneOffset == null -> 0
                zoneOffset < 0 -> -(zoneOffset * 3600000).toInt()
                zoneOffset > 0 -> -(zoneOffset * 3600000).toInt()
                else -> 0
            }
        )
    }




    data class StatisticEntry(var entries: ArrayList<Entry>?, var statisticCost: StatisticCost)

    /**
     * init needs a non-null startCalendar, and currentCablePower becomes the multiplier used by
     * formatEnergy.
     */
    data class StatisticInputData(
        val startCalendar: Calendar?,
        val timezone: Float?,
        var rawFloorEnergies: Map<Long, Long>,
        var currentCablePower: Float,
        var powerTariff_1: Float?,
        var powerTariff_2: Float?,
        var powerTariff_3: Float?
    )

    data class StatisticCost(var moneyTotal: Float, var powerTotal: Float)
}
