/*
 * Shows the energy statistics of one BaseWater device as a line chart for a day, a week or a
 * month, together with the period's total power and total cost. Picking a period or a date sets
 * currentStatisticType and currentDayCalendar, and a receive method turns them into a range in
 * seconds and sends a GetDeviceStatisticTcpRequest. The answer arrives in onTcpCommandReceived,
 * which stores it as a map sorted by timestamp and calls updateChartDataAccordingToPeriod. That
 * method buckets the entries into chart points, gets totals from WaterStatisticCostUtils, fills
 * the text views and calls showLineChart, which picks the axis formatters and sets axisMax. The
 * fields and the static WaterStatisticUtils.currentCalendar are shared by all these steps, so
 * onCreate must assign xAxis and energyStatistics before the first redraw.
 */
package com.evrovia.rusklimat.ui.devices.water

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.widget.ImageButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.annimon.stream.Objects
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.google.android.material.datepicker.MaterialDatePicker
import com.evrovia.rusklimat.App
import com.evrovia.rusklimat.AppSession
import com.evrovia.rusklimat.R
import com.evrovia.rusklimat.models.StatisticType
import com.evrovia.rusklimat.models.WaterStatisticCablePower
import com.evrovia.rusklimat.models.WaterStatisticEntry
import com.evrovia.rusklimat.models.WaterStatisticInputData
import com.evrovia.rusklimat.network.models.devices.BaseWater
import com.evrovia.rusklimat.network.models.devices.Device
import com.evrovia.rusklimat.network.models.devices.DeviceStatisticType
import com.evrovia.rusklimat.network.models.tcp.TcpCommand
import com.evrovia.rusklimat.network.models.tcp.TcpCommandType
import com.evrovia.rusklimat.network.models.tcp.request.GetDeviceStatisticTcpRequest
import com.evrovia.rusklimat.network.models.tcp.response.GetDeviceStatisticTcpResponse
import com.evrovia.rusklimat.ui.base.BaseTcpActivity
import com.evrovia.rusklimat.ui.dialogs.DateMonthPickerDialogFragment
import com.evrovia.rusklimat.ui.dialogs.DateWeekPickerDialogFragment
import com.evrovia.rusklimat.utils.DateUtils
import com.evrovia.rusklimat.utils.helpers.ToolbarHelper

import java.util.Calendar
import java.util.Date
import java.util.TreeMap

import me.grantland.widget.AutofitTextView

import ru.rusklimat.ballu.R as BalluR

import unnamed.WaterStatisticDateClickHandler

/**
 * Activity that owns all the period, date and chart state; it talks to the device only through
 * sendTcpCommand and the onTcpCommandReceived callback of BaseTcpActivity.
 */
class WaterStatisticActivity : BaseTcpActivity() {
    private lateinit var xAxis: XAxis
    /**
     * Built once in onCreate from the three powerPerHour values of the device passed in the
     * intent; syncDevice replaces baseWater but does not rebuild this.
     */
    private lateinit var powerPerHour: WaterStatisticCablePower
    /**
     * Outer keys are timestamps in seconds (they are multiplied by 1000 before range checks); each
     * inner map pairs a String key with a Long value that WaterStatisticUtils.formatEnergy turns
     * into a Float.
     */
    private lateinit var energyStatistics: Map<Long, Map<String, Long>>
    /**
     * Read by the redraw, by showLineChart and by the period-title click handler, so it must be
     * set before the matching request is sent.
     */
    var currentStatisticType =
        StatisticType.DAY
    lateinit var baseWater: BaseWater
    /**
     * Used as the y-axis maximum in DAY mode; syncDevice leaves it at 2.0f once a matching device
     * is found.
     */
    private var formattedPowerPerHour = 0f
    /**
     * Written by showLineChart and findMaxAxisValue and read only by EnergyYAxisValueFormatter,
     * which uses it to decide which labels get numbers.
     */
    private var axisMax = 0f
    /**
     * Stays 0f here, so only the label at exactly 0 is blanked by EnergyYAxisValueFormatter.
     */
    private var axisMin = 0f

    /**
     * The selected date in local time; each method that needs a period start clones it first, so
     * the stored value itself is never shifted to the device timezone.
     */
    lateinit var currentDayCalendar: Calendar

    override fun getContentResourcesId(): Int {
        return BalluR.layout.activity_water_statistic
    }

    /**
     * Hides the increase button when the given calendar falls on today's day of year, so DAY mode
     * cannot step into the future; the parameter shadows the field of the same name.
     */
    fun checkIncreasePeriodButtonVisibility(currentDayCalendar: Calendar) {
        val yesterdayButton = findViewById<ImageButton>(R.id.increase_period_image_button)
        val currentCalendar = Calendar.getInstance()
        if (Objects.isEqualsDayOfYear(currentDayCalendar, currentCalendar)) Objects.setGone(yesterdayButton) else Objects.setVisible(
            yesterdayButton
        )
    }

    /**
     * WEEK and MONTH always show the button, whatever the selected date.
     */
    fun showIncreasePeriodButton() {
        val yesterdayButton = findViewById<ImageButton>(R.id.increase_period_image_button)
        Objects.setVisible(yesterdayButton)
    }

    /**
     * Rebuilds chart points, totals and period title from energyStatistics for
     * currentStatisticType; it is called right after a response and also straight after a request,
     * when energyStatistics has just been reset to empty and every point is zero.
     */
    fun updateChartDataAccordingToPeriod() {
        // Work on a copy, because the timezone adjustment below must not leak into the stored
        // selection used by the title and the pickers.
        val currentDayCalendar = currentDayCalendar.clone() as Calendar
        WaterStatisticUtils.formatCalendarWithTimezones(currentDayCalendar, baseWater.timezone)
        val timezone_in_hours = baseWater.timezone
        val tariff_1 = baseWater.powerTariff_1
        val tariff_2 = baseWater.powerTariff_2
        val tariff_3 = baseWater.powerTariff_3
        val waterStatisticInputData = WaterStatisticInputData(
            currentDayCalendar, timezone_in_hours, energyStatistics, powerPerHour, tariff_1,
            tariff_2, tariff_3
        )
        val formattedAxisEntriesAndStatisticCost: WaterStatisticEntry
        val entriesPeriodText: String
        when (currentStatisticType) {
            StatisticType.DAY -> {
                // init must run before WaterStatisticUtils.currentCalendar is read, since each
                // branch takes its period start from that shared calendar.
                WaterStatisticUtils.init(waterStatisticInputData)
                // Timestamp in seconds to summed energy for every entry that falls inside the day;
                // this is what WaterStatisticCostUtils.calculate turns into totals.
                val map: MutableMap<Long, Float> = HashMap()
                val entriesCalendar = WaterStatisticUtils.currentCalendar
                val dayEnergiesRawPart_1: MutableMap<Long, Map<String, Long>> = HashMap()
                val dayEnergiesRawPart_2: MutableMap<Long, Map<String, Long>> = HashMap()
                val dayEnergiesRawPart_3: MutableMap<Long, Map<String, Long>> = HashMap()
                val dayEnergiesRawPart_4: MutableMap<Long, Map<String, Long>> = HashMap()
                val dayEnergiesRawPart_5: MutableMap<Long, Map<String, Long>> = HashMap()
                val dayEnergiesRawPart_6: MutableMap<Long, Map<String, Long>> = HashMap()
                // four hours in milliseconds
                val step = 14400000L
                // The six windows below split the 24 hours after the start into 4-hour parts; for
                // example, an entry 5 hours after startTime lands in secondHalfOfTheDay (from 4 h
                // to 8 h).
                val startTime = entriesCalendar.time.time
                val midnightTime = startTime + step
                val morningTime = midnightTime + step
                val noonTime = morningTime + step
                val afternoonTime = noonTime + step
                val eveningTime = afternoonTime + step
                val endTime = eveningTime + step
                val startEntriesCalendar = WaterStatisticUtils.currentCalendar
                // LongRange includes both ends, so a timestamp exactly on a boundary matches two
                // ranges and the else-if order puts it in the earlier part.
                val firstHalfOfTheDay =
                    LongRange(startEntriesCalendar.time.time, midnightTime)
                val secondHalfOfTheDay = LongRange(midnightTime, morningTime)
                val thirdHalfOfTheDay = LongRange(morningTime, noonTime)
                val fourthHalfOfTheDay = LongRange(noonTime, afternoonTime)
                val fifthHalfOfTheDay = LongRange(afternoonTime, eveningTime)
                val sixthHalfOfTheDay = LongRange(eveningTime, endTime)
                // Entries outside all six windows are neither drawn nor costed.
                for (mutableEntries in waterStatisticInputData.rawEnergies.entries) {
                    val mutableEntriesTimestamp = mutableEntries.key
                    val mutableEntriesDate = mutableEntries.value
                    val milliseconds = 1000L * mutableEntriesTimestamp
                    WaterStatisticUtils.dateInString(milliseconds)
                    var mutableEnergiesTotal = 0f
                    // Every pair of the inner map is summed here, unlike the WEEK and MONTH
                    // branches, which read only the first pair.
                    for (mutableMapEntry in mutableEntriesDate.entries) {
                        mutableEnergiesTotal +=
                            WaterStatisticUtils.formatEnergy(mutableMapEntry.key, mutableMapEntry.value)
                    }
                    if (firstHalfOfTheDay.contains(milliseconds)) {
                        dayEnergiesRawPart_1[mutableEntriesTimestamp] = mutableEntriesDate
                        map[mutableEntriesTimestamp] = mutableEnergiesTotal
                    } else if (secondHalfOfTheDay.contains(milliseconds)) {
                        dayEnergiesRawPart_2[mutableEntriesTimestamp] = mutableEntriesDate
                        map[mutableEntriesTimestamp] = mutableEnergiesTotal
                    } else if (thirdHalfOfTheDay.contains(milliseconds)) {
                        dayEnergiesRawPart_3[mutableEntriesTimestamp] = mutableEntriesDate
                        map[mutableEntriesTimestamp] = mutableEnergiesTotal
                    } else if (fourthHalfOfTheDay.contains(milliseconds)) {
                        dayEnergiesRawPart_4[mutableEntriesTimestamp] = mutableEntriesDate
                        map[mutableEntriesTimestamp] = mutableEnergiesTotal
                    } else if (fifthHalfOfTheDay.contains(milliseconds)) {
                        dayEnergiesRawPart_5[mutableEntriesTimestamp] = mutableEntriesDate
                        map[mutableEntriesTimestamp] = mutableEnergiesTotal
                    } else if (sixthHalfOfTheDay.contains(milliseconds)) {
                        dayEnergiesRawPart_6[mutableEntriesTimestamp] = mutableEntriesDate
                        map[mutableEntriesTimestamp] = mutableEnergiesTotal
                    }
                }
                // One zero point per hour, x from 0 to 23, so the line always spans the full day
                // even with no data; addDayEnergies then works on these 24 slots, one part at a
                // time.
                val dayEnergiesFinal: MutableList<Entry> = ArrayList()
                for (hour in 0..23) {
                    dayEnergiesFinal.add(Entry(hour.toFloat(), 0f))
                }
                WaterStatisticUtils.addDayEnergies(dayEnergiesFinal, dayEnergiesRawPart_1)
                WaterStatisticUtils.addDayEnergies(dayEnergiesFinal, dayEnergiesRawPart_2)
                WaterStatisticUtils.addDayEnergies(dayEnergiesFinal, dayEnergiesRawPart_3)
                WaterStatisticUtils.addDayEnergies(dayEnergiesFinal, dayEnergiesRawPart_4)
                WaterStatisticUtils.addDayEnergies(dayEnergiesFinal, dayEnergiesRawPart_5)
                WaterStatisticUtils.addDayEnergies(dayEnergiesFinal, dayEnergiesRawPart_6)
                val waterStatisticCost = WaterStatisticCostUtils.calculate(
                    waterStatisticInputData,
                    map
                )
                formattedAxisEntriesAndStatisticCost =
                    WaterStatisticEntry(
                        dayEnergiesFinal,
                        waterStatisticCost
                    )
                // The title uses the unshifted field, so it shows the date the user picked rather
                // than the timezone-adjusted one.
                entriesPeriodText =
                    DateUtils.LocaledSimpleDateFormat(
                        this,
                        "dd MMMM yyyy"
                    ).format(Date(this.currentDayCalendar.timeInMillis))

                // Chart
                showLineChart(formattedAxisEntriesAndStatisticCost.entries)
            }
            StatisticType.MONTH -> {
                WaterStatisticUtils.init(waterStatisticInputData)
                val map: MutableMap<Long, Float> = HashMap()
                val entriesCalendar = WaterStatisticUtils.currentCalendar
                // Moves the shared calendar to day 1 before startTime is read below, so the range
                // starts at the start of the month.
                entriesCalendar[Calendar.DAY_OF_MONTH] = 1
                // Number of days in that month, for example 30 for April; it sets both the range
                // length and the count of chart slots.
                val days = entriesCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)
                // TreeMap keeps millisecond timestamps in ascending order, which the day-grouping
                // loop below depends on.
                val daysWithEnergies: MutableMap<Long, Float> = TreeMap()
                val startTime = WaterStatisticUtils.currentCalendar.time.time
                // one day in milliseconds
                val endTime = startTime + days * 86400000L
                val startEntriesCalendar = WaterStatisticUtils.currentCalendar
                val range: LongRange =
                    LongRange(
                        startEntriesCalendar.time.time,
                        endTime
                    )
                for (mutableEntries in waterStatisticInputData.rawEnergies.entries) {
                    val mutableEntriesTimestamp = mutableEntries.key
                    val mutableEntriesValue = mutableEntries.value
                    val milliseconds = 1000L * mutableEntriesTimestamp
                    WaterStatisticUtils.dateInString(milliseconds)
                    // Only the first value and first key of each inner map are used for this
                    // entry's energy.
                    val energy = mutableEntriesValue.values.first()
                    val cost = mutableEntriesValue.keys.first()
                    val consumedPerHour =
                        WaterStatisticUtils.formatEnergy(cost, energy)
                    if (range.contains(milliseconds)) {
                        daysWithEnergies[milliseconds] = consumedPerHour
                        map[mutableEntriesTimestamp] = consumedPerHour
                    }
                }
                // One zero point per day of the month, x from 0 to days - 1, so day N of the month
                // is slot N - 1.
                val daysAndEnergies: MutableList<Entry> = ArrayList()
                for (day in 0 until days) {
                    daysAndEnergies.add(Entry(day.toFloat(), 0f))
                }
                // Runs through the sorted entries, summing values while they share a day of month
                // and writing the sum into that day's slot when the day changes. Example: two
                // entries on day 1 worth 3 and 2, then one on day 3 worth 4: the sum reaches 5,
                // the change to day 3 writes 5 into slot 0 and resets, and the last entry writes 4
                // into slot 2.
                var index = 1
                var totalEnergiesForTheDay = 0f
                val myCalendar = DateUtils.getCalendar()
                val iterator = daysWithEnergies.entries.iterator()
                while (iterator.hasNext()) {
                    val (dateTimestamp, value) = iterator.next()
                    myCalendar.timeInMillis = dateTimestamp
                    val expectedIndex = myCalendar[Calendar.DAY_OF_MONTH]
                    if (index != expectedIndex) {
                        val dateIndex = index - 1
                        // Inserting at dateIndex and then removing the next element replaces the
                        // slot in place, so the list keeps exactly days entries.
                        daysAndEnergies.add(dateIndex, Entry(dateIndex.toFloat(), totalEnergiesForTheDay))
                        daysAndEnergies.removeAt(dateIndex + 1)
                        totalEnergiesForTheDay = 0f
                        index = expectedIndex
                    }
                    totalEnergiesForTheDay += value
                    // The final group has no following day change to flush it, so it is written
                    // here; the x value evaluates to expectedIndex - 1, the same slot it is stored
                    // in.
                    if (!iterator.hasNext()) {
                        daysAndEnergies.add(
                            expectedIndex - 1,
                            Entry(expectedIndex - 1.toFloat(), totalEnergiesForTheDay)
                        )
                        daysAndEnergies.removeAt(expectedIndex - 1 + 1)
                    }
                }
                val waterStatisticCost = WaterStatisticCostUtils.calculate(
                    waterStatisticInputData,
                    map
                )
                formattedAxisEntriesAndStatisticCost =
                    WaterStatisticEntry(
                        daysAndEnergies,
                        waterStatisticCost
                    )
                // "LLLL" is the stand-alone month name, for example the month alone rather than
                // its form inside a full date.
                entriesPeriodText =
                    DateUtils.LocaledSimpleDateFormat(this, "LLLL yyyy").format(
                        Date(
                            (this.currentDayCalendar.timeInMillis)
                        )
                    )

                // Chart
                showLineChart(formattedAxisEntriesAndStatisticCost.entries)
            }
            StatisticType.WEEK -> {
                WaterStatisticUtils.init(waterStatisticInputData)
                val map: MutableMap<Long, Float> = HashMap()
                val entriesCalendar = WaterStatisticUtils.currentCalendar
                // Moves the shared calendar to the Monday of its week, as Calendar defines the
                // week, before startTime is read below.
                entriesCalendar[Calendar.DAY_OF_WEEK] = Calendar.MONDAY
                val dayEnergiesRawPart_1: MutableList<Float> = ArrayList()
                val dayEnergiesRawPart_2: MutableList<Float> = ArrayList()
                val dayEnergiesRawPart_3: MutableList<Float> = ArrayList()
                val dayEnergiesRawPart_4: MutableList<Float> = ArrayList()
                val dayEnergiesRawPart_5: MutableList<Float> = ArrayList()
                val dayEnergiesRawPart_6: MutableList<Float> = ArrayList()
                val dayEnergiesRawPart_7: MutableList<Float> = ArrayList()
                // one day in milliseconds
                val step = 86400000L
                // Seven back-to-back one-day windows follow; the window names mark the end of each
                // window, so firstDayOfWeek runs from startTime to mondayTime.
                val startTime = WaterStatisticUtils.currentCalendar.time.time
                val mondayTime = startTime + step
                val tuesdayTime = mondayTime + step
                val wednesdayTime = tuesdayTime + step
                val thursdayTime = wednesdayTime + step
                val fridayTime = thursdayTime + step
                val saturdayTime = fridayTime + step
                val sundayTime = saturdayTime + step
                val startEntriesCalendar = WaterStatisticUtils.currentCalendar
                val firstDayOfWeek = LongRange(
                    startEntriesCalendar.time.time,
                    mondayTime
                )
                val secondDayOfWeek = LongRange(mondayTime, tuesdayTime)
                val thirdDayOfWeek = LongRange(tuesdayTime, wednesdayTime)
                val fourthDayOfWeek = LongRange(wednesdayTime, thursdayTime)
                val fifthDayOfWeek = LongRange(thursdayTime, fridayTime)
                val sixthDayOfWeek = LongRange(fridayTime, saturdayTime)
                val seventhDayOfWeek = LongRange(saturdayTime, sundayTime)
                for (mutableEntries in waterStatisticInputData.rawEnergies.entries) {
                    val mutableEntriesTimestamp = mutableEntries.key
                    val mutableEntriesValue = mutableEntries.value
                    val milliseconds = 1000L * mutableEntriesTimestamp
                    WaterStatisticUtils.dateInString(milliseconds)
                    val energy = mutableEntriesValue.values.first()
                    val cost = mutableEntriesValue.keys.first()
                    val consumedPerHour =
                        WaterStatisticUtils.formatEnergy(cost, energy)
                    if (firstDayOfWeek.contains(milliseconds)) {
                        dayEnergiesRawPart_1.add(consumedPerHour)
                        map[mutableEntriesTimestamp] = consumedPerHour
                    } else if (secondDayOfWeek.contains(milliseconds)) {
                        dayEnergiesRawPart_2.add(consumedPerHour)
                        map[mutableEntriesTimestamp] = consumedPerHour
                    } else if (thirdDayOfWeek.contains(milliseconds)) {
                        dayEnergiesRawPart_3.add(consumedPerHour)
                        map[mutableEntriesTimestamp] = consumedPerHour
                    } else if (fourthDayOfWeek.contains(milliseconds)) {
                        dayEnergiesRawPart_4.add(consumedPerHour)
                        map[mutableEntriesTimestamp] = consumedPerHour
                    } else if (fifthDayOfWeek.contains(milliseconds)) {
                        dayEnergiesRawPart_5.add(consumedPerHour)
                        map[mutableEntriesTimestamp] = consumedPerHour
                    } else if (sixthDayOfWeek.contains(milliseconds)) {
                        dayEnergiesRawPart_6.add(consumedPerHour)
                        map[mutableEntriesTimestamp] = consumedPerHour
                    } else if (seventhDayOfWeek.contains(milliseconds)) {
                        dayEnergiesRawPart_7.add(consumedPerHour)
                        map[mutableEntriesTimestamp] = consumedPerHour
                    }
                }
                // addWeekDayEnergies gets each day's list with its x index 0 to 6, which matches
                // the labels of WeekDaysXAxisValueFormatter.
                val daysAndEnergies: MutableList<Entry> = ArrayList()
                WaterStatisticUtils.addWeekDayEnergies(daysAndEnergies, dayEnergiesRawPart_1, 0)
                WaterStatisticUtils.addWeekDayEnergies(daysAndEnergies, dayEnergiesRawPart_2, 1)
                WaterStatisticUtils.addWeekDayEnergies(daysAndEnergies, dayEnergiesRawPart_3, 2)
                WaterStatisticUtils.addWeekDayEnergies(daysAndEnergies, dayEnergiesRawPart_4, 3)
                WaterStatisticUtils.addWeekDayEnergies(daysAndEnergies, dayEnergiesRawPart_5, 4)
                WaterStatisticUtils.addWeekDayEnergies(daysAndEnergies, dayEnergiesRawPart_6, 5)
                WaterStatisticUtils.addWeekDayEnergies(daysAndEnergies, dayEnergiesRawPart_7, 6)
                val waterStatisticCost = WaterStatisticCostUtils.calculate(
                    waterStatisticInputData,
                    map
                )
                formattedAxisEntriesAndStatisticCost =
                    WaterStatisticEntry(
                        daysAndEnergies,
                        waterStatisticCost
                    )
                // Built from the unshifted field so the title shows the local Monday-to-Sunday
                // span; the end is Monday plus 6 days.
                val startWeekDateCalendar =
                    (this.currentDayCalendar.clone() as Calendar).apply { set(Calendar.DAY_OF_WEEK, Calendar.MONDAY) }
                val endWeekDateCalendar = (startWeekDateCalendar.clone() as Calendar).apply {
                    add(
                        Calendar.DAY_OF_YEAR,
                        6
                    )
                }
                // The three formatted parts fill the placeholders of statistic_full_week_period.
                entriesPeriodText = getString(
                    BalluR.string.statistic_full_week_period,
                    WaterStatisticUtils.WEEK_PERIOD_FIRST_PART_FORMAT.format(
                        startWeekDateCalendar.timeInMillis
                    ),
                    WaterStatisticUtils.WEEK_PERIOD_SECOND_PART_FORMAT.format(
                        endWeekDateCalendar.timeInMillis
                    ),
                    WaterStatisticUtils.WEEK_PERIOD_THIRD_PART_FORMAT.format(
                        startWeekDateCalendar.timeInMillis
                    )
                )

                // Chart
                showLineChart(formattedAxisEntriesAndStatisticCost.entries)
            }
        }

        // update total prices data
        val totalPriceActual = formattedAxisEntriesAndStatisticCost.statisticCost.moneyTotal
        // The cost total is shown only when at least one tariff is non-null; otherwise "--" takes
        // its place under the same unit.
        if (baseWater.powerTariff_1 != null || baseWater.powerTariff_2 != null || baseWater.powerTariff_3 != null) {
            val totalPriceForPeriodValueTextView = findViewById<AutofitTextView>(R.id.money_total_text_view)
            totalPriceForPeriodValueTextView.text = getString(
                BalluR.string.statistic_value_pattern, totalPriceActual.toString(),
                getString(
                    BalluR.string.energy_statistics_money_total_for_period_unit
                )
            )
        } else {
            findViewById<AutofitTextView>(R.id.money_total_text_view).text =
                getString(
                    BalluR.string.statistic_value_pattern, "--", getString(
                        BalluR.string.energy_statistics_money_total_for_period_unit
                    )
                )
        }

        // update total power data
        val totalPerPeriodActual = formattedAxisEntriesAndStatisticCost.statisticCost.powerTotal
        // Power total is always shown, as the toString of the value computed by
        // WaterStatisticCostUtils.
        val totalPerPeriodValueTextView =
            findViewById<AutofitTextView>(R.id.power_total_text_view)
        totalPerPeriodValueTextView.text = getString(
            BalluR.string.statistic_value_pattern, totalPerPeriodActual.toString(), getString(
                BalluR.string.energy_statistics_power_total_for_period_unit
            )
        )

        // update current period title
        val currentPeriodTextView = findViewById<TextView>(R.id.current_period_text_view)
        currentPeriodTextView.text = entriesPeriodText
    }

    /**
     * Labels the DAY chart at x = 0, 4, 8, 12, 16 and 20 with six period strings; any other x,
     * such as 2, gets the period_0 label.
     */
    inner class DayXAxisValueFormatter : ValueFormatter() {
        override fun getFormattedValue(value: Float): String {
            var valueAsStringResourceId = BalluR.string.statistic_day_period_0
            if (value != 0f) {
                if (value == 4f) {
                    valueAsStringResourceId = BalluR.string.statistic_day_period_1
                } else if (value == 8f) {
                    valueAsStringResourceId = BalluR.string.statistic_day_period_2
                } else if (value == 12f) {
                    valueAsStringResourceId = BalluR.string.statistic_day_period_3
                } else if (value == 16f) {
                    valueAsStringResourceId = BalluR.string.statistic_day_period_4
                } else if (value == 20f) {
                    valueAsStringResourceId = BalluR.string.statistic_day_period_5
                }
            }
            return getString(
                valueAsStringResourceId
            )
        }
    }

    /**
     * Labels the MONTH chart every five days from 5 to 30; every other x, including 0, gets the
     * period_0 label.
     */
    inner class MonthXAxisValueFormatter : ValueFormatter() {
        override fun getFormattedValue(value: Float): String {
            val valueResourceId: Int = if (value == 5f) {
                BalluR.string.statistic_month_period_1
            } else if (value == 10f) {
                BalluR.string.statistic_month_period_2
            } else if (value == 15f) {
                BalluR.string.statistic_month_period_3
            } else if (value == 20f) {
                BalluR.string.statistic_month_period_4
            } else if (value == 25f) {
                BalluR.string.statistic_month_period_5
            } else if (value == 30f) {
                BalluR.string.statistic_month_period_6
            } else {
                BalluR.string.statistic_month_period_0
            }
            return getString(valueResourceId)
        }
    }

    /**
     * Maps x 0 to 6 onto short weekday names starting with Monday; an x outside 1 to 6 falls back
     * to the Monday label.
     */
    inner class WeekDaysXAxisValueFormatter : ValueFormatter() {
        override fun getFormattedValue(value: Float): String {
            var dayResourceId = BalluR.string.statistic_monday_short
            if (value != 0f) {
                if (value == 1f) {
                    dayResourceId = BalluR.string.statistic_tuesday_short
                } else if (value == 2f) {
                    dayResourceId = BalluR.string.statistic_wednesday_short
                } else if (value == 3f) {
                    dayResourceId = BalluR.string.statistic_thursday_short
                } else if (value == 4f) {
                    dayResourceId = BalluR.string.statistic_friday_short
                } else if (value == 5f) {
                    dayResourceId = BalluR.string.statistic_saturday_short
                } else if (value == 6f) {
                    dayResourceId = BalluR.string.statistic_sunday_short
                }
            }
            return getString(dayResourceId)
        }
    }

    /**
     * Blanks the label at axisMin, prints one decimal for values up to axisMax plus a 1 percent
     * margin, and prints the unit string above that. Example: axisMax 2.0 gives extraValue 2.02,
     * so 2.0 shows "2.0" and 2.4 shows the unit.
     */
    inner class EnergyYAxisValueFormatter : ValueFormatter() {
        override fun getFormattedValue(value: Float): String {
            val extraValue = axisMax / ENERGY_AXIS_PADDING_DIVIDER + axisMax
            return if (value == axisMin) {
                ""
            } else if (value >= axisMin && value <= extraValue) {
                // String.format with no Locale uses the default locale, so the decimal separator
                // follows the device settings.
                String.format("%.1f", value)
            } else {
                getString(
                    BalluR.string.statistic_energy_unit
                )
            }
        }
    }

    /**
     * Starts a request for statistics between two timestamps in seconds; the answer comes back
     * through onTcpCommandReceived.
     */
    fun receiveDeviceStatistic(fromDateTimestamp: Long, toDateTimestamp: Long) {
        showProgress(true)
        // Cleared before sending, so a redraw before the response arrives shows an empty period.
        energyStatistics = HashMap()
        // The request carries a key string chosen by the current app language.
        val appKeyResId = App.instance.appLanguage.appKeyResId
        val appKey: String = getString(appKeyResId)
        val data = GetDeviceStatisticTcpRequest.Data(
            baseWater.uid,
            DeviceStatisticType.WATER_ENERGY,
            fromDateTimestamp,
            toDateTimestamp
        )
        sendTcpCommand(GetDeviceStatisticTcpRequest(appKey, data))
    }

    /**
     * Requests the 24 hours from the timezone-adjusted start of the selected day; values are
     * divided by 1000 to get seconds.
     */
    fun receiveDeviceStatisticPerDay() {
        val currentDayCalendar = currentDayCalendar.clone() as Calendar
        WaterStatisticUtils.formatCalendarWithTimezones(currentDayCalendar, baseWater.timezone)
        val nextDayCalendar = currentDayCalendar.clone() as Calendar
        nextDayCalendar.add(Calendar.HOUR_OF_DAY, 24)
        receiveDeviceStatistic(currentDayCalendar.timeInMillis / 1000L, nextDayCalendar.timeInMillis / 1000L)
    }

    /**
     * Requests seven days from the Monday of the selected week, the same span the WEEK branch of
     * the redraw divides into days.
     */
    fun receiveDeviceStatisticPerWeek() {
        val currentDayCalendar = currentDayCalendar.clone() as Calendar
        currentDayCalendar[Calendar.DAY_OF_WEEK] = Calendar.MONDAY
        WaterStatisticUtils.formatCalendarWithTimezones(currentDayCalendar, baseWater.timezone)
        val currentWeekDate = currentDayCalendar.clone() as Calendar
        currentWeekDate.add(Calendar.DAY_OF_YEAR, 7)
        receiveDeviceStatistic(currentDayCalendar.timeInMillis / 1000L, currentWeekDate.timeInMillis / 1000L)
    }

    /**
     * The start is the timezone-adjusted first day of the month. The end is built from the stored
     * selection by setting the day past the month's last, which a lenient Calendar rolls to the
     * next month, for example April 31 becomes May 1.
     */
    fun receiveDeviceStatisticPerMonth() {
        val currentDayCalendar = currentDayCalendar.clone() as Calendar
        currentDayCalendar[Calendar.DAY_OF_MONTH] = 1
        WaterStatisticUtils.formatCalendarWithTimezones(currentDayCalendar, baseWater.timezone)
        val currentMonthDate = this.currentDayCalendar.clone() as Calendar
        currentMonthDate[Calendar.DAY_OF_MONTH] = currentMonthDate.getActualMaximum(Calendar.DAY_OF_MONTH) + 1
        WaterStatisticUtils.formatCalendarWithTimezones(currentMonthDate, baseWater.timezone)
        receiveDeviceStatistic(currentDayCalendar.timeInMillis / 1000L, currentMonthDate.timeInMillis / 1000L)
    }

    /**
     * Replaces the chart data with one filled line and sets the x formatter and axisMax for the
     * current mode; xAxis must already be set by onCreate.
     */
    fun showLineChart(chartTestData: List<Entry>) {
        val chart = findViewById<LineChart>(R.id.statistic_line_chart)
        val dataSet: LineDataSet =
            LineDataSet(
                chartTestData,
                null
            )
        dataSet.setDrawCircles(false)
        dataSet.setDrawCircleHole(false)
        dataSet.setDrawValues(false)
        dataSet.setDrawFilled(true)
        val txtLabelsColor = resources.getColor(BalluR.color.water_statistic_labels)
        dataSet.setValueTextColor(txtLabelsColor)
        dataSet.color = resources.getColor(BalluR.color.water_statistic_labels)
        dataSet.fillDrawable =
            ContextCompat.getDrawable(this, BalluR.drawable.water_statistic_chart_background)
        val dataSets = ArrayList<ILineDataSet>()
        dataSets.add(dataSet)
        val data = LineData(dataSets)
        chart.data = data
        // DAY uses the fixed formattedPowerPerHour as axisMax; WEEK and MONTH use the largest
        // point, so the y labels follow the data.
        when (currentStatisticType) {
            StatisticType.DAY -> {
                xAxis.valueFormatter = DayXAxisValueFormatter()
                xAxis.setCenterAxisLabels(false)
                axisMax = formattedPowerPerHour
            }
            StatisticType.WEEK -> {
                xAxis.valueFormatter = WeekDaysXAxisValueFormatter()
                // Only WEEK centres its x labels.
                xAxis.setCenterAxisLabels(true)
                axisMax = findMaxAxisValue(chartTestData)
            }
            StatisticType.MONTH -> {
                xAxis.valueFormatter = MonthXAxisValueFormatter()
                xAxis.setCenterAxisLabels(false)
                axisMax = findMaxAxisValue(chartTestData)
            }
        }
        // notifyDataSetChanged recomputes the chart's ranges from the new data, and invalidate
        // redraws it.
        findViewById<LineChart>(R.id.statistic_line_chart).notifyDataSetChanged()
        findViewById<LineChart>(R.id.statistic_line_chart).invalidate()
    }

    /**
     * Returns the largest y and also stores it in axisMax; it starts from 0, so an empty list or
     * one with only negative values gives 0.
     */
    fun findMaxAxisValue(entries: List<Entry>): Float {
        axisMax = 0f
        for (entry in entries) {
            if (entry.y > axisMax) {
                axisMax = entry.y
            }
        }
        return axisMax
    }

    /**
     * Divides by 1000, for example 1500 becomes 1.5f; null, zero or negative input gives 0f.
     */
    fun formatPowerPerHour(powerPerHour: Int?): Float {
        return if (powerPerHour != null && powerPerHour > 0f) {
            powerPerHour.toFloat() / 1000
        } else {
            0.0f
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ToolbarHelper.setToolbarWithUpButton(this)
        title = null

        // The intent must carry a BaseWater under "water", otherwise the !! throws.
        baseWater = intent.getParcelableExtra<Parcelable>("water")!! as BaseWater
        val power_1 = formatPowerPerHour(baseWater.powerPerHour1)
        val power_2 = formatPowerPerHour(baseWater.powerPerHour2)
        val power_3 = formatPowerPerHour(baseWater.powerPerHour3)
        powerPerHour = WaterStatisticCablePower(power_1, power_2, power_3)
        // lateinit maps must hold a value before the first redraw at the end of onCreate.
        energyStatistics = HashMap()
        // The selection starts as the current moment, so the first view is today.
        currentDayCalendar = DateUtils.getCalendar()

        findViewById<ImageButton>(R.id.edit_image_button).setOnClickListener(
            WaterStatisticDateClickHandler(0, this)
        )

        // Chart
        findViewById<LineChart>(R.id.statistic_line_chart).setDrawGridBackground(false)
        val description = findViewById<LineChart>(R.id.statistic_line_chart).description
        description.isEnabled = false

        // touch gestures
        findViewById<LineChart>(R.id.statistic_line_chart).setTouchEnabled(false)
        findViewById<LineChart>(R.id.statistic_line_chart).isDragEnabled = false
        findViewById<LineChart>(R.id.statistic_line_chart).setScaleEnabled(false)
        findViewById<LineChart>(R.id.statistic_line_chart).setPinchZoom(false)

        // Y axis
        val yAxis = findViewById<LineChart>(R.id.statistic_line_chart).axisLeft
        // Y labels start at 0 and use EnergyYAxisValueFormatter; setLabelCount with true forces
        // exactly 7 evenly spaced labels.
        yAxis.removeAllLimitLines()
        yAxis.axisMinimum = 0f
        yAxis.textColor = resources.getColor(
            BalluR.color.water_statistic_labels
        )
        yAxis.setCenterAxisLabels(true)
        yAxis.setDrawZeroLine(false)
        yAxis.valueFormatter = EnergyYAxisValueFormatter()
        yAxis.setDrawGridLinesBehindData(false)
        yAxis.setLabelCount(7, true)

        // X axis
        xAxis = findViewById<LineChart>(R.id.statistic_line_chart).xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        val xtxtLabelsColor = resources.getColor(BalluR.color.water_statistic_labels)
        xAxis.textColor = xtxtLabelsColor
        xAxis.setDrawGridLinesBehindData(false)

        findViewById<LineChart>(R.id.statistic_line_chart).axisRight.isEnabled = false

        findViewById<LineChart>(R.id.statistic_line_chart).legend.isEnabled = false

        // select current period radio buttons group
        findViewById<RadioGroup>(R.id.periods_radio_group).setOnCheckedChangeListener { _, checkedId ->
            currentDayCalendar = DateUtils.getCalendar()
            when (checkedId) {
                BalluR.id.day_period_radio_button -> {
                    checkIncreasePeriodButtonVisibility(currentDayCalendar)
                    currentStatisticType =
                        StatisticType.DAY
                    receiveDeviceStatisticPerDay()
                }
                BalluR.id.week_period_radio_button -> {
                    showIncreasePeriodButton()
                    currentStatisticType =
                        StatisticType.WEEK
                    receiveDeviceStatisticPerWeek()
                }
                BalluR.id.month_period_radio_button -> {
                    showIncreasePeriodButton()
                    currentStatisticType =
                        StatisticType.MONTH
                    receiveDeviceStatisticPerMonth()
                }
            }
        }

        // set decrease period click listener
        findViewById<ImageButton>(R.id.decrease_period_image_button).setOnClickListener(
            WaterStatisticDateClickHandler(1, this)
        )

        // set increase period click listener
        findViewById<ImageButton>(R.id.increase_period_image_button).setOnClickListener(
            WaterStatisticDateClickHandler(2, this)
        )

        // set current period selection click listener
        findViewById<TextView>(R.id.current_period_text_view).setOnClickListener {
            // Tapping the title opens a picker that matches the current mode; each picker writes a
            // new currentDayCalendar and requests that period again.
            when (currentStatisticType) {
                StatisticType.DAY -> {
                    // date picker
                    val builder = MaterialDatePicker.Builder.datePicker()
                    builder.setTitleText(BalluR.string.water_select_date_title)
                    builder.setSelection(currentDayCalendar.timeInMillis)
                    val picker = builder.build()
                    picker.addOnPositiveButtonClickListener { timestampInMilliseconds: Long ->
                        currentDayCalendar = DateUtils.getCalendar().apply {
                            // Drops the sub-second part of the picked time, for example 1234567 ms
                            // becomes 1234000 ms.
                            timeInMillis = (timestampInMilliseconds / 1000L) * 1000L
                        }
                        receiveDeviceStatisticPerDay()
                    }
                    picker.addOnNegativeButtonClickListener { picker.dismiss() }
                    picker.show(supportFragmentManager, picker.toString())
                }
                StatisticType.WEEK -> {
                    DateWeekPickerDialogFragment.show(
                        supportFragmentManager,
                        null,
                        getString(BalluR.string.water_select_period),
                        DateUtils.nowMillis(),
                        object : DateWeekPickerDialogFragment.OnWeekSelectListener {
                            override fun onWeekSelected(firstDay: Calendar?, lastDay: Calendar?) {
                                // The !! throws if the picker reports no first day.
                                currentDayCalendar = firstDay!!.clone() as Calendar
                                receiveDeviceStatisticPerWeek()
                            }
                        })
                }
                StatisticType.MONTH -> {
                    DateMonthPickerDialogFragment.show(
                        supportFragmentManager,
                        null,
                        getString(BalluR.string.water_select_period),
                        DateUtils.nowMillis(),
                        object : DateMonthPickerDialogFragment.OnMonthSelectListener {
                            override fun onMonthSelected(year: Int, month: Int) {
                                // The day of month and the time stay as they are now;
                                // receiveDeviceStatisticPerMonth later moves the start to day 1.
                                currentDayCalendar = DateUtils.getCalendar().apply {
                                    set(Calendar.YEAR, year)
                                    set(Calendar.MONTH, month)
                                }

                                receiveDeviceStatisticPerMonth()
                            }
                        })
                }
            }
        }

        // The request and the first redraw run back to back, so the chart first shows the empty
        // day and is drawn again when the response arrives.
        receiveDeviceStatisticPerDay()
        updateChartDataAccordingToPeriod()
        baseWater.type.name
        baseWater.uid
    }


    public override fun onResume() {
        super.onResume()
        // Refreshes baseWater from the session each time the screen returns, closing the screen if
        // the device is gone.
        syncDevice()
    }

    public override fun onTcpCommandReceived(command: TcpCommand) {
        // Views are touched below, so the work runs on the UI thread; syncDevice runs first so
        // timezone and tariffs are current before any redraw.
        runOnUiThread {
            syncDevice()
            if (command.commandType === TcpCommandType.GET_DEVICE_STATISTIC) {
                val data = command.data as GetDeviceStatisticTcpResponse.Result
                // A null or differently typed statistic becomes an empty map, so the redraw shows
                // zeros instead of failing.
                energyStatistics = data.statistic?.waterEnergyStatistics as? Map<Long, Map<String, Long>> ?: HashMap()
                // Copying into a TreeMap makes later passes iterate in ascending timestamp order.
                energyStatistics = TreeMap<Long, Map<String, Long>>(energyStatistics)
                updateChartDataAccordingToPeriod()
                hideProgress()
            }
        }
    }

    /**
     * For request code 1221 the day statistics are requested again after 2000 ms, and the chart is
     * redrawn straight away from the cleared map until the response arrives.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1221) {
            // reload the statistics with a delay
            Handler().postDelayed({
                receiveDeviceStatisticPerDay()
                updateChartDataAccordingToPeriod()
            }, 2000)
        }
    }

    /**
     * Looks up the session device with the same uid that is a BaseWater and adopts it; if none is
     * found the activity finishes.
     */
    fun syncDevice() {
        val devicesList: Iterable<Device> = AppSession.getInstance().devices
        var device: BaseWater? = null
        for (device_ in devicesList) {
            if (device_.uid == baseWater.uid && device_ is BaseWater) {
                device = device_
                break
            }
        }
        if (device != null) {
            baseWater = device
            // Both branches leave formattedPowerPerHour at 2.0f, and only the second also redraws.
            if (formattedPowerPerHour <= 0.0f || 2.0f == formattedPowerPerHour) {
                formattedPowerPerHour = 2.0f
            } else {
                formattedPowerPerHour = 2.0f
                updateChartDataAccordingToPeriod()
            }
            // Counts a tariff only when it is non-null and above zero; the shown count is the
            // highest such tariff, so a positive third tariff gives "3" whatever the first two
            // are.
            val tariffOne = baseWater.powerTariff_1 != null && baseWater.powerTariff_1!! > 0.0f
            val tariffTwo = baseWater.powerTariff_2 != null && baseWater.powerTariff_2!! > 0.0f
            val tariffThree = baseWater.powerTariff_3 != null && baseWater.powerTariff_3!! > 0.0f
            val tariffsCount =
                if (tariffThree) "3" else if (tariffTwo) "2" else if (tariffOne) "1" else "0"
            findViewById<TextView>(R.id.tariffs_count_text_view).text = tariffsCount
        } else {
            finish()
        }
    }


    private companion object {
        /**
         * Gives the 1 percent margin above axisMax within which EnergyYAxisValueFormatter still
         * prints numbers.
         */
        const val ENERGY_AXIS_PADDING_DIVIDER = 100
    }

}
