/*
 * Narrows a list of time strings from a resource array to the slots that one calendar entry may
 * take on the current weekday, based on the times already set on that day and on the neighbouring
 * days. The value from Objects.shiftByTemp, built from capacity and temperature goal, widens each
 * exclusion. prepareTime1 and prepareTime2 trim formattedTimeValues in place and share startIndex
 * and lastIndex, so state left by one call carries into the next. prepareTime2 falls back to
 * prepareTime1 when the day has no TIME_1.
 */
package com.evrovia.rusklimat.ui.devices.water.manager

import android.content.Context
import com.annimon.stream.Objects
import com.evrovia.rusklimat.models.WaterCapacity
import com.evrovia.rusklimat.models.water.LocalWaterCalendarTemp
import com.evrovia.rusklimat.models.water.LocalWaterCalendarTimeType
import com.evrovia.rusklimat.models.water.LocalWaterCalendarTimeValue
import com.evrovia.rusklimat.network.models.devices.calendar.CalendarWeekday
import java.util.Calendar
import ru.rusklimat.ballu.R

class CalendarTimesPrepareManager(
    context: Context,
    val timesByWeekdayMap: Map<CalendarWeekday, Map<LocalWaterCalendarTimeType, LocalWaterCalendarTimeValue?>>,
    currentCapacity: WaterCapacity,
    currentTempGoal: LocalWaterCalendarTemp,
    val currentCalendarWeekday: CalendarWeekday
) {
    val allTimeValues: Array<String> = context.resources.getStringArray(R.array.water_calendar_time_values)
    /**
     * Working copy that the prepare methods shrink, while allTimeValues stays untouched.
     */
    var formattedTimeValues: MutableList<String> = allTimeValues.clone().toMutableList()
    val shift: Int = Objects.shiftByTemp(currentCapacity, currentTempGoal)
    var startIndex = 0
    var lastIndex = 0

    /**
     * Keeps the items up to and including start and removes the rest up to endExclusive, both
     * clamped to the list size. A start of -1 clears from index 0.
     */
    fun clearIndexesAfter(start: Int, endExclusive: Int) {
        formattedTimeValues.subList(
            if (start > formattedTimeValues.size) formattedTimeValues.size else (start + 1).coerceAtLeast(0),
            if (endExclusive > formattedTimeValues.size) formattedTimeValues.size else endExclusive
        )
            .clear()
    }

    fun prepareTime1() {
        // соседние дни: предыдущий и следующий относительно текущего
        val dayPairsToExclude = when (currentCalendarWeekday) {
            CalendarWeekday.MONDAY -> Pair(CalendarWeekday.SUNDAY, CalendarWeekday.TUESDAY)
            CalendarWeekday.TUESDAY -> Pair(CalendarWeekday.MONDAY, CalendarWeekday.WEDNESDAY)
            CalendarWeekday.WEDNESDAY -> Pair(CalendarWeekday.TUESDAY, CalendarWeekday.THURSDAY)
            CalendarWeekday.THURSDAY -> Pair(CalendarWeekday.WEDNESDAY, CalendarWeekday.FRIDAY)
            CalendarWeekday.FRIDAY -> Pair(CalendarWeekday.THURSDAY, CalendarWeekday.SATURDAY)
            CalendarWeekday.SATURDAY -> Pair(CalendarWeekday.FRIDAY, CalendarWeekday.SUNDAY)
            CalendarWeekday.SUNDAY -> Pair(CalendarWeekday.SATURDAY, CalendarWeekday.MONDAY)
            else -> null
        } ?: return

        val valueDayA = dayPairsToExclude.first
        val valueDayB = dayPairsToExclude.second
        // The latest time on the previous day (TIME_3, else TIME_2, else TIME_1) and the earliest
        // time on the next day limit the range from both ends.
        val valueTimeA = timesByWeekdayMap[valueDayA]?.get(LocalWaterCalendarTimeType.TIME_3)
            ?: timesByWeekdayMap[valueDayA]?.get(LocalWaterCalendarTimeType.TIME_2)
            ?: timesByWeekdayMap[valueDayA]?.get(LocalWaterCalendarTimeType.TIME_1)

        val valueTimeB = timesByWeekdayMap[valueDayB]?.get(LocalWaterCalendarTimeType.TIME_1)
            ?: timesByWeekdayMap[valueDayB]?.get(LocalWaterCalendarTimeType.TIME_2)
            ?: timesByWeekdayMap[valueDayB]?.get(LocalWaterCalendarTimeType.TIME_3)

        valueTimeA?.let { valueA ->
            val shiftedIndex =
                shift - (24 - (valueA.calendar?.get(Calendar.HOUR_OF_DAY) ?: 0))
            if (shiftedIndex > 0) {
                startIndex = shiftedIndex
            }
        }

        valueTimeB?.let { valueB ->
            val shiftedIndex = shift - (valueB.calendar?.get(Calendar.HOUR_OF_DAY) ?: 0)
            if (shiftedIndex > 0) {
                // For example, shift 3 and a next-day time at 01:00 give shiftedIndex 2 and
                // lastIndex 24 - 2 + 1 = 23.
                lastIndex = 24 - shiftedIndex + 1
            }
        }

        val calendarTime2 = timesByWeekdayMap[currentCalendarWeekday]
            ?.get(LocalWaterCalendarTimeType.TIME_2)
        if (calendarTime2?.calendar != null) {
            var time2Index = -1
            val stateTime2Index =
                formattedTimeValues.indexOfFirst {
                    it == Objects.formatTimeWithoutShift(
                        calendarTime2
                    )
                }
            if (stateTime2Index != -1) {
                // Slots from TIME_2 minus shift onward are removed. If TIME_2's string is not in
                // the list, time2Index stays -1 and the whole list is cleared.
                time2Index = stateTime2Index - shift
            }
            clearIndexesAfter(start = time2Index, endExclusive = formattedTimeValues.size)
        }
        val endIndex = if (lastIndex > 0) minOf(lastIndex, formattedTimeValues.size) else formattedTimeValues.size
        // The result is a subList view of the previous list. startIndex is capped at endIndex, so
        // overlapping limits yield an empty list instead of an exception.
        formattedTimeValues = formattedTimeValues.subList(
            startIndex.coerceAtMost(endIndex),
            endIndex
        )
    }

    fun prepareTime2() {
        val calendarTime1 = timesByWeekdayMap[currentCalendarWeekday]
            ?.get(LocalWaterCalendarTimeType.TIME_1)
        val calendarTime3 = timesByWeekdayMap[currentCalendarWeekday]
            ?.get(LocalWaterCalendarTimeType.TIME_3)
        if (calendarTime3?.calendar != null) {
            var time3Index = -1
            formattedTimeValues.indexOfFirst { it == Objects.formatTimeWithoutShift(calendarTime3) }.also {
                if (it != -1) {
                    // The same cut as for TIME_2 in prepareTime1, applied from TIME_3 minus shift.
                    time3Index = it - shift
                }
            }
            clearIndexesAfter(start = time3Index, endExclusive = formattedTimeValues.size)
        }
        if (calendarTime1?.calendar != null) {
            formattedTimeValues.indexOfFirst {
                it == Objects.formatTimeWithoutShift(calendarTime1)
            }.also {
                if (it != -1) {
                    // startIndex is added because the removed range starts there. It is 0 unless
                    // an earlier prepareTime1 call on this instance set it.
                    lastIndex = it + shift + startIndex
                }
            }
            subListAndClear()
        } else prepareTime1()
    }

    /**
     * Removes indices from startIndex up to lastIndex, with the end capped at the list size.
     * startIndex must not exceed that capped end.
     */
    fun subListAndClear() {
        formattedTimeValues.subList(
            startIndex,
            if (lastIndex > formattedTimeValues.size) {
                formattedTimeValues.size
            } else {
                lastIndex
            }
        ).clear()
    }
}
