/*
 * Calculates the energy cost and total energy for the floor statistics from a map of timestamps to
 * energy values. The number of tariffs set in the input picks the scheme: three hour-of-day zones,
 * two zones, or one flat rate. calculateHour turns each timestamp into a local hour using the
 * device's timezone offset, and the totals are rounded up to two decimals.
 */
package com.evrovia.rusklimat.ui.devices.floor

import com.evrovia.rusklimat.utils.DateUtils

import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object FloorStatisticCostUtils {

    /**
     * In both schemes the zone arrays together cover all 24 hours exactly once.
     */
    @JvmField val TWO_PHASE_METER_HOURS_TARIFF_1 = intArrayOf(7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22)
    @JvmField val TWO_PHASE_METER_HOURS_TARIFF_2 = intArrayOf(0, 1, 2, 3, 4, 5, 6, 23)

    @JvmField val THREE_PHASE_METER_HOURS_TARIFF_1 = intArrayOf(7, 8, 9, 17, 18, 19, 20)
    @JvmField val THREE_PHASE_METER_HOURS_TARIFF_2 = intArrayOf(0, 1, 2, 3, 4, 5, 6, 23)
    @JvmField val THREE_PHASE_METER_HOURS_TARIFF_3 = intArrayOf(10, 11, 12, 13, 14, 15, 16, 21, 22)

    /**
     * With no positive tariff, no branch runs, and both totals are 0.
     */
    fun calculate(data: FloorStatisticUtils.StatisticInputData, timestampEnergyMap: Map<Long, Float>): FloorStatisticUtils.StatisticCost {
        var totalCost = 0f
        var totalValue = 0f

        // The highest positive tariff sets the scheme: a positive tariff 3 selects three zones
        // even if tariff 2 is unset.
        if (hasTariff(data.powerTariff_3)) {
            for (entry in timestampEnergyMap.entries) {
                val timestamp = entry.key
                val value = entry.value

                // Map keys are seconds, so they are multiplied by 1000 before being converted to
                // an hour.
                val hour = calculateHour(timestamp * 1000, data.timezone)
                val powerTariffMultiplier = when {
                    DateUtils.contains(THREE_PHASE_METER_HOURS_TARIFF_1, hour) -> data.powerTariff_1!!
                    DateUtils.contains(THREE_PHASE_METER_HOURS_TARIFF_2, hour) -> data.powerTariff_2!!
                    DateUtils.contains(THREE_PHASE_METER_HOURS_TARIFF_3, hour) -> data.powerTariff_3!!
                    else -> 1f
                }

                // Example: hour 18 falls in three-zone tariff 1; with powerTariff_1 = 5 and a
                // value of 2.0, the cost grows by 10.0 and the total by 2.0.
                totalCost += powerTariffMultiplier * value
                totalValue += value
            }
        } else if (hasTariff(data.powerTariff_2)) {
            for (entry in timestampEnergyMap.entries) {
                val timestamp = entry.key
                val value = entry.value

                val hour = calculateHour(timestamp * 1000, data.timezone)
                val powerTariffMultiplier = when {
                    DateUtils.contains(TWO_PHASE_METER_HOURS_TARIFF_1, hour) -> data.powerTariff_1!!
                    DateUtils.contains(TWO_PHASE_METER_HOURS_TARIFF_2, hour) -> data.powerTariff_2!!
                    else -> 1f
                }

                totalCost += powerTariffMultiplier * value
                totalValue += value
            }
        } else if (hasTariff(data.powerTariff_1)) {
            for (entry in timestampEnergyMap.entries) {
                val value = entry.value
                // The single-tariff scheme ignores the hour, so every value is multiplied by
                // tariff 1.
                val powerTariffMultiplier = data.powerTariff_1!!

                totalCost += powerTariffMultiplier * value
                totalValue += value
            }
        }

        return FloorStatisticUtils.StatisticCost(roundTotalValue(totalCost), roundTotalValue(totalValue))
    }

    fun hasTariff(multiplier: Float?): Boolean {
        return multiplier != null && multiplier > 0
    }

    /**
     * Rounds a positive value up to two decimals; zero and negative values are returned unchanged.
     */
    fun roundTotalValue(totalValue: Float): Float {
        var result = totalValue
        if (totalValue > 0) {
            // The US locale keeps the decimal point as "." so the formatted text parses back with
            // parseFloat.
            val df = NumberFormat.getNumberInstance(Locale.US) as DecimalFormat
            df.applyPattern("#.##")
            df.roundingMode = RoundingMode.CEILING
            // Going through toString and BigDecimal rounds the printed float: 1.231f becomes 1.231
            // and then "1.24".
            result = java.lang.Float.parseFloat(df.format(totalValue.toString().toBigDecimal()))
        }
        return result
    }

    fun calculateHour(timestamp: Long, timezone: Float?): Int {
        var millisOfTimezone = 0
        if (timezone != null && timezone > 0) {
            // Offsets are fractional hours: 3.0 gives 10,800,000 ms and 5.5 gives 19,800,000 ms; a
            // null or zero timezone gives no shift.
            millisOfTimezone = (timezone * 60 * 60 * 1000).toInt()
        } else if (timezone != null && timezone < 0) {
            millisOfTimezone = (timezone * 60 * 60 * 1000).toInt()
        }

        // get date
        val utcTimeZoneSdf = SimpleDateFormat("yyyy-MMM-dd HH:mm:ss")
        utcTimeZoneSdf.timeZone = TimeZone.getTimeZone("GMT")
        // The shifted time is formatted in GMT, so the text shows the device's local wall-clock
        // time, e.g. timestamp 0 with timezone 3 gives hour 03.
        val utcDate = utcTimeZoneSdf.format(Date(timestamp + millisOfTimezone))
        val utcDateSdf = SimpleDateFormat("yyyy-MMM-dd HH:mm:ss")
        // Parsing in the default zone and reading hours in that same zone returns the hour printed
        // in the text, whatever the phone's own timezone is.
        val date = utcDateSdf.parse(utcDate)

        return date!!.hours
    }
}
